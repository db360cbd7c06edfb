/*
 * Robolectric tests run once for each of eight tile-based theme codes. The parameterized runner
 * passes each code in through the constructor. Each test starts the dashboard in that theme and
 * branches on the code where themes differ: some tiles are missing, kept or extra, and a playlist
 * dialog appears in code mode. The shared checks come from TestSupport.
 */
package app.dashboard;

import static app.TestSupport.STORED_EXPIRY;
import static app.TestSupport.assertAccountExpiryAndTicker;
import static app.TestSupport.assertCodeLoginExpiryAndSwitch;
import static app.TestSupport.assertCommonRoutes;
import static app.TestSupport.assertLogoutAndSwitchAccount;
import static app.TestSupport.assertOpens;
import static app.TestSupport.assertOpensSettings;
import static app.TestSupport.assertRecordingChooser;
import static app.TestSupport.assertSearchHistoryAndRadioRoutes;
import static app.TestSupport.assertVpnOffersTheRewardedAd;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.pressDialogButton;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeNoticeUserInfoAndChannel;
import static app.TestSupport.text;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import app.utils.RequestNames;
import core.session.AppSession;

/**
 * The home-screen themes built of tile views: L3 DashboardMastermindFragment, L4
 * DashboardFourFragment, L5 DashboardFiveFragment, L6 DashboardSixFragment, L7
 * DashboardFourFragment2, L8 DashboardEightFragment, L9 DashboardNineFragment and L11
 * DashboardElevenFragment.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TileDashboardsTest {
    /**
     * The theme code for this run, one of the values from themes().
     */
    private final String theme;

    public TileDashboardsTest(String theme) {
        this.theme = theme;
    }

    /**
     * The name pattern labels each run with its theme code.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> themes() {
        return Arrays.asList(new Object[][]{{"L3"}, {"L4"}, {"L5"}, {"L6"}, {"L7"}, {"L8"}, {"L9"}, {"L11"}});
    }

    @Before
    public void setUp() {
        newDatabase();
    }

    @Test
    public void showsAccountExpiryTilesIconsTickerAndRadio() {
        // The app list is turned off, which the themes handle differently in the branches below.
        storeConfig(config -> config.setShowAppList(false));
        storeNoticeUserInfoAndChannel(7, "radio_streams");
        DashBoardActivity activity = startDashboard(theme, connection());
        idleUntil(() -> visible(activity, R.id.iv_radio));
        assertAccountExpiryAndTicker(activity, STORED_EXPIRY);

        assertEquals("Live TV", text(activity, R.id.ll_livetv));
        assertEquals("Search", text(activity, R.id.ll_search));
        assertTrue(visible(activity, R.id.iv_wifi));
        assertTrue(visible(activity, R.id.rl_tickerinfo));
        if (theme.equals("L7")) {
            // L7 has no app-list tile view at all, and its app-list icon is hidden.
            assertNull(activity.findViewById(R.id.ll_app_list));
            assertFalse(visible(activity, R.id.iv_app_list));
        } else if (theme.matches("L8|L9|L11")) {
            // These keep their app-list tile when the config turns the app list off.
            assertTrue(visible(activity, R.id.ll_app_list));
        } else {
            // The remaining themes, L3 to L6, hide the app-list tile and show an Account tile.
            assertFalse(visible(activity, R.id.ll_app_list));
            assertEquals("Account", text(activity, R.id.ll_account));
        }
        if (theme.equals("L6")) {
            assertEquals("Refresh Data", text(activity, R.id.ll_refresh_data));
        } else if (theme.equals("L5")) {
            assertEquals("24/7", text(activity, R.id.ll_247));
            assertEquals("Remote Support", text(activity, R.id.ll_remotesupport));
        } else if (theme.matches("L8|L9|L11")) {
            assertEquals("Refresh", text(activity, R.id.ll_refreshdata));
        }
        assertCodeLoginExpiryAndSwitch(theme);
    }

    @Test
    public void eachTileAndIconOpensItsScreen() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard(theme, connection());
        assertCommonRoutes(activity);
        assertSearchHistoryAndRadioRoutes(activity);
        assertOpensSettings(activity, R.id.ll_account, RequestNames.ACCOUNT, 1);
        if (theme.equals("L7")) {
            // L7 has no VPN tile, so only the other themes check VPN and app list.
            assertNull(activity.findViewById(R.id.ll_vpn));
        } else {
            assertOpensSettings(activity, R.id.ll_vpn, RequestNames.VPN, 19);
            assertOpensSettings(activity, R.id.ll_app_list, RequestNames.APP_LIST, 22);
        }
        if (theme.equals("L6")) {
            assertOpensSettings(activity, R.id.ll_refresh_data, RequestNames.REFRESH_DATA, 17);
        }
        if (theme.equals("L5")) {
            // 24/7 and live TV open the same list; the flag tells them apart.
            assertOpens(activity, R.id.ll_247, CategoryListActivity.class, "live");
            // Both tiles open the live category list, and only the static is247Selected flag tells
            // them apart: 24/7 sets it and live TV clears it.
            assertTrue(RequestNames.is247Selected);
            assertOpens(activity, R.id.ll_livetv, CategoryListActivity.class, "live");
            assertFalse(RequestNames.is247Selected);
            assertOpensSettings(activity, R.id.ll_remotesupport, RequestNames.REMOTE_SUPPORT, 6);
        } else if (theme.matches("L8|L9|L11")) {
            assertOpensSettings(activity, R.id.ll_refreshdata, RequestNames.REFRESH_DATA, 17);
        }
        if (theme.equals("L11")) {
            // Only L11 has a 24/7 channel tile, which opens the category list with the 24_7 extra.
            assertOpens(activity, R.id.ll_24_7channel, CategoryListActivity.class, "24_7");
        }
        assertRecordingChooser(activity);
    }

    @Test
    public void logoutAsksFirstAndSwitchAccountLogsOutAtOnce() {
        storeConfig(config -> { });
        assertLogoutAndSwitchAccount(startDashboard(theme, connection()));
        if (theme.matches("L7|L8|L9|L11")) {
            // Outside Xtream and M3U mode the playlist tile asks in the words of the mode, then logs out as well.
            storeConfig(config -> config.setApp_mode("code"));
            DashBoardActivity other = startDashboard(theme, connection());
            // Set beforehand so the test can see that confirming the dialog clears it.
            AppSession.isLoggedIn = true;
            // The tap starts nothing by itself and only opens the confirmation dialog.
            assertNull(click(other, R.id.llplaylist));
            assertEquals("Are you sure want to switch profile?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            // The positive button logs out and starts CustomLoginActivity.
            pressDialogButton(AlertDialog.BUTTON_POSITIVE);
            assertFalse(AppSession.isLoggedIn);
            assertEquals(CustomLoginActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void vpnOffersTheRewardedAdWhenOneIsReady() {
        if (theme.equals("L7")) {
            // This theme has no VPN tile.
            assertNull(startDashboard(theme, connection()).findViewById(R.id.ll_vpn));
            // Return early, since L7 has no VPN tile to test.
            return;
        }
        assertVpnOffersTheRewardedAd(theme);
    }
}
