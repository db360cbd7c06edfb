/*
 * Robolectric tests of the full-screen live player in LiveTVActivity, started with media type
 * live_fullscreen. They cover channel changes by keys and by number entry, category changes that
 * pass the parental PIN, the info bar's now and next, the row buttons, catch-up lists served by a
 * local PlayerApiServer, and channel reports. setUp stores four channels in three categories and
 * five back-to-back BBC programmes around NOW, and records every source given to ShadowMediaPlayer
 * in played. Time moves forward only when a test idles the main looper through advance, key or
 * idleUntil, so delayed work such as saving the recent channel or acting on an entered number runs
 * only after those calls. Tests that call serve keep the server in a field so that tearDown can
 * stop it.
 */
package app.dashboard;

import static app.TestSupport.assertNoPermission;
import static app.TestSupport.assertOpensSettings;
import static app.TestSupport.channel;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.currentDatabase;
import static app.TestSupport.handOn;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.prefs;
import static app.TestSupport.programme;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.text;
import static app.TestSupport.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.google.gson.JsonParser;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.PlayerModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.utils.RequestNames;
import provider.PlayerApiServer;

/** The full-screen player overlay in LiveTVActivity (media type live_fullscreen). */
@RunWith(RobolectricTestRunner.class)
public class LiveFullScreenFragmentTest {
    /**
     * Captured once when the class loads; programme times and the expected progress are measured
     * from it.
     */
    private static final long NOW = System.currentTimeMillis();
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Set by serve and stopped in tearDown.
     */
    private PlayerApiServer server;
    /**
     * Local midnight in epoch seconds, set by serve; it is used both for the catch-up timestamps
     * and for the expected timeshift start.
     */
    private long todayStart;

    @Before
    public void setUp() {
        newDatabase();
        storeConfig(config -> { });
        // catchUpRequestPending is static, so it is reset to keep state from an earlier test from
        // carrying over.
        LiveFullScreenFragment.catchUpRequestPending = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // Streams 101 and 102 are in News, 201 in Kids and 301 in Sports. Sports' channel gets 4
        // in the fifth argument, which number entry of 4 later selects. Kids gets 1 in the last
        // argument and is the category the tests open only with a PIN.
        channel("live", "1", "News", "101", 1, "BBC", 0);
        channel("live", "1", "News", "102", 2, "CNN", 0);
        channel("live", "2", "Kids", "201", 3, "Cartoons", 1);
        channel("live", "3", "Sports", "301", 4, "ESPN", 0);
        // BBC has five programmes in a row: one that has ended, Morning News running for an hour
        // around NOW, then Weather, Film and Late Show.
        programme("bbc", "Old News", NOW - 7200000, NOW - 3600000);
        programme("bbc", "Morning News", NOW - 1800000, NOW + 1800000);
        programme("bbc", "Weather", NOW + 1800000, NOW + 3600000);
        programme("bbc", "Film", NOW + 3600000, NOW + 9000000);
        programme("bbc", "Late Show", NOW + 9000000, NOW + 12600000);
    }

    @After
    public void tearDown() {
        // Only tests that called serve have a server to stop.
        if (server != null) server.stop();
    }

    /** What the player was given for the channels. */
    private static List<DataSource> streams(String... ids) {
        List<DataSource> streams = new ArrayList<>();
        // Expected provider URLs with a .ts ending for each stream id, in the given order, for
        // comparison with played as a whole.
        for (String id : ids) streams.add(DataSource.toDataSource("http://127.0.0.1:8080/live/user/pass/" + id + ".ts"));
        return streams;
    }

