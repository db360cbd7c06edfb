package app.dashboard;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Theme L15: the movie-row screen as DashboardFragment3 writes it. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragment3Test extends MovieRowDashboardCases {
    @Override
    String theme() {
        return "L15";
    }

    @Override
    Class<?> fragment() {
        return DashboardFragment3.class;
    }
}
