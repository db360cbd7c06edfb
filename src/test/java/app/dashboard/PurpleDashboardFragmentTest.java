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

import android.provider.Settings;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.utils.RequestNames;

/** Theme L1: PurpleDashboardFragment. */
@RunWith(RobolectricTestRunner.class)
public class PurpleDashboardFragmentTest {

    @Before
    public void setUp() {
        database();
    }

    @Test
    public void showsStoredDataAndRefusesCatchUpAndVpnWithoutPermission() {
        // No user info is stored for this account: its expiry reads as unlimited.
        storeConfig(config -> {
            config.setShowWIFI(false);
            config.setCloudcatchup(false);
            config.setIs_vpn_on(false);
        });
        prefs().setStoreNotificationModel("{\"title\":\"News\",\"msg\":\"New channels added\"}");
        storeUserInfoAndChannel(99, "1700000000", "radio_streams");

        DashBoardActivity activity = startDashboard("L1", connection());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof PurpleDashboardFragment);
        idleUntil(() -> visible(activity, R.id.iv_radio) && !text(activity, R.id.tv_expire_date).isEmpty());

        assertEquals("Living room", text(activity, R.id.tv_account_name));
        assertEquals(activity.getString(R.string.str_unlimited), text(activity, R.id.tv_expire_date));
        assertEquals(activity.getString(R.string.movies), text(activity, R.id.txt_lable_vod));
        assertTrue(activity.findViewById(R.id.txt_lable_series).isSelected());
        assertFalse(visible(activity, R.id.iv_wifi));
        assertTrue(visible(activity, R.id.iv_app_list));
        assertTrue(visible(activity, R.id.iv_logout));
        assertFalse(visible(activity, R.id.iv_switch_account));
        assertEquals("News", text(activity, R.id.txt_tickertitle));
        assertEquals("New channels added", text(activity, R.id.txttickertext));
        assertNoPermission(activity, R.id.ll_catch_up, R.id.ll_vpn);
    }

    @Test
    public void eachTileAndIconStartsItsScreenWithItsExtras() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L1", connection());
        assertRoutes(activity, new Object[][]{
                {R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search"},
                {R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "media_type", "universal_search"},
                {R.id.ll_livetv, CategoryListActivity.class, "media_type", "live"},
                {R.id.ll_movies, CategoryListActivity.class, "media_type", "movie"},
                {R.id.ll_series, CategoryListActivity.class, "media_type", "series"},
                {R.id.ll_epg, CategoryListActivity.class, "media_type", "epg"},
                {R.id.ll_catch_up, CategoryListActivity.class, "media_type", "catch_up"},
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
        assertSwitchAccountAndLogout(activity);
    }
}
