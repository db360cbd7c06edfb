package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.DashBoardActivity;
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
}
