package app.dashboard;

import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.database;
import static app.TestSupport.idleUntil;
import static app.TestSupport.prefs;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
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

import app.utils.RequestNames;
import core.session.AppSession;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @Before
    public void setUp() {
        database();
    }

    private static String text(DashBoardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean visible(DashBoardActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showsAccountExpiryIconsTickerAndRadioFromStoredData() {
        storeConfig(config -> config.setShowAppList(false));
        prefs().setStoreNotificationModel("{\"title\":\"News\",\"msg\":\"New channels added\"}");
        ContentValues user = new ContentValues();
        user.put("connection_id", 7);
        user.put("expiry_date", "1700000000");
        database().getWritableDatabase().insert("xstream_user_info", null, user);
        ContentValues radio = new ContentValues();
        radio.put("stream_type", "radio_streams");
        radio.put("name", "Radio One");
        database().getWritableDatabase().insert("live_channels", null, radio);

        DashBoardActivity activity = startDashboard("L13", connection());
        idleUntil(() -> visible(activity, R.id.iv_radio) && !text(activity, R.id.tv_expire_date).isEmpty());

        assertEquals("Living room", text(activity, R.id.tv_account_name));
        assertEquals(app.utils.CommonUtils.formatDate(1700000000000L, "dd MMM yyyy"), text(activity, R.id.tv_expire_date));
        assertTrue(visible(activity, R.id.iv_wifi));
        assertFalse(visible(activity, R.id.iv_app_list));
        assertTrue(visible(activity, R.id.iv_logout));
        assertFalse(visible(activity, R.id.iv_switch_account));
        assertTrue(visible(activity, R.id.rl_tickerinfo));
        assertEquals("News", text(activity, R.id.txt_tickertitle));
        assertEquals("New channels added", text(activity, R.id.txttickertext));
    }

    @Test
    public void expiryComesFromCodeLoginJsonAndOtherModesShowSwitch() {
        storeConfig(config -> config.setApp_mode("code"));
        ConnectionInfoModel connection = connection();
        connection.setCodelogindata("{\"user_info\":{\"exp_date\":\"1800000000\"}}");
        DashBoardActivity activity = startDashboard("L13", connection);
        assertEquals(app.utils.CommonUtils.formatDate(1800000000000L, "dd MMM yyyy"), text(activity, R.id.tv_expire_date));
        assertTrue(visible(activity, R.id.iv_switch_account));
        assertFalse(visible(activity, R.id.iv_logout));
        assertFalse(visible(activity, R.id.rl_tickerinfo));

        connection.setCodelogindata("{\"user_info\":{}}");
        assertEquals("N/A", text(startDashboard("L13", connection), R.id.tv_expire_date));
    }

    @Test
    public void eachTileAndIconStartsItsScreenWithItsExtras() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L13", connection());
        Object[][] routes = {
                {R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "universal_search"},
                {R.id.ll_livetv, CategoryListActivity.class, "live"},
                {R.id.ll_movies, CategoryListActivity.class, "movie"},
                {R.id.ll_series, CategoryListActivity.class, "series"},
                {R.id.ll_epg, CategoryListActivity.class, "epg"},
                {R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "universal_history"},
                {R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "universal_favourite"},
                {R.id.ll_catch_up, CategoryListActivity.class, "catch_up"},
                {R.id.iv_reminder_list, RemainderListActivity.class, "catch_up"},
                {R.id.iv_radio, LiveTVActivity.class, "radio_streams"},
        };
        for (Object[] route : routes) {
            Intent intent = click(activity, (int) route[0]);
            assertEquals(((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            assertEquals(route[2], intent.getStringExtra("media_type"));
            assertEquals("Living room", ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getFriendly_name());
        }
        Object[][] settings = {
                {R.id.ll_upgrade_to_premium, RequestNames.UPGRADE_PREMIUM, 20},
                {R.id.ll_vpn, RequestNames.VPN, 19},
                {R.id.iv_app_list, RequestNames.APP_LIST, 22},
                {R.id.iv_lock_app_list, RequestNames.LOCKED_APP_LIST, 23},
                {R.id.ll_recording, RequestNames.RECORDING_PLUGIN, 12},
        };
        for (Object[] route : settings) {
            Intent intent = click(activity, (int) route[0]);
            assertEquals(SettingsFragmentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(route[1], intent.getStringExtra("req_name"));
            assertEquals(route[2], intent.getIntExtra("req_tag", 0));
        }
        assertEquals(MultiScreenActivity.class.getName(), click(activity, R.id.ll_multi_screen).getComponent().getClassName());
        assertEquals(SettingsFragmentActivity.class.getName(), click(activity, R.id.ll_settings).getComponent().getClassName());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.iv_setting).getAction());
        assertNull(click(activity, R.id.iv_refresh));
    }

    @Test
    public void catchUpAndVpnShowNoPermissionWhenTheConfigRefuses() {
        storeConfig(config -> {
            config.setCloudcatchup(false);
            config.setIs_vpn_on(false);
        });
        DashBoardActivity activity = startDashboard("L13", connection());
        String noPermission = activity.getString(R.string.no_permission);
        assertNull(click(activity, R.id.ll_catch_up));
        assertEquals(noPermission, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(click(activity, R.id.ll_vpn));
        assertEquals(noPermission, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vpnOffersTheRewardedAdWhenOneIsReady() {
        storeConfig(config -> {
            config.setGoogleRewardedAdId("ad-unit");
            config.setSub_in_app_status(true);
        });
        DashBoardActivity activity = startDashboard("L13", connection());
        activity.rewardedAd.setLoaded(true);
        assertNull(click(activity, R.id.ll_vpn));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.rewardedAd.getShownCount());
    }

    @Test
    public void logoutAsksFirstAndSwitchAccountLogsOutAtOnce() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard("L13", connection());
        AppSession.isLoggedIn = true;
        assertNull(click(activity, R.id.iv_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSession.isLoggedIn);
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.iv_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSession.isLoggedIn);
        assertFalse(prefs().isAutoLogin());
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        storeConfig(config -> config.setApp_mode("code"));
        DashBoardActivity other = startDashboard("L13", connection());
        AppSession.isLoggedIn = true;
        Intent login = click(other, R.id.iv_switch_account);
        assertFalse(AppSession.isLoggedIn);
        assertEquals(CustomLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
