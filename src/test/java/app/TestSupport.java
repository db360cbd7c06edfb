package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ace.purpleiptv.player.R;

import android.database.sqlite.SQLiteDatabase;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.database.DatabaseHelper;
import app.settings.store.AppPreferences;
import app.utils.AppConstants;
import core.session.AppSession;

/** Builds the stored state that the screens read, starts them, and waits for their background work. */
public class TestSupport {

    /** The database helper is a process-wide single instance: each test starts with a new one. */
    public static DatabaseHelper database() {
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

    /** Stores the ticker notification, connection()'s user info (expiry 1700000000 s) and a radio channel. */
    public static void storeNoticeUserInfoAndRadio() {
        prefs().setStoreNotificationModel("{\"title\":\"News\",\"msg\":\"New channels added\"}");
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase();
        ContentValues user = new ContentValues();
        user.put("connection_id", 7);
        user.put("expiry_date", "1700000000");
        db.insert("xstream_user_info", null, user);
        ContentValues radio = new ContentValues();
        radio.put("stream_type", "radio_streams");
        radio.put("name", "Radio One");
        db.insert("live_channels", null, radio);
    }

    public static DashBoardActivity startDashboard(String theme, ConnectionInfoModel connection) {
        prefs().setDefaultThemeLayout(theme);
        Intent intent = new Intent(MyApplication.getInstance(), DashBoardActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        return Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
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

    /** Clicks the view and returns the activity it started, or null. */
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

    /** Stores the account's user info row and one channel of the stream type. */
    public static void storeUserInfoAndChannel(long connectionId, String expiry, String streamType) {
        ContentValues user = new ContentValues();
        user.put("connection_id", connectionId);
        user.put("expiry_date", expiry);
        DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase().insert("xstream_user_info", null, user);
        ContentValues channel = new ContentValues();
        channel.put("connection_id", 7);
        channel.put("stream_type", streamType);
        channel.put("name", "Channel One");
        DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase().insert("live_channels", null, channel);
    }

    /**
     * Clicks each view and checks the screen it started, with the connection and the given extras:
     * rows of {view id, activity class, extra name, value, extra name, value, ...}.
     */
    public static void assertRoutes(Activity activity, Object[][] routes) {
        for (Object[] route : routes) {
            String name = activity.getResources().getResourceEntryName((int) route[0]);
            Intent intent = click(activity, (int) route[0]);
            assertEquals(name, ((Class<?>) route[1]).getName(), intent.getComponent().getClassName());
            assertEquals(name, "Living room", ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getFriendly_name());
            for (int i = 2; i < route.length; i += 2) {
                assertEquals(name, route[i + 1], intent.getExtras().get((String) route[i]));
            }
        }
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
        assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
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

    /** Switch account logs out at once; the logout icon does so once its dialog is confirmed. */
    public static void assertSwitchAccountAndLogout(Activity activity) {
        AppSession.isLoggedIn = true;
        assertEquals(CustomLoginActivity.class.getName(), click(activity, R.id.iv_switch_account).getComponent().getClassName());
        assertFalse(AppSession.isLoggedIn);
        AppSession.isLoggedIn = true;
        assertNull(click(activity, R.id.iv_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AppSession.isLoggedIn);
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Clicks the view and checks that it opened the screen, with the media type, for connection(). */
    public static Intent assertOpens(Activity activity, int id, Class<?> screen, String mediaType) {
        Intent intent = click(activity, id);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(mediaType, intent.getStringExtra("media_type"));
        assertEquals(connection().getFriendly_name(),
                ((ConnectionInfoModel) intent.getParcelableExtra("connectionInfoModel")).getFriendly_name());
        return intent;
    }

    /** Clicks the view and checks that it opened the settings page of the request name and tag. */
    public static void assertOpensSettings(Activity activity, int id, String reqName, int reqTag) {
        Intent intent = assertOpens(activity, id, SettingsFragmentActivity.class, null);
        assertEquals(reqName, intent.getStringExtra("req_name"));
        assertEquals(reqTag, intent.getIntExtra("req_tag", 0));
    }
}
