/*
 * Robolectric tests of the dashboard under theme L12, read from the screen it builds out of a
 * stored remote config, the stored notice, user info and channel, and the connection passed in.
 * Each test gets a fresh database from setUp, then stores the config and any rows before
 * startDashboard, which sets the activity up inside that call. The checks cover view text and
 * visibility, the intents that clicks start, the latest dialog and toast, and a file in the cache
 * directory.
 */
package app.dashboard;

import static app.TestSupport.STORED_EXPIRY;
import static app.TestSupport.assertAccountExpiryAndTicker;
import static app.TestSupport.assertCommonRoutes;
import static app.TestSupport.assertLogoutAndSwitchAccount;
import static app.TestSupport.assertNoPermission;
import static app.TestSupport.assertOpens;
import static app.TestSupport.assertOpensSettings;
import static app.TestSupport.assertRecordingChooser;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import app.utils.RequestNames;

/** Theme L12: DashboardFragment2, with its clear-cache tile and sub-profile name. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragment2Test {

    @Before
    public void setUp() {
        // Closes and drops the process-wide database helper so rows stored by an earlier test are
        // not seen here.
        newDatabase();
    }

    @Test
    public void showsStoredDataAndRefusesCatchUpAndVpnWithoutPermission() {
        // Everything else stays on from storeConfig's defaults; catch-up and VPN off are what the
        // no-permission clicks below rely on.
        storeConfig(config -> {
            config.setShowAppList(false);
            config.setCloudcatchup(false);
            config.setIs_vpn_on(false);
        });
        storeNoticeUserInfoAndChannel(7, "radio_streams");

        DashBoardActivity activity = startDashboard("L12", connection());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DashboardFragment2);
        // idleUntil runs the main looper for up to five seconds, failing if the radio icon is
        // still not shown.
        idleUntil(() -> visible(activity, R.id.iv_radio));
        // Without a sub-profile the account name is kept but not shown.
        assertAccountExpiryAndTicker(activity, STORED_EXPIRY);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_account_name).getVisibility());
        assertTrue(visible(activity, R.id.iv_wifi));
        assertFalse(visible(activity, R.id.iv_app_list));
        assertFalse(visible(activity, R.id.ll_catch_up));
        assertTrue(visible(activity, R.id.ll_clear_cache));
        // For each view the toast record is reset, the click must start no activity, and the
        // latest toast must be the no-permission text.
        assertNoPermission(activity, R.id.ll_catch_up, R.id.ll_vpn);
    }

    @Test
    public void aSubProfileOfAMultiProfileConfigShowsItsNameAndSwitchAccount() {
        // An empty edit leaves multi_profile unset, so the sub-profile's name label is expected
        // hidden even though the connection has one.
        storeConfig(config -> { });
        ConnectionInfoModel connection = connection();
        connection.setSub_profile_name("Kids");
        assertFalse(visible(startDashboard("L12", connection), R.id.txt_plname));

        // The same connection under a config with multi_profile "1" now shows the sub-profile name
        // as the account name and offers switch account.
        storeConfig(config -> config.setMulti_profile("1"));
        DashBoardActivity activity = startDashboard("L12", connection);
        assertEquals("Kids", text(activity, R.id.tv_account_name));
        assertTrue(visible(activity, R.id.tv_account_name));
        assertTrue(visible(activity, R.id.txt_plname));
        assertTrue(visible(activity, R.id.iv_switch_account));
        assertFalse(visible(activity, R.id.iv_logout));
    }

    @Test
    public void eachTileAndIconStartsItsScreenWithItsExtras() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L12", connection());
        assertCommonRoutes(activity);
        // Unlike assertSearchHistoryAndRadioRoutes, L12's search tile and icon open the category
        // list with media type 24_7, so these routes are checked one by one.
        assertOpens(activity, R.id.ll_search, CategoryListActivity.class, "24_7");
        assertOpens(activity, R.id.iv_search, CategoryListActivity.class, "24_7");
        assertOpens(activity, R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "universal_history");
        assertOpens(activity, R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "universal_favourite");
        assertOpens(activity, R.id.iv_radio, LiveTVActivity.class, "radio_streams");
        assertOpensSettings(activity, R.id.ll_upgrade_to_premium, RequestNames.UPGRADE_PREMIUM, 20);
        assertOpensSettings(activity, R.id.ll_vpn, RequestNames.VPN, 19);
        // assertRecordingChooser clicks the recording tile again with the plugin installed and
        // expects a chooser instead of the settings page that assertCommonRoutes saw.
        assertRecordingChooser(activity);
        // The logout icon's sign-out waits a second after the dialog is confirmed.
        assertLogoutAndSwitchAccount(activity);
    }

    @Test
    public void clearCacheAsksFirstThenEmptiesTheCache() throws IOException {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L12", connection());
        // The file sits in a subfolder of the cache directory, so clearing has to reach nested
        // files.
        File cached = new File(activity.getCacheDir(), "images/poster.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        click(activity, R.id.ll_clear_cache);
        assertEquals(activity.getString(R.string.clear_catch_are_you_sure_want_to_clear_catch_data),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cached.exists());

        click(activity, R.id.ll_clear_cache);
        // pressDialogButton also idles the looper for a second before the file and toast are
        // checked.
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.clear_catch_clear_catch_success), ShadowToast.getTextOfLatestToast());
    }
}
