/*
 * Drives the app for inspection from the command line. It builds a connection; seeds preferences,
 * database tables and movies from system properties; launches DashBoardActivity under Robolectric;
 * and prints the visible views. It then clicks each comma-separated entry of app.click, follows
 * any activities those clicks start while printing their extras, and prints the resulting screen.
 * Each JSON property holds either the JSON text itself or a path ending in .json.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import app.database.DatabaseHelper;

/**
 * The start command (see README): starts DashBoardActivity under Robolectric for the connection
 * given in system properties and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Unset properties become "" rather than null, so callers can test isEmpty. Only a value
     * ending in .json is taken as a file path, and the file is read whole with the platform
     * charset.
     */
    private static String read(String property) throws Exception {
        String value = System.getProperty(property, "");
        return value.endsWith(".json") ? new String(Files.readAllBytes(Paths.get(value))) : value;
    }

    @Test
    public void start() throws Exception {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        ConnectionInfoModel connection;
        // A full connection JSON takes precedence; otherwise the name, user and server properties
        // build a minimal connection, and any that are unset stay null.
        if (!read("app.connection").isEmpty()) {
            connection = gson.fromJson(read("app.connection"), ConnectionInfoModel.class);
        } else {
            connection = new ConnectionInfoModel();
            connection.setFriendly_name(System.getProperty("app.name"));
            connection.setUsername(System.getProperty("app.user"));
            connection.setDomain_url(System.getProperty("app.server"));
        }
        if (!read("app.config").isEmpty()) {
            // The config is saved before the activity is built, so it is in place when the screens
            // start.
            MyApplication.getInstance().getPrefManager().saveRemoteConfig(gson.fromJson(read("app.config"), RemoteConfigModel.class));
        }
        if (!read("app.data").isEmpty()) {
            // app.data maps table names to arrays of row objects. Every column value is stored as
            // text through getAsString, whatever its JSON type.
            JsonObject tables = JsonParser.parseString(read("app.data")).getAsJsonObject();
            for (String table : tables.keySet()) {
                for (JsonElement row : tables.getAsJsonArray(table)) {
                    ContentValues values = new ContentValues();
                    for (Map.Entry<String, JsonElement> column : row.getAsJsonObject().entrySet()) {
                        values.put(column.getKey(), column.getValue().getAsString());
                    }
                    DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase().insert(table, null, values);
                }
            }
        }
        // This always runs, so an unset property stores an empty notification.
        MyApplication.getInstance().getPrefManager().setStoreNotificationModel(read("app.notification"));
        if (!read("app.movies").isEmpty()) {
            // Each movie row first gets the connection's uid as connection_id. A connection_id
            // field in the JSON is put afterwards and overrides it.
            for (JsonElement movie : gson.fromJson(read("app.movies"), JsonElement.class).getAsJsonArray()) {
                ContentValues values = new ContentValues();
                values.put("connection_id", connection.getUid());
                for (Map.Entry<String, JsonElement> field : movie.getAsJsonObject().entrySet()) {
                    values.put(field.getKey(), field.getValue().getAsString());
                }
                DatabaseHelper.getInstance(MyApplication.getInstance()).getWritableDatabase().insert("movies", null, values);
            }
        }
        MyApplication.getInstance().getPrefManager().setDefaultThemeLayout(System.getProperty("app.theme", "L13"));
        // Robolectric's MediaPlayer plays nothing; it accepts every stream.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent intent = new Intent(MyApplication.getInstance(), DashBoardActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        // setup takes the activity through create, start, resume and visible. The sleep gives the
        // background thread time to post results, and idle then runs them on the paused main
        // looper.
        DashBoardActivity activity = Robolectric.buildActivity(DashBoardActivity.class, intent).setup().get();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Prints the class of the first fragment; a dashboard with no fragment makes get(0) throw.
        System.out.println("Screen: " + activity.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        Activity screen = activity;
        // Empty entries are skipped, including the single empty entry that an unset app.click
        // splits into.
        for (String click : System.getProperty("app.click", "").split(",")) {
            if (click.isEmpty()) continue;
            ArrayList<View> found = new ArrayList<>();
            screen.getWindow().getDecorView().findViewsWithText(found, click, View.FIND_VIEWS_WITH_TEXT);
            // A click target is looked up by its visible text first, then by its resource id name.
            View view = found.isEmpty() ? screen.findViewById(screen.getResources().getIdentifier(click, "id", screen.getPackageName())) : found.get(0);
            System.out.println("Click: " + click);
            view.performClick();
            settle();
            // A screen that hands on at its start (CategoryListActivity) is followed to the next.
            Intent next = shadowOf(screen).getNextStartedActivity();
            // Only intents with a component are followed. Each new activity is built with the
            // intent that started it, so it receives the same extras.
            while (next != null && next.getComponent() != null) {
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                settle();
                System.out.println("Screen: " + screen.getClass().getSimpleName());
                Bundle extras = next.getExtras() == null ? new Bundle() : next.getExtras();
                for (String key : extras.keySet()) {
                    // Bundle extras are printed through toString and all other values as JSON.
                    System.out.println("  extra " + key + ": " + (extras.get(key) instanceof Bundle ? extras.get(key) : gson.toJson(extras.get(key))));
                }
                next = shadowOf(screen).getNextStartedActivity();
            }
            print(screen.getWindow().getDecorView());
        }
    }

    /** Lets background work finish and the screen's short timers (up to a second) run. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        // idleFor advances the paused main looper's clock by a second, so posts delayed up to then
        // run. The second sleep and idle catch work that those callbacks started in the
        // background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One line for each visible view that has an id: the id and its text, if any. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        // App resource ids carry the package byte 0x7f in their top eight bits. Framework ids and
        // generated ids are left out, so getResourceEntryName only sees app ids.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            String name = view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + (view instanceof TextView ? ": " + ((TextView) view).getText() : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // An invisible or gone parent returns early at the top, so its whole subtree is
            // skipped.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
