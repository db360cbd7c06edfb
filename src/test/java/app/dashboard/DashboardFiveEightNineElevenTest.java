package app.dashboard;

import static app.TestSupport.assertOpens;
import static app.TestSupport.assertOpensSettings;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.database;
import static app.TestSupport.idleUntil;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeNoticeUserInfoAndRadio;
import static app.TestSupport.text;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;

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
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.session.AppSession;

/**
 * The home-screen themes L5 DashboardFiveFragment, L8 DashboardEightFragment, L9
 * DashboardNineFragment and L11 DashboardElevenFragment.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class DashboardFiveEightNineElevenTest {
    private final String theme;
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private SQLiteDatabase db;

    public DashboardFiveEightNineElevenTest(String theme) {
        this.theme = theme;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> themes() {
        return Arrays.asList(new Object[][]{{"L5"}, {"L8"}, {"L9"}, {"L11"}});
    }

    @Before
    public void setUp() {
        db = database().getWritableDatabase();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    private static void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAccountExpiryTilesIconsTickerAndRadio() {
        storeConfig(config -> config.setShowAppList(false));
        storeNoticeUserInfoAndRadio();
        DashBoardActivity activity = startDashboard(theme, connection());
        idleUntil(() -> visible(activity, R.id.iv_radio) && !text(activity, R.id.tv_expire_date).isEmpty());

        assertEquals("Living room", text(activity, R.id.tv_account_name));
        assertEquals(CommonUtils.formatDate(1700000000000L, "dd MMM yyyy"), text(activity, R.id.tv_expire_date));
        assertEquals("Live TV", text(activity, R.id.ll_livetv));
        assertEquals("Search", text(activity, R.id.ll_search));
        assertTrue(visible(activity, R.id.iv_wifi));
        assertTrue(visible(activity, R.id.iv_logout));
        assertFalse(visible(activity, R.id.iv_switch_account));
        assertTrue(visible(activity, R.id.rl_tickerinfo));
        assertEquals("News", text(activity, R.id.txt_tickertitle));
        assertEquals("New channels added", text(activity, R.id.txttickertext));
        // Only the fifth theme hides its app-list tile when the config turns the app list off.
        assertEquals(!theme.equals("L5"), visible(activity, R.id.ll_app_list));
        if (theme.equals("L5")) {
            assertEquals("24/7", text(activity, R.id.ll_247));
            assertEquals("Remote Support", text(activity, R.id.ll_remotesupport));
        } else {
            assertEquals("Refresh", text(activity, R.id.ll_refreshdata));
        }

        storeConfig(config -> config.setApp_mode("code"));
        ConnectionInfoModel connection = connection();
        connection.setCodelogindata("{\"user_info\":{\"exp_date\":\"1800000000\"}}");
        DashBoardActivity other = startDashboard(theme, connection);
        assertEquals(CommonUtils.formatDate(1800000000000L, "dd MMM yyyy"), text(other, R.id.tv_expire_date));
        assertTrue(visible(other, R.id.iv_switch_account));
        assertFalse(visible(other, R.id.iv_logout));
    }

    @Test
    public void eachTileAndIconOpensItsScreen() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard(theme, connection());
        assertOpens(activity, R.id.ll_movies, CategoryListActivity.class, "movie");
        assertOpens(activity, R.id.ll_series, CategoryListActivity.class, "series");
        assertOpens(activity, R.id.ll_epg, CategoryListActivity.class, "epg");
        assertOpens(activity, R.id.ll_catch_up, CategoryListActivity.class, "catch_up");
        assertOpens(activity, R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "universal_history");
        assertOpens(activity, R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "universal_favourite");
        assertOpens(activity, R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "universal_search");
        assertOpens(activity, R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "universal_search");
        assertOpens(activity, R.id.iv_reminder_list, RemainderListActivity.class, "catch_up");
        assertOpens(activity, R.id.iv_radio, LiveTVActivity.class, "radio_streams");
        assertOpens(activity, R.id.ll_multi_screen, MultiScreenActivity.class, null);
        assertOpens(activity, R.id.ll_settings, SettingsFragmentActivity.class, null);
        assertOpensSettings(activity, R.id.ll_account, RequestNames.ACCOUNT, 1);
        assertOpensSettings(activity, R.id.ll_app_list, RequestNames.APP_LIST, 22);
        assertOpensSettings(activity, R.id.iv_app_list, RequestNames.APP_LIST, 22);
        assertOpensSettings(activity, R.id.iv_lock_app_list, RequestNames.LOCKED_APP_LIST, 23);
        assertOpensSettings(activity, R.id.ll_vpn, RequestNames.VPN, 19);
        assertOpensSettings(activity, R.id.ll_recording, RequestNames.RECORDING_PLUGIN, 12);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.iv_setting).getAction());
        assertNull(click(activity, R.id.iv_refresh));
        if (theme.equals("L5")) {
            // 24/7 and live TV open the same list; the flag tells them apart.
            assertOpens(activity, R.id.ll_247, CategoryListActivity.class, "live");
            assertTrue(RequestNames.is247Selected);
            assertOpens(activity, R.id.ll_livetv, CategoryListActivity.class, "live");
            assertFalse(RequestNames.is247Selected);
            assertOpensSettings(activity, R.id.ll_remotesupport, RequestNames.REMOTE_SUPPORT, 6);
        } else {
            assertOpens(activity, R.id.ll_livetv, CategoryListActivity.class, "live");
            assertOpensSettings(activity, R.id.ll_refreshdata, RequestNames.REFRESH_DATA, 17);
        }
        if (theme.equals("L11")) {
            assertOpens(activity, R.id.ll_24_7channel, CategoryListActivity.class, "24_7");
        }
    }

    @Test
    public void recordingOpensOneChooserOfThePluginSendActivities() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard(theme, connection());
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AppConstants.RECORDING_PLUGIN_PACKAGE;
        packageManager.installPackage(plugin);
        for (String name : new String[]{"com.other.Share", plugin.packageName + ".List", plugin.packageName + ".Path"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = name.substring(0, name.lastIndexOf('.'));
            info.activityInfo.name = name;
            packageManager.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("*/*"), info);
        }

        Intent chooser = click(activity, R.id.ll_recording);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(plugin.packageName + ".List", first.getComponent().getClassName());
        assertEquals("showrecordinglist", first.getBundleExtra("showrecordinglist").getString("reqtype"));
        assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void logoutAsksFirstAndSwitchAccountLogsOutAtOnce() {
        storeConfig(config -> { });
        DashBoardActivity activity = startDashboard(theme, connection());
        AppSession.isLoggedIn = true;
        assertNull(click(activity, R.id.iv_logout));
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppSession.isLoggedIn);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.iv_logout);
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppSession.isLoggedIn);
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        storeConfig(config -> config.setApp_mode("code"));
        DashBoardActivity other = startDashboard(theme, connection());
        AppSession.isLoggedIn = true;
        assertEquals(CustomLoginActivity.class.getName(), click(other, R.id.iv_switch_account).getComponent().getClassName());
        assertFalse(AppSession.isLoggedIn);
        if (!theme.equals("L5")) {
            // The playlist tile asks in the words of the mode, then logs out as well.
            DashBoardActivity third = startDashboard(theme, connection());
            AppSession.isLoggedIn = true;
            assertNull(click(third, R.id.llplaylist));
            assertEquals("Are you sure want to switch profile?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
            confirm(AlertDialog.BUTTON_POSITIVE);
            assertFalse(AppSession.isLoggedIn);
            assertEquals(CustomLoginActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void vpnOffersTheRewardedAdWhenOneIsReady() {
        storeConfig(config -> {
            config.setGoogleRewardedAdId("ad-unit");
            config.setSub_in_app_status(true);
        });
        DashBoardActivity activity = startDashboard(theme, connection());
        activity.rewardedAd.setLoaded(true);
        assertNull(click(activity, R.id.ll_vpn));
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.rewardedAd.getShownCount());
    }

    @Test
    public void previewPlaysTheFirstLiveChannelAndOpensItFullScreen() {
        storeConfig(config -> { });
        DashBoardActivity empty = startDashboard(theme, connection());
        idleUntil(() -> !visible(empty, R.id.progressBar_player));
        assertNull(click(empty, R.id.fl_player));

        ContentValues channel = new ContentValues();
        channel.put("connection_id", 7);
        channel.put("stream_type", "live");
        channel.put("stream_id", "21");
        channel.put("category_name", "News");
        db.insert("live_channels", null, channel);
        DashBoardActivity activity = startDashboard(theme, connection());
        ShadowMediaPlayer player = players.get(players.size() - 1);
        idleUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals("http://127.0.0.1:8080/live/user/pass/21.ts", player.getSourceUri().toString());
        Intent fullScreen = click(activity, R.id.fl_player);
        assertEquals(LiveTVActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals("live_fullscreen", fullScreen.getStringExtra("media_type"));
        assertEquals("News", fullScreen.getStringExtra("currentlySelectedGroupName"));
    }
}