    private static void advance(long millis) {
        // Moves the shadow clock forward and runs the main-looper tasks that fall due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static LiveTVActivity start(ConnectionInfoModel connection, LiveChannelModel playing) {
        Intent intent = new Intent(MyApplication.getInstance(), LiveTVActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        intent.putExtra("media_type", "live_fullscreen");
        // playing may be null; in that case the player starts on the first channel of the first
        // category.
        intent.putExtra("currentPlayingChannel", playing);
        return started(intent);
    }

    private static LiveTVActivity started(Intent intent) {
        LiveTVActivity activity = Robolectric.buildActivity(LiveTVActivity.class, intent).setup().get();
        // Discards the first started activity, so tests that call getNextStartedActivity see only
        // what their own actions start.
        shadowOf(activity).getNextStartedActivity();
        // Returns only once the channel list has been given its adapter.
        idleUntil(() -> activity.findViewById(R.id.recycler_channels) != null
                && ((RecyclerView) activity.findViewById(R.id.recycler_channels)).getAdapter() != null);
        return activity;
    }

    private static void key(LiveTVActivity activity, int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list shows the category, then puts the remote's focus on its first row. */
    private static void focusRow(LiveTVActivity activity, String category) {
        idleUntil(() -> text(activity, R.id.text_channel_category_name).equals(category));
        // Lets the list's pending layout run, so a row exists to be focused.
        advance(100);
        // Robolectric keeps the activity's focused view apart from the views' own focus.
        View row = activity.findViewById(R.id.ll_live_channel_item);
        row.requestFocus();
        shadowOf(activity).setCurrentFocus(row);
    }

    private static long dbValue(String column, String streamId) {
        // Reads one numeric column of the channel row with the given stream id. The column name is
        // concatenated into the SQL and the id is bound as an argument.
        return DatabaseUtils.longForQuery(currentDatabase().getReadableDatabase(),
                "SELECT " + column + " FROM live_channels WHERE stream_id = ?", new String[]{streamId});
    }

    @Test
    public void opensOnTheFirstCategoryAndPlaysItsFirstChannelWithNowAndNextInTheInfoBar() {
        LiveTVActivity activity = start(connection(), null);
        // Without a given channel, the first channel of News plays as soon as the player starts.
        assertEquals(streams("101"), played);
        assertEquals("News", text(activity, R.id.text_channel_category_name));
        // The info bar appears after a short delay, so time is moved on before the test waits for
        // it.
        advance(300);
        idleUntil(() -> visible(activity, R.id.ll_epg_details));
        assertEquals("BBC", text(activity, R.id.live_classic_channel_name));
        assertEquals("Morning News today", text(activity, R.id.live_classic_current_epg_description));
        assertEquals("Weather", text(activity, R.id.live_classic_next_epg_name));
        assertEquals("Film", text(activity, R.id.live_classic_sec_next_epg_name));
        ProgressBar progress = activity.findViewById(R.id.live_classic_epg_progress);
        // Progress is counted in milliseconds over Morning News's hour: the maximum is 3600000,
        // and about 1800000 has passed since it began half an hour before NOW, with up to 100
        // seconds allowed for the test run.
        assertEquals(3600000, progress.getMax());
        assertTrue(progress.getProgress() >= 1800000 && progress.getProgress() < 1900000);

        // The speed display shows what P2PManager measures each second.
        ShadowTrafficStats.setTotalRxBytes(2048 + (int) TrafficStats.getTotalRxBytes());
        // 2048 bytes received within one second shows as 2.0 KB/s, after a down arrow.
        idleUntil(() -> text(activity, R.id.text_downloadspeed).endsWith("\u2193 2.0 KB/s"));

        // Back closes the info bar first; then the overlay opened from the guide gives way to it.
        LiveTVActivity guide = Robolectric.buildActivity(LiveTVActivity.class, new Intent(MyApplication.getInstance(), LiveTVActivity.class)
                .putExtra("connectionInfoModel", connection()).putExtra("media_type", "live")).setup().get();
        // This second activity is the guide. Tapping its player opens the overlay with rl_info
        // shown and makes the player MATCH_PARENT wide.
        idleUntil(() -> guide.findViewById(R.id.epg_view) != null);
        click(guide, R.id.player_view);
        idleUntil(() -> guide.findViewById(R.id.rl_info) != null && visible(guide, R.id.rl_info));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, guide.findViewById(R.id.vlc_player_view).getLayoutParams().width);
        guide.onBackPressed();
        assertFalse(visible(guide, R.id.rl_info));
        guide.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.findViewById(R.id.epg_view) != null && !guide.isFinishing());
        // MATCH_PARENT is -1, so a width above 0 means the player is back to a fixed size next to
        // the guide.
        assertTrue(guide.findViewById(R.id.vlc_player_view).getLayoutParams().width > 0);
    }

    @Test
    public void theInfoBarShowsOnlyThePlayingChannelsProgrammes() {
        // CNN gets exactly two programmes, so its info bar has a next programme but no second one.
        programme("cnn", "Headlines", NOW - 600000, NOW + 600000);
        programme("cnn", "Business", NOW + 600000, NOW + 1200000);
        LiveTVActivity activity = start(connection(), null);
        idleUntil(() -> text(activity, R.id.live_classic_sec_next_epg_name).equals("Film"));
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        idleUntil(() -> text(activity, R.id.live_classic_next_epg_name).equals("Business"));
        // An empty second-next field shows that BBC's Film is not carried over to CNN.
        assertEquals("", text(activity, R.id.live_classic_sec_next_epg_name));
    }

