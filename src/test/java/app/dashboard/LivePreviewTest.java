/*
 * Checks the dashboard's live preview tile on each theme in THEMES: every test seeds live_channels
 * and recent_channels rows under connection 7, starts the dashboard once per theme and watches the
 * Robolectric shadow media player the tile creates. setUp installs a create listener that appends
 * each new player's shadow to players, so playing() reads the newest one and waits until it
 * starts. The tests trace which channel is picked (latest recent play first, else category order),
 * the fallback to the next channel after a player error, the no-content state, clicks made before
 * loading, and the release of the old player when the fragment's view is rebuilt.
 */
package app.dashboard;

import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.holdBackgroundTasks;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.prefs;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The live preview tile of the themes that have one: L4, L5, L6, L7, L8, L9 and L11. */
@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest {
    /**
     * Each test loops over all of these on the same database, so rows inserted before a loop apply
     * to every theme in it.
     */
    private static final String[] THEMES = {"L4", "L5", "L6", "L7", "L8", "L9", "L11"};
    /**
     * Filled only by the create listener and never cleared, so the last element always belongs to
     * the most recently created player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Kept so that channel() and played() can insert rows directly.
        db = newDatabase().getWritableDatabase();
        storeConfig(config -> { });
        // Registers a listener on every shadow player created from now on; this is how the tests
        // reach a player the dashboard builds internally.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives every data source a default MediaInfo, so the shadow players can prepare and start
        // whatever URL the dashboard sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /**
     * The tile relies on the category and num values; category_name is "Group " plus the id, which
     * the full-screen intent later carries as the group name.
     */
    private void channel(String streamId, int num, String category) {
        ContentValues values = new ContentValues();
        values.put("connection_id", 7);
        values.put("stream_type", "live");
        values.put("stream_id", streamId);
        values.put("num", num);
        values.put("category_id", category);
        values.put("category_name", "Group " + category);
        db.insert("live_channels", null, values);
    }

    /**
     * A larger played_at counts as more recent: with 12 at 200 and 11 at 100, channel 12 is the
     * one the tile plays.
     */
    private void played(String streamId, long at) {
        ContentValues values = new ContentValues();
        values.put("connection_id", 7);
        values.put("stream_id", streamId);
        values.put("played_at", at);
        db.insert("recent_channels", null, values);
    }

    /** Whether the preview shows its no-content text; the ninth theme has none. */
    private static boolean noContent(DashBoardActivity activity) {
        // The id is looked up first because the L9 layout has no such view, so visible() would
        // otherwise be asked about a view that isn't there.
        return activity.findViewById(R.id.txt_no_content) != null && visible(activity, R.id.txt_no_content);
    }

    /** The player of the last dashboard started, once it plays. */
    private ShadowMediaPlayer playing() {
        // Read before waiting: the dashboard has already created its player, and the wait only
        // lets the preparation finish.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        idleUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        return player;
    }

    @Test
    public void playsTheFirstChannelOfTheFirstCategoryTheNextAfterAnErrorAndOpensItFullScreen() {
        // Category 2 is inserted first and holds only 21, so 21 plays first; within category 1, 11
        // (num 2) comes before 12 (num 3) despite being inserted later.
        channel("21", 1, "2");
        channel("12", 3, "1");
        channel("11", 2, "1");
        for (String theme : THEMES) {
            DashBoardActivity activity = startDashboard(theme, connection());
            ShadowMediaPlayer player = playing();
            // The expected URL combines the connection's host, user and password with the stream
            // id plus ".ts"; the theme is the message, naming the failing layout.
            assertEquals(theme, "http://127.0.0.1:8080/live/user/pass/21.ts", player.getSourceUri().toString());
            assertFalse(noContent(activity));

            // Returns the intent the click started; the full-screen screen gets the playing
            // channel and its group name.
            Intent fullScreen = click(activity, R.id.fl_player);
            assertEquals(LiveTVActivity.class.getName(), fullScreen.getComponent().getClassName());
            assertEquals("live_fullscreen", fullScreen.getStringExtra("media_type"));
            assertEquals("Group 2", fullScreen.getStringExtra("currentlySelectedGroupName"));
            LiveChannelWithEpgModel channel = fullScreen.getParcelableExtra("currentPlayingChannel");
            assertEquals("21", channel.getLiveTVModel().getStream_id());
        }
        // With channel 21 gone, only category 1 is left, so every theme's tile now starts with 11.
        db.delete("live_channels", "stream_id = ?", new String[]{"21"});
        for (String theme : THEMES) {
            startDashboard(theme, connection());
            ShadowMediaPlayer player = playing();
            assertEquals(theme, "http://127.0.0.1:8080/live/user/pass/11.ts", player.getSourceUri().toString());
            // The error makes the same player move on to 12, the next channel of the category, and
            // start it.
            player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            idleUntil(() -> player.getSourceUri().toString().endsWith("/12.ts")
                    && player.getState() == ShadowMediaPlayer.State.STARTED);
        }
    }

    @Test
    public void playsTheLastPlayedChannelAndAStreamIdThatIsAUrlAsItIs() {
        channel("11", 1, "1");
        channel("12", 2, "1");
        channel("http://127.0.0.1:9000/news.m3u8", 3, "2");
        // Recent plays take priority over category order: 12 has the latest played_at, so it plays
        // although 11 has the lower num.
        played("12", 200);
        played("11", 100);
        for (String theme : THEMES) {
            startDashboard(theme, connection());
            assertEquals(theme, "http://127.0.0.1:8080/live/user/pass/12.ts", playing().getSourceUri().toString());
        }
        // Now the newest play is a stream id that is itself a URL; the tile passes it to the
        // player unchanged instead of building a server path.
        played("http://127.0.0.1:9000/news.m3u8", 300);
        for (String theme : THEMES) {
            startDashboard(theme, connection());
            assertEquals(theme, "http://127.0.0.1:9000/news.m3u8", playing().getSourceUri().toString());
        }
    }

    @Test
    public void showsNoContentAndOpensNothingWithoutAChannel() {
        for (String theme : THEMES) {
            DashBoardActivity activity = startDashboard(theme, connection());
            // Waiting for the spinner to hide marks the end of the attempt to load a channel.
            idleUntil(() -> !visible(activity, R.id.progressBar_player));
            // Every theme except L9 shows the no-content text; L9 has no such view.
            assertEquals(theme, !theme.equals("L9"), noContent(activity));
            // Null means no activity was started.
            assertNull(theme, click(activity, R.id.fl_player));
        }
        // A source that the player can't take ends the same way, without a spinner left turning.
        channel("11", 1, "1");
        // Makes setDataSource throw an IOException for exactly this channel's URL, so the player
        // never gets a usable source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(MyApplication.getInstance(),
                Uri.parse("http://127.0.0.1:8080/live/user/pass/11.ts"), null, null), new IOException("bad source"));
        for (String theme : THEMES) {
            DashBoardActivity activity = startDashboard(theme, connection());
            idleUntil(() -> !visible(activity, R.id.progressBar_player));
            assertEquals(theme, !theme.equals("L9"), noContent(activity));
        }
    }

    @Test
    public void aFailingLastPlayedChannelGivesWayToTheCategoryUntilNoChannelIsLeft() {
        channel("11", 1, "1");
        channel("12", 2, "1");
        // 11 is the last played, so it is tried first; after it fails, the tile falls back to the
        // category, where 12 is the only remaining choice.
        played("11", 100);
        for (String theme : THEMES) {
            DashBoardActivity activity = startDashboard(theme, connection());
            ShadowMediaPlayer player = playing();
            assertEquals(theme, "http://127.0.0.1:8080/live/user/pass/11.ts", player.getSourceUri().toString());
            player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            idleUntil(() -> player.getSourceUri().toString().endsWith("/12.ts")
                    && player.getState() == ShadowMediaPlayer.State.STARTED);
            // The second error leaves no untried channel: the player stays in ERROR, the spinner
            // hides and the no-content text shows.
            player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            idleUntil(() -> !visible(activity, R.id.progressBar_player));
            assertEquals(theme, ShadowMediaPlayer.State.ERROR, player.getState());
            assertEquals(theme, !theme.equals("L9"), noContent(activity));
        }
    }

    @Test
    public void aClickBeforeTheChannelIsLoadedOpensNothing() {
        channel("11", 1, "1");
        for (String theme : THEMES) {
            // While the latch is held, background tasks cannot run, so the channel is still
            // unloaded when the click happens.
            CountDownLatch busy = holdBackgroundTasks();
            try {
                DashBoardActivity activity = startDashboard(theme, connection());
                assertNull(theme, click(activity, R.id.fl_player));
            } finally {
                // Released in finally so that a failed assertion doesn't leave background tasks
                // blocked for the themes after it.
                busy.countDown();
            }
            // Confirms that the held load finishes once released.
            playing();
        }
    }

    @Test
    public void pausingWhilePreparingKeepsTheChannelAndANewViewReleasesTheOldPlayerAndSurface() {
        channel("11", 1, "1");
        channel("12", 2, "1");
        for (String theme : THEMES) {
            // MediaInfo(1000, 500) sets a 1000 ms duration and a 500 ms preparation delay, which
            // keeps the first player in PREPARING long enough to pause it.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 500));
            prefs().setDefaultThemeLayout(theme);
            ActivityController<DashBoardActivity> controller = Robolectric.buildActivity(DashBoardActivity.class,
                    new Intent(MyApplication.getInstance(), DashBoardActivity.class).putExtra("connectionInfoModel", connection())).setup();
            ShadowMediaPlayer first = players.get(players.size() - 1);
            // Sets the shadow's handling of calls made in an invalid state to EMULATE, so calls
            // made during the paused preparation go through device-like handling.
            first.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            idleUntil(() -> first.getState() == ShadowMediaPlayer.State.PREPARING);
            controller.pause();
            shadowOf(Looper.getMainLooper()).idle();
            // Resets the provider to no delay, so the player created on resume can start right
            // away.
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
            controller.resume();
            // After pausing mid-preparation, resume plays the same channel 11 rather than moving
            // on to 12.
            assertEquals(theme, "http://127.0.0.1:8080/live/user/pass/11.ts", playing().getSourceUri().toString());

            FragmentManager fragments = controller.get().getSupportFragmentManager();
            Fragment dashboard = fragments.findFragmentById(android.R.id.content);
            TextureView texture = controller.get().findViewById(R.id.texture_view);
            // The listener must hand the destroyed surface back with true, which under
            // TextureView's contract means the view releases it itself.
            texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 1, 1);
            assertTrue(theme, texture.getSurfaceTextureListener().onSurfaceTextureDestroyed(new SurfaceTexture(0)));
            // Detaching and reattaching the fragment rebuilds its view; by then the first player
            // must have been released, which the END state shows.
            fragments.beginTransaction().detach(dashboard).commitNow();
            fragments.beginTransaction().attach(dashboard).commitNow();
            assertEquals(theme, ShadowMediaPlayer.State.END, first.getState());
        }
    }
}
