package app.dashboard;

import static app.TestSupport.assertNoPermission;
import static app.TestSupport.assertRecordingChooser;
import static app.TestSupport.assertRoutes;
import static app.TestSupport.assertSwitchAccountAndLogout;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.database;
import static app.TestSupport.idleUntil;
import static app.TestSupport.prefs;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeUserInfoAndChannel;
import static app.TestSupport.text;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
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

import app.utils.CommonUtils;
import app.utils.RequestNames;

/** Theme L12: DashboardFragment2, with its clear-cache tile and sub-profile name. */
@RunWith(RobolectricTestRunner.class)
public class DashboardFragment2Test {

    @Before
    public void setUp() {
        database();
    }

    @Test
    public void showsStoredDataAndRefusesCatchUpAndVpnWithoutPermission() {
        storeConfig(config -> {
            config.setShowAppList(false);
            config.setCloudcatchup(false);
            config.setIs_vpn_on(false);
        });
        prefs().setStoreNotificationModel("{\"title\":\"News\",\"msg\":\"New channels added\"}");
        storeUserInfoAndChannel(7, "1700000000", "radio_streams");

        DashBoardActivity activity = startDashboard("L12", connection());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof DashboardFragment2);
        idleUntil(() -> visible(activity, R.id.iv_radio) && !text(activity, R.id.tv_expire_date).isEmpty());

        assertEquals(CommonUtils.formatDate(1700000000000L, "dd MMM yyyy"), text(activity, R.id.tv_expire_date));
        // Without a sub-profile the account name is kept but not shown.
        assertEquals("Living room", text(activity, R.id.tv_account_name));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_account_name).getVisibility());
        assertTrue(visible(activity, R.id.iv_wifi));
        assertFalse(visible(activity, R.id.iv_app_list));
        assertTrue(visible(activity, R.id.iv_logout));
        assertFalse(visible(activity, R.id.iv_switch_account));
        assertFalse(visible(activity, R.id.ll_catch_up));
        assertTrue(visible(activity, R.id.ll_clear_cache));
        assertEquals("News", text(activity, R.id.txt_tickertitle));
        assertEquals("New channels added", text(activity, R.id.txttickertext));
        assertNoPermission(activity, R.id.ll_catch_up, R.id.ll_vpn);
    }

    @Test
    public void aSubProfileOfAMultiProfileConfigShowsItsNameAndSwitchAccount() {
        storeConfig(config -> { });
        ConnectionInfoModel connection = connection();
        connection.setSub_profile_name("Kids");
        assertFalse(visible(startDashboard("L12", connection), R.id.txt_plname));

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
        assertRoutes(activity, new Object[][]{
                {R.id.ll_search, CategoryListActivity.class, "media_type", "24_7"},
                {R.id.iv_search, CategoryListActivity.class, "media_type", "24_7"},
                {R.id.ll_livetv, CategoryListActivity.class, "media_type", "live"},
                {R.id.ll_movies, CategoryListActivity.class, "media_type", "movie"},
                {R.id.ll_series, CategoryListActivity.class, "media_type", "series"},
                {R.id.ll_epg, CategoryListActivity.class, "media_type", "epg"},
                {R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_history"},
                {R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_favourite"},
                {R.id.iv_reminder_list, RemainderListActivity.class, "media_type", "catch_up"},
                {R.id.iv_radio, LiveTVActivity.class, "media_type", "radio_streams"},
                {R.id.ll_multi_screen, MultiScreenActivity.class},
                {R.id.ll_settings, SettingsFragmentActivity.class},
                {R.id.ll_upgrade_to_premium, SettingsFragmentActivity.class, "req_name", RequestNames.UPGRADE_PREMIUM, "req_tag", 20},
                {R.id.ll_vpn, SettingsFragmentActivity.class, "req_name", RequestNames.VPN, "req_tag", 19},
                {R.id.iv_app_list, SettingsFragmentActivity.class, "req_name", RequestNames.APP_LIST, "req_tag", 22},
                {R.id.iv_lock_app_list, SettingsFragmentActivity.class, "req_name", RequestNames.LOCKED_APP_LIST, "req_tag", 23},
                {R.id.ll_recording, SettingsFragmentActivity.class, "req_name", RequestNames.RECORDING_PLUGIN, "req_tag", 12},
        });
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.iv_setting).getAction());
        assertRecordingChooser(activity);
        // The logout icon's sign-out waits a second after the dialog is confirmed.
        assertSwitchAccountAndLogout(activity);
    }

    @Test
    public void clearCacheAsksFirstThenEmptiesTheCache() throws IOException {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L12", connection());
        File cached = new File(activity.getCacheDir(), "images/poster.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());

        click(activity, R.id.ll_clear_cache);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.clear_catch_are_you_sure_want_to_clear_catch_data),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cached.exists());

        click(activity, R.id.ll_clear_cache);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.clear_catch_clear_catch_success), ShadowToast.getTextOfLatestToast());
    }
}
