package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.database.DatabaseHelper;
import app.settings.store.AppPreferences;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.session.AppSession;
import core.task.BackgroundTask;

/** Builds the stored state that the screens read, starts them, and waits for their background work. */
public class TestSupport {

    /** The database helper is a process-wide single instance: each test starts with a new one. */
    public static DatabaseHelper newDatabase() {
        try {
            java.lang.reflect.Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) ((DatabaseHelper) instance.get(null)).close();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return DatabaseHelper.getInstance(MyApplication.getInstance());
    }

    /** The database helper that the app uses now, left open for its background work. */
    public static DatabaseHelper currentDatabase() {
        return DatabaseHelper.getInstance(MyApplication.getInstance());
    }

    public static AppPreferences prefs() {
        return MyApplication.getInstance().getPrefManager();
    }

    public static ConnectionInfoModel connection() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(7);
        connection.setParent_profile_id(3);
        connection.setFriendly_name("Living room");
        connection.setDomain_url("http://127.0.0.1:8080");
        connection.setUsername("user");
        connection.setPassword("pass");
        return connection;
    }

    /** Stores a remote config that shows every icon, changed by the given edit. */
    public static void storeConfig(Consumer<RemoteConfigModel> edit) {
        RemoteConfigModel config = new RemoteConfigModel();
        config.setShowWIFI(true);
        config.setShowSettings(true);
        config.setShowAppList(true);
        config.setPrivate_menu(true);
        config.setRemind_me(true);
        config.setDashbord_ticker(true);
        config.setIs_vpn_on(true);
        config.setCloudcatchup(true);
        config.setApp_mode("xstream");
        edit.accept(config);
        prefs().saveRemoteConfig(config);
    }

    /** The expiry that storeNoticeUserInfoAndChannel stores, as the dashboards show it. */
    public static final String STORED_EXPIRY = CommonUtils.formatDate(1700000000000L, "dd MMM yyyy");

    /**
     * Stores the ticker notification, the user info (expiry 1700000000 s) of the account and one
     * channel of the stream type for connection().
     */
    public static void storeNoticeUserInfoAndChannel(long accountId, String streamType) {
        prefs().setStoreNotificationModel("{\"title\":\"News\",\"msg\":\"New channels added\"}");
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase();
        ContentValues user = new ContentValues();
        user.put("connection_id", accountId);
        user.put("expiry_date", "1700000000");
        db.insert("xstream_user_info", null, user);
        ContentValues channel = new ContentValues();
        channel.put("connection_id", 7);
        channel.put("stream_type", streamType);
        channel.put("name", "Channel One");
        db.insert("live_channels", null, channel);
    }

    /** Stores a channel of connection(); its guide id is its name in lower case. */
    public static void channel(String type, String categoryId, String category, String streamId, int num, String name, int locked) {
        DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase().execSQL("INSERT INTO live_channels (connection_id,"
                + " stream_type, category_id, category_name, stream_id, num, name, epg_channel_id, parental_control)"
                + " VALUES (7, ?, ?, ?, ?, ?, ?, ?, ?)", new Object[]{type, categoryId, category, streamId, num, name, name.toLowerCase(), locked});
    }

    /** Stores a programme of the guide id, described as its title and " today". */
    public static void programme(String epgId, String title, long start, long end) {
        DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase().execSQL("INSERT INTO epg VALUES (?, ?, ?, ?, ?)",
                new Object[]{epgId, title, title + " today", start, end});
    }

    public static DashBoardActivity startDashboard(String theme, ConnectionInfoModel connection) {
        prefs().setDefaultThemeLayout(theme);
        Intent intent = new Intent(MyApplication.getInstance(), DashBoardActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        return Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
    }

    /** Starts CategoryListActivity with the intent's extras and returns the intent that it hands on. */
    public static Intent handOn(Intent intent) {
        Activity screen = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Holds back the app's background tasks, which run one at a time, until the latch is counted down. */
    public static CountDownLatch holdBackgroundTasks() {
        CountDownLatch release = new CountDownLatch(1);
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        return release;
    }

    /** Runs the main looper until the condition holds, while background tasks finish. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    /** Clicks the view and returns the intent of the activity it started, or null. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Clicks the button of the dialog shown last and lets a second pass (some sign-outs wait one). */
    public static void pressDialogButton(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Waits for the expiry to show, then checks the account name, the expiry, the logout icon of
     * Xtream mode and the ticker that storeNoticeUserInfoAndChannel stored.
     */
    public static void assertAccountExpiryAndTicker(Activity activity, String expiry) {
        idleUntil(() -> !text(activity, R.id.tv_expire_date).isEmpty());
        assertEquals("Living room", text(activity, R.id.tv_account_name));
        assertEquals(expiry, text(activity, R.id.tv_expire_date));
        assertTrue(visible(activity, R.id.iv_logout));
        assertFalse(visible(activity, R.id.iv_switch_account));
        assertEquals("News", text(activity, R.id.txt_tickertitle));
        assertEquals("New channels added", text(activity, R.id.txttickertext));
    }

    /** In code mode a code login shows the expiry of its login JSON, and switch account instead of logout. */
    public static DashBoardActivity assertCodeLoginExpiryAndSwitch(String theme) {
        storeConfig(config -> config.setApp_mode("code"));
        ConnectionInfoModel connection = connection();
        connection.setCodelogindata("{\"user_info\":{\"exp_date\":\"1800000000\"}}");
        DashBoardActivity activity = startDashboard(theme, connection);
        assertEquals(CommonUtils.formatDate(1800000000000L, "dd MMM yyyy"), text(activity, R.id.tv_expire_date));
        assertTrue(visible(activity, R.id.iv_switch_account));
        assertFalse(visible(activity, R.id.iv_logout));
        return activity;
    }

    /** Clicks the view and checks that it opened the screen, with the media type, for connection(). */
    public static Intent assertOpens(Activity activity, int id, Class<?> screen, String mediaType) {
        return assertOpened(click(activity, id), screen, mediaType);
    }

    /** Checks that the intent opens the screen, with the media type, for connection(). */
    public static Intent assertOpened(Intent intent, Class<?> screen, String mediaType) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(mediaType, intent.getStringExtra("media_type"));
        assertEquals(connection().getFriendly_name(),
                ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getFriendly_name());
        return intent;
    }

    /** Clicks the view and checks that it opened the settings page of the request name and tag. */
    public static void assertOpensSettings(Activity activity, int id, String reqName, int reqTag) {
        assertOpenedSettings(click(activity, id), reqName, reqTag);
    }

    public static void assertOpenedSettings(Intent intent, String reqName, int reqTag) {
        assertOpened(intent, SettingsFragmentActivity.class, null);
        assertEquals(reqName, intent.getStringExtra("req_name"));
        assertEquals(reqTag, intent.getIntExtra("req_tag", 0));
    }

    /** Checks the tiles and icons that every theme with tiles routes alike. */
    public static void assertCommonRoutes(Activity activity) {
        assertOpens(activity, R.id.ll_livetv, CategoryListActivity.class, "live");
        assertOpens(activity, R.id.ll_movies, CategoryListActivity.class, "movie");
        assertOpens(activity, R.id.ll_series, CategoryListActivity.class, "series");
        assertOpens(activity, R.id.ll_epg, CategoryListActivity.class, "epg");
        assertOpens(activity, R.id.iv_reminder_list, RemainderListActivity.class, "catch_up");
        assertOpens(activity, R.id.ll_multi_screen, MultiScreenActivity.class, null);
        assertOpens(activity, R.id.ll_settings, SettingsFragmentActivity.class, null);
        assertOpensSettings(activity, R.id.iv_app_list, RequestNames.APP_LIST, 22);
        assertOpensSettings(activity, R.id.iv_lock_app_list, RequestNames.LOCKED_APP_LIST, 23);
        assertOpensSettings(activity, R.id.iv_refresh, RequestNames.REFRESH_DATA, 17);
        assertOpensSettings(activity, R.id.ll_recording, RequestNames.RECORDING_PLUGIN, 12);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, click(activity, R.id.iv_wifi).getAction());
        assertEquals(Settings.ACTION_SETTINGS, click(activity, R.id.iv_setting).getAction());
    }

    /** Checks the search, catch-up, history, favourites and radio routes that most themes share. */
    public static void assertSearchHistoryAndRadioRoutes(Activity activity) {
        assertOpens(activity, R.id.ll_search, UniversalSearchHistoryLiveActivity.class, "universal_search");
        assertOpens(activity, R.id.iv_search, UniversalSearchHistoryLiveActivity.class, "universal_search");
        assertOpens(activity, R.id.ll_catch_up, CategoryListActivity.class, "catch_up");
        assertOpens(activity, R.id.ll_recent, UniversalSearchHistoryLiveActivity.class, "universal_history");
        assertOpens(activity, R.id.ll_favourite, UniversalSearchHistoryLiveActivity.class, "universal_favourite");
        assertOpens(activity, R.id.iv_radio, LiveTVActivity.class, "radio_streams");
    }

    /**
     * Installs the recording plugin with two send activities beside another app's, and checks
     * that the recording tile starts one chooser for the plugin's two.
     */
    public static void assertRecordingChooser(Activity activity) {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AppConstants.RECORDING_PLUGIN_PACKAGE;
        packageManager.installPackage(plugin);
        Intent send = new Intent(Intent.ACTION_SEND).setType("*/*");
        for (String name : new String[]{"com.other.share.Send", plugin.packageName + ".List", plugin.packageName + ".Send"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.name = name;
            info.activityInfo.packageName = name.substring(0, name.lastIndexOf('.'));
            packageManager.addResolveInfoForIntent(send, info);
        }
        Intent chooser = click(activity, R.id.ll_recording);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(plugin.packageName + ".List", target.getComponent().getClassName());
        assertEquals("showrecordinglist", target.getBundleExtra("showrecordinglist").getString("reqtype"));
        assertEquals(activity.getPackageName(), target.getStringExtra("pkgname"));
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        assertEquals(1, others.length);
        assertEquals(plugin.packageName + ".Send", ((Intent) others[0]).getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Clicks each view and checks that it starts nothing and shows the no-permission toast. */
    public static void assertNoPermission(Activity activity, int... ids) {
        for (int id : ids) {
            ShadowToast.reset();
            assertNull(click(activity, id));
            assertEquals(activity.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        }
    }

    /** The logout icon asks first and logs out once its dialog is confirmed; switch account logs out at once. */
    public static void assertLogoutAndSwitchAccount(Activity activity) {
        AppSession.isLoggedIn = true;
        assertNull(click(activity, R.id.iv_logout));
        pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(AppSession.isLoggedIn);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(activity, R.id.iv_logout);
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppSession.isLoggedIn);
        assertFalse(prefs().isAutoLogin());
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        AppSession.isLoggedIn = true;
        assertEquals(CustomLoginActivity.class.getName(), click(activity, R.id.iv_switch_account).getComponent().getClassName());
        assertFalse(AppSession.isLoggedIn);
    }

    /** With a rewarded ad ready, the VPN tile offers it, and OK shows it. */
    public static void assertVpnOffersTheRewardedAd(String theme) {
        storeConfig(config -> {
            config.setGoogleRewardedAdId("ad-unit");
            config.setSub_in_app_status(true);
        });
        DashBoardActivity activity = startDashboard(theme, connection());
        activity.rewardedAd.setLoaded(true);
        assertNull(click(activity, R.id.ll_vpn));
        pressDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, activity.rewardedAd.getShownCount());
    }
}
