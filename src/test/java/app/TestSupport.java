package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.database.DatabaseHelper;
import app.settings.store.AppPreferences;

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
