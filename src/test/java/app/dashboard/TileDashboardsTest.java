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
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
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
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.session.AppSession;

/**
 * The home-screen themes built of tile views: L3 DashboardMastermindFragment, L4
 * DashboardFourFragment, L6 DashboardSixFragment and L7 DashboardFourFragment2.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TileDashboardsTest {
    private final String theme;

    public TileDashboardsTest(String theme) {
        this.theme = theme;
    }

    @Parameters(name = "{0}")
    public static List<Object[]> themes() {
        return Arrays.asList(new Object[][]{{"L3"}, {"L4"}, {"L6"}, {"L7"}});
    }

    @Before
    public void setUp() {
        database();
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
        assertEquals("News", text(activity, R.id.txt_tickertitle));
        assertEquals("New channels added", text(activity, R.id.txttickertext));
        if (theme.equals("L7")) {
            assertNull(activity.findViewById(R.id.ll_app_list));
        } else {
            assertFalse(visible(activity, R.id.ll_app_list));
            assertEquals("Account", text(activity, R.id.ll_account));
        }
        if (theme.equals("L6")) {
            assertEquals("Refresh Data", text(activity, R.id.ll_refresh_data));
        }

        // A code login carries its expiry; outside Xtream and M3U mode the account is switched.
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
        assertOpens(activity, R.id.ll_livetv, CategoryListActivity.class, "live");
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
        assertOpensSettings(activity, R.id.iv_app_list, RequestNames.APP_LIST, 22);
        assertOpensSettings(activity, R.id.iv_lock_app_list, RequestNames.LOCKED_APP_LIST, 23);
        assertOpensSettings(activity, R.id.ll_recording, RequestNames.RECORDING_PLUGIN, 12);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.iv_setting).getAction());
        if (theme.equals("L7")) {
            assertNull(activity.findViewById(R.id.ll_vpn));
        } else {
            assertOpensSettings(activity, R.id.ll_vpn, RequestNames.VPN, 19);
            assertOpensSettings(activity, R.id.ll_app_list, RequestNames.APP_LIST, 22);
        }
        if (theme.equals("L6")) {
            assertOpensSettings(activity, R.id.iv_refresh, RequestNames.REFRESH_DATA, 17);
            assertOpensSettings(activity, R.id.ll_refresh_data, RequestNames.REFRESH_DATA, 17);
        } else {
            assertNull(click(activity, R.id.iv_refresh));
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
        assertEquals(activity.getPackageName(), first.getStringExtra("pkgname"));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals(plugin.packageName + ".Path", ((Intent) others[0]).getComponent().getClassName());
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
        if (theme.equals("L7")) {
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
        if (theme.equals("L7")) {
            // This theme has no VPN tile.
            assertNull(activity.findViewById(R.id.ll_vpn));
            return;
        }
        assertNull(click(activity, R.id.ll_vpn));
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.rewardedAd.getShownCount());
    }
}