    @Test
    public void upDownAndNumberEntryChangeTheChannelAndThePlayedOneIsSavedAsRecent() {
        LiveTVActivity activity = start(connection(), null);
        // Down switches to CNN. After two seconds its stream has been played and saved as the last
        // played channel.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("CNN", text(activity, R.id.live_classic_channel_name));
        advance(2000);
        assertEquals(streams("101", "102"), played);
        idleUntil(() -> currentDatabase().getLastPlayedChannel(7) != null);
        assertEquals("102", currentDatabase().getLastPlayedChannel(7).getLiveTVModel().getStream_id());
        // Up wraps round from the first row to the playing last one, which is not started again.
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        advance(2000);
        // Still two sources: wrapping round to the channel that is already playing starts nothing.
        assertEquals(2, played.size());

        // Key 4 shows the entered digits, and after three seconds the channel given 4, ESPN on
        // stream 301, plays and its category Sports is shown.
        key(activity, KeyEvent.KEYCODE_4);
        assertTrue(visible(activity, R.id.rl_channel_by_number));
        assertEquals("4", text(activity, R.id.tv_channel_by_number));
        advance(3000);
        idleUntil(() -> played.size() == 3);
        assertEquals(streams("301").get(0), played.get(2));
        idleUntil(() -> text(activity, R.id.text_channel_category_name).equals("Sports"));
        // 9 matches no channel, so the not-found text appears and the box hides two seconds later.
        key(activity, KeyEvent.KEYCODE_9);
        advance(3000);
        idleUntil(() -> visible(activity, R.id.text_channel_by_number_not_found));
        advance(2000);
        assertFalse(visible(activity, R.id.rl_channel_by_number));

        // The home screen's preview plays the saved channel, and opens it full screen in its category.
        Intent fullScreen = click(startDashboard("L4", connection()), R.id.fl_player);
        // The intent from the L4 dashboard's preview opens the player on CNN in News, the saved
        // channel and its category.
        LiveTVActivity reopened = started(fullScreen);
        assertEquals("News", text(reopened, R.id.text_channel_category_name));
        assertEquals("102", LiveTVActivity.unwrap(reopened.currentPlayingChannel).getStream_id());
    }

    @Test
    public void leftAndRightChangeCategoryAndALockedOneOpensOnlyWithThePin() {
        // Setting a parental password makes the locked category ask for it.
        prefs().setParentalControlPassword("1234");
        LiveTVActivity activity = start(connection(), null);
        click(activity, R.id.open_channel_list);
        focusRow(activity, "News");
        // Right from News moves to Kids, which asks for the PIN; the correct PIN opens it.
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(pin).getView()).setText("1234");
        pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        focusRow(activity, "Kids");
        assertEquals("Cartoons", text(activity, R.id.txt_channel_name));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right again moves on to Sports without asking.
        focusRow(activity, "Sports");

