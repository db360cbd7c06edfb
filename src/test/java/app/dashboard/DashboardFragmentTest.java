/*
 * Robolectric tests of the dashboard in theme L13. Each test gets a fresh database in setUp,
 * stores a config and any other data through the TestSupport helpers, starts DashBoardActivity
 * with startDashboard, and then checks what is visible, what text is shown and which screens the
 * taps start. The data has to be stored before startDashboard because the assertions are made on
 * the screen as it first loads.
 */
package app.dashboard;

import static app.TestSupport.STORED_EXPIRY;
import static app.TestSupport.assertAccountExpiryAndTicker;
import static app.TestSupport.assertCodeLoginExpiryAndSwitch;
import static app.TestSupport.assertCommonRoutes;
import static app.TestSupport.assertLogoutAndSwitchAccount;
import static app.TestSupport.assertNoPermission;
import static app.TestSupport.assertOpensSettings;
import static app.TestSupport.assertSearchHistoryAndRadioRoutes;
import static app.TestSupport.assertVpnOffersTheRewardedAd;
import static app.TestSupport.connection;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeNoticeUserInfoAndChannel;
import static app.TestSupport.text;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.utils.RequestNames;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @Before
    public void setUp() {
        // Each test gets a new database, so config, notices and channels stored by one test are
        // not seen by the next.
        newDatabase();
    }

    @Test
    public void showsAccountExpiryIconsTickerAndRadioFromStoredData() {
        // The app list is switched off so that iv_app_list stays hidden, which is asserted below.
        storeConfig(config -> config.setShowAppList(false));
        // Stores a notice, the user info and a radio_streams channel; the radio icon that the next
        // line waits for depends on that channel.
        storeNoticeUserInfoAndChannel(7, "radio_streams");
        DashBoardActivity activity = startDashboard("L13", connection());
        // The icon can appear only after loading has finished, so the test idles until it is
        // visible before checking the other views.
        idleUntil(() -> visible(activity, R.id.iv_radio));
        assertAccountExpiryAndTicker(activity, STORED_EXPIRY);
        assertTrue(visible(activity, R.id.iv_wifi));
        assertFalse(visible(activity, R.id.iv_app_list));
        assertTrue(visible(activity, R.id.rl_tickerinfo));
    }

    @Test
    public void expiryComesFromCodeLoginJsonAndOtherModesShowSwitch() {
        // The helper returns the activity it started through code login, and that screen must not
        // show the ticker.
        assertFalse(visible(assertCodeLoginExpiryAndSwitch("L13"), R.id.rl_tickerinfo));
        ConnectionInfoModel connection = connection();
        // Code-login JSON whose user_info object is empty holds no expiry, so the expiry field
        // falls back to N/A.
        connection.setCodelogindata("{\"user_info\":{}}");
        assertEquals("N/A", text(startDashboard("L13", connection), R.id.tv_expire_date));
    }

    @Test
    public void eachTileAndIconStartsItsScreenWithItsExtras() {
        // An empty lambda stores the config with its defaults unchanged.
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L13", connection());
        assertCommonRoutes(activity);
        assertSearchHistoryAndRadioRoutes(activity);
        // Each settings tile must start settings with its own request name and request tag as
        // extras.
        assertOpensSettings(activity, R.id.ll_upgrade_to_premium, RequestNames.UPGRADE_PREMIUM, 20);
        assertOpensSettings(activity, R.id.ll_vpn, RequestNames.VPN, 19);
    }

    @Test
    public void catchUpAndVpnShowNoPermissionWhenTheConfigRefuses() {
        storeConfig(config -> {
            // With both flags false, the catch-up and VPN tiles must give the no-permission
            // response instead of opening their screens.
            config.setCloudcatchup(false);
            config.setIs_vpn_on(false);
        });
        assertNoPermission(startDashboard("L13", connection()), R.id.ll_catch_up, R.id.ll_vpn);
    }

    @Test
    public void vpnOffersTheRewardedAdWhenOneIsReady() {
        assertVpnOffersTheRewardedAd("L13");
    }

    @Test
    public void logoutAsksFirstAndSwitchAccountLogsOutAtOnce() {
        storeConfig(config -> { });
        assertLogoutAndSwitchAccount(startDashboard("L13", connection()));
    }
}
