/*
 * Robolectric tests of the dashboard under theme L2, which should host DashboardFragment4. One
 * test stores a config with WiFi, cloud catch-up and VPN off, plus a notice, user info and radio
 * channel, then checks what is shown and what is refused. The other clicks every tile and icon and
 * checks the screen and extras that each starts.
 */
package app.dashboard;

import static app.TestSupport.STORED_EXPIRY;
import static app.TestSupport.assertAccountExpiryAndTicker;
import static app.TestSupport.assertCommonRoutes;
import static app.TestSupport.assertLogoutAndSwitchAccount;
import static app.TestSupport.assertNoPermission;
import static app.TestSupport.assertOpensSettings;
import static app.TestSupport.assertRecordingChooser;
import static app.TestSupport.assertSearchHistoryAndRadioRoutes;
import static app.TestSupport.connection;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeNoticeUserInfoAndChannel;
import static app.TestSupport.visible;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.DashBoardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.utils.RequestNames;

/** Theme L2: DashboardFragment4. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragment4Test {

    @Before
    public void setUp() {
        newDatabase();
    }

    @Test
    public void showsStoredDataAndRefusesCatchUpAndVpnWithoutPermission() {
        // Only WiFi, cloud catch-up and VPN are turned off; the app list stays on, which the
        // visibility checks below expect.
        storeConfig(config -> {
            config.setShowWIFI(false);
            config.setCloudcatchup(false);
            config.setIs_vpn_on(false);
        });
        storeNoticeUserInfoAndChannel(7, "radio_streams");

        DashBoardActivity activity = startDashboard("L2", connection());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DashboardFragment4);
        // Waits up to five seconds of main-looper runs for the radio icon before the account,
        // expiry and ticker are read.
        idleUntil(() -> visible(activity, R.id.iv_radio));
        assertAccountExpiryAndTicker(activity, STORED_EXPIRY);
        assertFalse(visible(activity, R.id.iv_wifi));
        assertTrue(visible(activity, R.id.iv_app_list));
        assertNoPermission(activity, R.id.ll_catch_up, R.id.ll_vpn);
    }

    @Test
    public void eachTileAndIconStartsItsScreenWithItsExtras() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L2", connection());
        assertCommonRoutes(activity);
        // L2 shares the universal search, history, favourite and radio routes, so the shared
        // helper covers them.
        assertSearchHistoryAndRadioRoutes(activity);
        assertOpensSettings(activity, R.id.ll_upgrade_to_premium, RequestNames.UPGRADE_PREMIUM, 20);
        assertOpensSettings(activity, R.id.ll_vpn, RequestNames.VPN, 19);
        assertRecordingChooser(activity);
        // Runs last because confirming logout finishes the activity and clears the session flag.
        assertLogoutAndSwitchAccount(activity);
    }
}