        // Cancelling the PIN of a locked category passes over it in the same direction.
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        focusRow(activity, "News");
        // Only 101 was ever played, so moving between categories does not change the channel.
        assertEquals(streams("101"), played);
    }

    @Test
    public void aCategoryTakenFromTheActivitysChannelsKeepsThemWhenTheNextOneLoads() {
        LiveTVActivity activity = start(connection(), null);
        List<BaseModel> sports = new ArrayList<>(currentDatabase().getChannels(7, "Sports"));
        // This list object is put into the activity's channelsByGroup, so afterwards the test can
        // check that loading News did not empty or alter it.
        activity.channelsByGroup.put("Sports", sports);
        click(activity, R.id.open_channel_list);
        focusRow(activity, "News");
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        focusRow(activity, "Sports");
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        idleUntil(() -> "BBC".equals(text(activity, R.id.txt_channel_name)));
        // Sports still holds exactly ESPN after News has loaded.
        assertEquals(1, sports.size());
        assertEquals("ESPN", LiveTVActivity.unwrap(sports.get(0)).getName());
    }

    @Test
    public void downInACategoryWithoutThePlayingChannelGoesFromItsFirstRow() {
        LiveTVActivity activity = start(connection(), null);
        // Down first plays CNN. Later, in Sports, which does not contain CNN, Down starts from
        // Sports' first row and plays 301.
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        advance(2000);
        click(activity, R.id.open_channel_list);
        focusRow(activity, "News");
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        focusRow(activity, "Sports");
        // Back closes the list and leaves Sports as the current category for the next key.
        activity.onBackPressed();
        key(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        advance(2000);
        assertEquals(streams("101", "102", "301"), played);
    }

    @Test
    public void theButtonsActOnTheTappedRow() {
        LiveTVActivity activity = start(connection(), null);
        click(activity, R.id.open_channel_list);
        RecyclerView list = activity.findViewById(R.id.recycler_channels);
        idleUntil(() -> list.getChildCount() > 1);
        // Tapping the second row, CNN, makes the favourite button act on CNN instead of the
        // playing BBC.
        list.getChildAt(1).performClick();
        click(activity, R.id.iv_full_fav);
        assertEquals(1, dbValue("favourite", "102"));
        assertEquals(0, dbValue("favourite", "101"));
    }

    @Test
    public void favouriteLockSwitchPlayerAndRecordingActOnTheShownChannel() {
        storeConfig(config -> config.setRecording("true"));
        LiveTVActivity activity = start(connection(), null);
        LiveEPGFragmentTest.FavouriteEvents favourites = new LiveEPGFragmentTest.FavouriteEvents();
        EventBus.getDefault().register(favourites);
        click(activity, R.id.iv_full_fav);
        assertEquals(1, dbValue("favourite", "101"));
        // Two taps turn BBC's favourite on and then off, with one event for each tap.
        click(activity, R.id.iv_full_fav);
        EventBus.getDefault().unregister(favourites);
        assertEquals(0, dbValue("favourite", "101"));
        assertTrue(favourites.events.get(0).added && !favourites.events.get(1).added);

        // With no parental password set, the lock button opens the parental-control settings.
        assertOpensSettings(activity, R.id.iv_full_lock, RequestNames.PARENTAL_CONTROL, 3);
        prefs().setParentalControlPassword("1234");
        click(activity, R.id.iv_full_lock);
        idleUntil(() -> dbValue("parental_control", "102") == 1);
        assertEquals(0, dbValue("parental_control", "301"));
        click(activity, R.id.iv_full_lock);
        idleUntil(() -> dbValue("parental_control", "101") == 0);

        // Without the recording plugin installed, the recording button opens the plugin settings.
        assertOpensSettings(activity, R.id.iv_full_recording, RequestNames.RECORDING_PLUGIN, 12);

        // Switching the player restarts LiveTVActivity in live_fullscreen with the current
        // category and channel, and finishes this activity.
        Intent restart = click(activity, R.id.iv_switch_player);
        assertEquals("live_fullscreen", restart.getStringExtra("media_type"));
        assertEquals("News", restart.getStringExtra("currentlySelectedGroupName"));
        assertEquals("101", ((LiveChannelModel) restart.getParcelableExtra("currentPlayingChannel")).getStream_id());
        assertTrue(activity.isFinishing());
    }

    /** The provider's server with four programmes of channel 101: yesterday's, two archived today and one not archived. */
    private ConnectionInfoModel serve(boolean refusePost) throws Exception {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        // The hour, minute and second are cleared but the milliseconds are not; dividing by 1000
        // drops them, which gives local midnight in whole seconds.
        todayStart = midnight.getTimeInMillis() / 1000;
        // Single-quoted JSON parses because JsonParser reads leniently. Stream 101 gets four
        // hour-long shows: two hours before midnight, then 00:01, 01:01 without an archive, and
        // 02:01 today.
        server = new PlayerApiServer(JsonParser.parseString("{'username':'user','password':'pass','refuse_post':" + refusePost
                + ",'catchup':{'101':[" + show("Yesterday", todayStart - 7200, 1) + "," + show("Früh", todayStart + 60, 1) + ","
                + show("Not kept", todayStart + 3660, 0) + "," + show("Later", todayStart + 7260, 1) + "]}}").getAsJsonObject(), 0);
        ConnectionInfoModel connection = connection();
        connection.setDomain_url(server.url());
        return connection;
    }

    /** An hour-long programme. */
    private static String show(String title, long start, int archive) {
        // Each show ends 3600 seconds after it starts.
        return "{'title':'" + title + "','start_timestamp':" + start + ",'stop_timestamp':" + (start + 3600)
                + ",'has_archive':" + archive + "}";
    }

    private static List<String> catchUpShows(LiveTVActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_catch_up_channels);
        idleUntil(() -> list.getAdapter() != null);
        advance(100);
        List<String> shows = new ArrayList<>();
        // Reads each row as a TextView, in display order.
        for (int i = 0; i < list.getChildCount(); i++) shows.add(((TextView) list.getChildAt(i)).getText().toString());
        return shows;
    }

    /** The method and the given parameters of the server's request. */
    private String request(int index, String... params) {
        // Builds the method followed by the value of each named parameter, separated by spaces,
        // for example POST get_simple_data_table 101.
        StringBuilder request = new StringBuilder(server.requests.get(index).method);
        for (String param : params) request.append(' ').append(server.requests.get(index).params.get(param));
        return request.toString();
    }

    /** The catch-up tile's hand-on, in TV mode: the full-screen player on the catch-up list of its first channel. */
    private static LiveTVActivity catchUp(ConnectionInfoModel connection) {
        Intent intent = new Intent(MyApplication.getInstance(), CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connection);
        intent.putExtra("media_type", "catch_up");
        // The category list's intent for catch_up is passed through handOn and then started as the
        // full-screen player.
        return started(handOn(intent));
    }

    @Test
    @Config(qualifiers = "television")
    public void catchUpListsTodaysArchivedShowsAndPlaysOneWithItsTimeshiftUrl() throws Exception {
        ConnectionInfoModel connection = serve(false);
        LiveTVActivity activity = catchUp(connection);
        List<String> shows = catchUpShows(activity);
        // Only today's archived shows are listed, newest first: yesterday's show and the 01:01 one
        // without an archive are left out, so Later comes before Früh.
        assertEquals(2, shows.size());
        assertTrue(shows.get(0).endsWith("Later") && shows.get(1).endsWith("Früh"));
        assertEquals("BBC", text(activity, R.id.text_catch_up_channel_name));
        assertEquals("POST get_simple_data_table 101", request(0, "action", "stream_id"));

        ((ViewGroup) activity.findViewById(R.id.recycler_catch_up_channels)).getChildAt(1).performClick();
        // Row 1 is Früh, and tapping it starts VideoPlayerActivity.
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The start is Früh's todayStart plus 60 seconds, converted to milliseconds and written in
        // UTC as yyyy-MM-dd:HH-mm; the duration of 60 is its hour in minutes.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH-mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        assertEquals(server.url() + "/streaming/timeshift.php?username=user&password=pass&stream=101&start="
                        + format.format((todayStart + 60) * 1000) + "&duration=60",
                ((PlayerModel) player.getSerializableExtra("player_model")).getMedia_url());
        assertEquals("catchup", player.getStringExtra("whatfrom"));
        assertEquals("101", player.getStringExtra("Stream_ids"));

        // A server that refuses the POST (error code 5) is asked once more with the parameters in the URL.
        server.stop();
        connection = serve(true);
        assertEquals(2, catchUpShows(catchUp(connection)).size());
        // The second server saw exactly two requests: the refused POST and the GET retry, which
        // also carries the username.
        assertEquals(2, server.requests.size());
        assertEquals("GET get_simple_data_table user 101", request(1, "action", "username", "stream_id"));
    }

    @Test
    public void aReportReachesTheProviderWhenTheConfigAllowsIt() throws Exception {
        LiveTVActivity activity = start(serve(false), null);
        // The default config does not allow reporting, so the report button gives the
        // no-permission response.
        assertNoPermission(activity, R.id.iv_full_report);

        // Reporting is enabled and aimed at the local server; the activity picks up the change
        // without being restarted.
        storeConfig(config -> {
            config.setChannel_reporting("true");
            config.setDomain_url(server.url());
        });
        click(activity, R.id.iv_full_report);
        idleUntil(() -> activity.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));
        // The report carries the stream id, the channel name and the account password.
        assertEquals("POST report_channel 101 BBC pass", request(0, "action", "stream_id", "name", "password"));
    }

    @Test
    public void aReportThatCannotBeMadeSaysItFailed() {
        storeConfig(config -> config.setChannel_reporting("true"));
        LiveTVActivity activity = start(connection(), null);
        // Reporting is allowed, but no server is started for the default connection, so the
        // failure toast appears.
        click(activity, R.id.iv_full_report);
        idleUntil(() -> activity.getString(R.string.report_failed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
