package app.dashboard;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Theme L14: the movie-row screen as DashboardPurpleFragment writes it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardPurpleFragmentTest extends MovieRowDashboardCases {
    @Override
    String theme() {
        return "L14";
    }

    @Override
    Class<?> fragment() {
        return DashboardPurpleFragment.class;
    }
}
