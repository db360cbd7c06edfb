/*
 * Robolectric tests of the live TV programme guide in LiveTVActivity. setUp gives each test a
 * fresh database with four channels and their programmes, placed around a fixed NOW, and records
 * in played every source handed to ShadowMediaPlayer, so tests can check what was played and in
 * what order. Tests start the guide from a dashboard tile or from a live intent and then drive it
 * with clicks on programme views, key events and the options popup. openPopup has to run before
 * choose because choose reads the rows that openPopup laid out. Reminders and recordings are
 * checked through table counts and the shadow alarm manager, favourites through an EventBus
 * subscriber, and casting through the Cast session's RemoteMediaClient.
 */
package app.dashboard;

import static app.TestSupport.channel;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.currentDatabase;
import static app.TestSupport.newDatabase;
import static app.TestSupport.handOn;
import static app.TestSupport.idleUntil;
import static app.TestSupport.programme;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.text;
import static app.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ace.purpleiptv.player.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.services.RecordingService;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.events.FavouriteChangeEvent;
import app.utils.AppConstants;
import app.utils.RequestNames;

@RunWith(RobolectricTestRunner.class)
public class LiveEPGFragmentTest {
    /**
     * This is captured once when the class loads, so the programme times stored in setUp and the
     * times expected in assertions use the same instant.
     */
    private static final long NOW = System.currentTimeMillis();
    /**
     * This is an instance field, so each test starts with an empty list; the media info provider
     * set in setUp fills it.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        newDatabase();
        // castPlaying is static and would otherwise carry over from a cast test into later tests.
        LiveEPGFragment.castPlaying = false;
        // Every data source the shadow player prepares is recorded. Returning a default MediaInfo
        // gives the shadow the media info it needs for that source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // BBC gets 2 and CNN gets 1 in the fifth argument, and the default guide order in the
        // tests lists CNN before BBC; the alphabetical preference reverses that order.
        channel("live", null, "News", "101", 2, "BBC", 0);
        channel("live", null, "News", "102", 1, "CNN", 0);
        channel("live", null, "Sports", "201", 1, "ESPN", 0);
        // This is the only radio_streams channel, so the radio tile opens its category, Radio
        // Talk.
        channel("radio_streams", null, "Radio Talk", "301", 1, "Talk FM", 0);
        // The first argument is the lower-case channel name. Morning News runs from half an hour
        // before NOW to half an hour after it, and Weather starts one hour after NOW.
        programme("bbc", "Morning News", NOW - 1800000, NOW + 1800000);
        programme("bbc", "Weather", NOW + 3600000, NOW + 7200000);
        // Headlines runs from ten minutes before NOW to ten minutes after it, so it is current
        // when the guide opens.
        programme("cnn", "Headlines", NOW - 600000, NOW + 600000);
        programme("talk fm", "Phone In", NOW - 600000, NOW + 600000);
    }

    private static LiveTVActivity start(Intent intent) {
        // The guide builds its view only after it has loaded, so the helper idles until epg_view
        // exists and is visible before it returns.
        LiveTVActivity activity = Robolectric.buildActivity(LiveTVActivity.class, intent).setup().get();
        idleUntil(() -> activity.findViewById(R.id.epg_view) != null && activity.findViewById(R.id.epg_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent live(String mediaType) {
        // Builds a LiveTVActivity intent with the default connection and the given media type;
        // callers add further extras by chaining putExtra.
        Intent intent = new Intent(MyApplication.getInstance(), LiveTVActivity.class);
        intent.putExtra("connectionInfoModel", connection());
        intent.putExtra("media_type", mediaType);
        return intent;
    }

    private static List<String> texts(View view, List<String> into) {
        // Collects the text of every non-empty TextView under view, depth first and in child
        // order. Tests compare this flat list with the order of channel and programme rows they
        // expect in the guide.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static void clickProgramme(LiveTVActivity activity, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Finds views whose text matches the title and clicks the first one; get(0) throws if no
        // view matches. The looper is then idled so the effects of the click run.
        activity.findViewById(R.id.epg_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PopupWindow popup() {
        // The latest popup window recorded by the application shadow, or null if none has been
        // shown.
        return shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
    }

    /** Clicks the programme, waits for its options popup and returns its items. */
    private static List<String> openPopup(LiveTVActivity activity, String title) {
        // Kept so the wait below can tell a newly shown popup from one left over from an earlier
        // action.
        PopupWindow before = popup();
        clickProgramme(activity, title);
        idleUntil(() -> popup() != before && popup().isShowing());
        ViewGroup list = popup().getContentView().findViewById(R.id.recycler_popup);
        // RecyclerView rows exist only after a measure and layout pass, so the list is measured at
        // exactly 800 px wide and at most 4000 px high, then laid out, before its texts are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 800, list.getMeasuredHeight());
        return texts(list, new ArrayList<>());
    }

    private static void choose(String item) {
        ViewGroup list = popup().getContentView().findViewById(R.id.recycler_popup);
        // Clicks every row whose text equals item. Each row is cast to TextView, and the rows must
        // already have been laid out by openPopup.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(item)) list.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long count(String table) {
        // Number of rows in a table of the current test database; used for the reminders and
        // recording_schedules tables.
        return DatabaseUtils.queryNumEntries(currentDatabase().getReadableDatabase(), table);
    }

    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        // All alarms currently held by the shadow alarm manager, in the order it returns them.
        return shadowOf((AlarmManager) MyApplication.getInstance().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static void installRecordingPlugin() {
        // Registers a package under the recording plugin's package name with the shadow package
        // manager, so a lookup of the plugin finds it installed.
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = AppConstants.RECORDING_PLUGIN_PACKAGE;
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(MyApplication.getInstance().getPackageManager()).installPackage(plugin);
    }

    /**
     * EventBus subscriber that keeps every FavouriteChangeEvent in arrival order. Tests register
     * it just before a favourite action and unregister it afterwards; the full-screen tests use it
     * too.
     */
    public static class FavouriteEvents {
        public final List<FavouriteChangeEvent> events = new ArrayList<>();

        @Subscribe
        public void onFavouriteChanged(FavouriteChangeEvent event) {
            events.add(event);
        }
    }

    @Test
    public void radioTileOpensTheGuideOfTheFirstCategoryWithItsProgrammes() {
        storeConfig(config -> { });
        // The radio tile's intent opens the guide on Radio Talk, whose single row holds Talk FM
        // and its current programme.
        LiveTVActivity activity = start(click(startDashboard("L13", connection()), R.id.iv_radio));
        assertEquals("Radio Talk", text(activity, R.id.epg_group_name1));
        assertEquals(List.of("Talk FM", "Phone In"), texts(activity.findViewById(R.id.epg_view), new ArrayList<>()));
    }

    @Test
    public void liveTileOpensTheFirstCategoryWhereAClickPlaysAChannelAndTheSortPreferenceOrdersTheRows() {
        storeConfig(config -> { });
        LiveTVActivity activity = start(handOn(click(startDashboard("L13", connection()), R.id.ll_livetv)));
        assertEquals("News", text(activity, R.id.epg_group_name1));
        // In the default order CNN comes before BBC, and each channel name is followed by its
        // programmes in time order.
        assertEquals(List.of("CNN", "Headlines", "BBC", "Morning News", "Weather"), texts(activity.findViewById(R.id.epg_view), new ArrayList<>()));
        // Opening the guide alone must not start playback.
        assertTrue(played.isEmpty());

        // Clicking a current programme plays its channel. The expected URL is built from the
        // connection's server, user and password, with stream id 101 and a .ts ending.
        clickProgramme(activity, "Morning News");
        assertEquals(DataSource.toDataSource("http://127.0.0.1:8080/live/user/pass/101.ts"), played.get(0));
        assertEquals("Morning News", text(activity, R.id.epg_current_programme_name));
        assertEquals("Morning News today", text(activity, R.id.live_current_epg_description));

        // commit writes the preference at once, so the guide started below reads it.
        prefs().settingsEditor.putBoolean("sortalphabetically", true).commit();
        LiveChannelModel espn = new LiveChannelModel();
        // A stream id that is a full URL is played as given. ESPN is not in News, yet it is still
        // passed to the player as the current channel.
        espn.setStream_id("http://cdn.example/espn.m3u8");
        // currentlySelectedGroupName chooses the category that opens.
        Intent chosen = live("live").putExtra("currentlySelectedGroupName", "News").putExtra("currentPlayingChannel", espn);
        activity = start(chosen);
        // With sortalphabetically set, the BBC row and its programmes come before CNN.
        assertEquals(List.of("BBC", "Morning News", "Weather", "CNN", "Headlines"), texts(activity.findViewById(R.id.epg_view), new ArrayList<>()));
        assertEquals(DataSource.toDataSource("http://cdn.example/espn.m3u8"), played.get(1));
    }

    @Test
    public void aRefillFromTheActivitysChannelsShowsEachOnceAndMarksAPlainPlayingChannel() {
        storeConfig(config -> { });
        LiveChannelModel cnn = new LiveChannelModel();
        cnn.setStream_id("102");
        LiveTVActivity activity = start(live("live").putExtra("currentPlayingChannel", cnn));
        // The guide fragment is found in live_tv_container. Its channelList is copied into the
        // activity's channelsByGroup under News, so the refill below draws on the activity's
        // channels.
        LiveEPGFragment guide = (LiveEPGFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_tv_container);
        activity.channelsByGroup.put("News", new ArrayList<>(guide.channelList));
        // A granted storage-permission result is what triggers the refill in this test.
        guide.onRequestPermissionsResult(1, LiveEPGFragment.storagePermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        View epg = activity.findViewById(R.id.epg_view);
        // Each channel still appears once, even though the same channels now also sit in the
        // activity's map.
        assertEquals(List.of("CNN", "Headlines", "BBC", "Morning News", "Weather"), texts(epg, new ArrayList<>()));
        ArrayList<View> found = new ArrayList<>();
        epg.findViewsWithText(found, "CNN", View.FIND_VIEWS_WITH_TEXT);
        // The row that holds CNN, the playing channel with the plain stream id 102, is marked
        // selected.
        assertTrue(((View) found.get(0).getParent()).isSelected());
    }

    @Test
    public void aTapOnThePlayerPlaysThePlayingChannelInTheChosenPlayerAndNothingBeforeOnePlays() {
        storeConfig(config -> { });
        // The EPG player preference names an outside package. Storage permission is granted up
        // front so that no permission request shows up among the started activities.
        prefs().setPlayerForEpg("com.other.player");
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LiveTVActivity activity = start(live("live"));
        // Before any channel has played, a tap on the player starts nothing, so click returns
        // null.
        assertNull(click(activity, R.id.player_view));
        clickProgramme(activity, "Headlines");
        Intent external = click(activity, R.id.player_view);
        // The tap hands the playing channel's stream URL to the chosen package.
        assertEquals("com.other.player", external.getPackage());
        assertEquals("http://127.0.0.1:8080/live/user/pass/102.ts", external.getDataString());
    }

    @Test
    public void aProgrammesTimesShowInTheDevicesZone() {
        TimeZone device = TimeZone.getDefault();
        // The default zone is saved and replaced with a non-UTC zone, so the times must be
        // formatted in the device's zone to match; finally restores the saved zone for later
        // tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            storeConfig(config -> { });
            LiveTVActivity activity = start(live("live"));
            clickProgramme(activity, "Headlines");
            SimpleDateFormat format = new SimpleDateFormat(RequestNames.DEFAULT_TIME_FORMAT);
            // The expected text is the start and end of Headlines in DEFAULT_TIME_FORMAT, joined
            // by a dash with a space on each side.
            assertEquals(format.format(NOW - 600000) + " - " + format.format(NOW + 600000), text(activity, R.id.epg_current_programme_time));
        } finally {
            TimeZone.setDefault(device);
        }
    }

    @Test
    public void upFromTheFirstRowReachesTheBackIcon() {
        storeConfig(config -> { });
        LiveTVActivity activity = start(live("live"));
        // DPAD_UP on the first row moves focus out of the grid to the back icon.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(activity.findViewById(R.id.epg_back_icon1).isFocused());
    }

    @Test
    public void eachPopupActionDoesWhatItSays() {
        // Recording is enabled in the config, storage permission is granted and the plugin is
        // installed, so all recording options are offered.
        storeConfig(config -> config.setRecording("true"));
        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        installRecordingPlugin();
        LiveTVActivity activity = start(live("live"));
        clickProgramme(activity, "Morning News");
        // A click on a programme that is running plays it and opens no popup.
        assertNull(popup());
        // Weather starts one hour after NOW, and both the reminder alarm and the recording alarm
        // must fire at that time.
        long weatherStart = NOW + 3600000;

        // A future programme offers a reminder and a scheduled recording; Morning News, which is
        // already running, offers Play and Record now instead.
        assertEquals(List.of("Full screen", "Remind me", "Schedule recording", "Add to favourites", "Close"), openPopup(activity, "Weather"));
        choose("Remind me");
        // The wait compares the text exactly, including its trailing space.
        idleUntil(() -> "Program added to Reminder ".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count("reminders"));
        assertEquals(weatherStart, alarms().get(0).triggerAtTime);
        // The reminder alarm's pending intent targets RemainderListActivity.
        assertEquals(RemainderListActivity.class.getName(), shadowOf(alarms().get(0).operation).getSavedIntent().getComponent().getClassName());
        openPopup(activity, "Weather");
        choose("Remind me");
        // A second reminder for the same programme is refused with a different toast.
        idleUntil(() -> "This program is already added in Reminder".equals(ShadowToast.getTextOfLatestToast()));

        openPopup(activity, "Weather");
        choose("Schedule recording");
        idleUntil(() -> count("recording_schedules") == 1);
        // The recording alarm is taken as the last one, after the reminder alarm.
        ShadowAlarmManager.ScheduledAlarm recording = alarms().get(alarms().size() - 1);
        assertEquals(weatherStart, recording.triggerAtTime);
        Intent record = shadowOf(recording.operation).getSavedIntent();
        assertEquals(RecordingService.class.getName(), record.getComponent().getClassName());
        // The recording service gets BBC's stream URL and a name that starts with the programme
        // title and an underscore.
        assertEquals("http://127.0.0.1:8080/live/user/pass/101.ts", record.getStringExtra("url"));
        assertTrue(record.getStringExtra("name").startsWith("Weather_"));

        // With a reminder and a schedule in place, the popup drops both of those options and
        // offers removal of the schedule instead.
        assertEquals(List.of("Full screen", "Remove scheduled recording", "Add to favourites", "Close"), openPopup(activity, "Weather"));
        choose("Remove scheduled recording");
        idleUntil(() -> "Removed successfully.".equals(ShadowToast.getTextOfLatestToast()));
        // Removal deletes the schedule row and cancels its alarm, which leaves only the reminder
        // alarm.
        assertEquals(0, count("recording_schedules"));
        assertEquals(1, alarms().size());

        assertEquals(List.of("Play", "Record now", "Add to favourites", "Close"), openPopup(activity, "Morning News"));
        choose("Record now");
        // Record now first asks for confirmation, and the positive button starts the plugin.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent plugin = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppConstants.RECORDING_PLUGIN_PACKAGE, plugin.getPackage());
        assertEquals("http://127.0.0.1:8080/live/user/pass/101.ts", plugin.getStringExtra("url"));
        // Morning News has just under 30 minutes left. A value of at least 29 therefore fits a
        // duration counted in minutes; in seconds it would be about 1800.
        assertTrue(plugin.getLongExtra("duration", 0) >= 29);
        assertEquals(activity.getString(R.string.recording_started), ShadowToast.getTextOfLatestToast());

        FavouriteEvents favourites = new FavouriteEvents();
        // The subscriber is registered only around this action and unregistered before the
        // assertions, so no other event is counted.
        EventBus.getDefault().register(favourites);
        openPopup(activity, "Morning News");
        choose("Add to favourites");
        idleUntil(() -> !favourites.events.isEmpty());
        EventBus.getDefault().unregister(favourites);
        assertTrue(favourites.events.get(0).added);
        assertEquals("BBC", favourites.events.get(0).model.getName());
        // The favourite flag is also written to BBC's live_channels row, stream 101.
        assertEquals(1, DatabaseUtils.longForQuery(currentDatabase().getReadableDatabase(), "SELECT favourite FROM live_channels WHERE stream_id = '101'", null));
    }

    @Test
    public void recordingNeedsThePluginAndThePermission() {
        storeConfig(config -> config.setRecording("true"));
        LiveTVActivity activity = start(live("live"));
        // Without storage permission, the guide asks for it as soon as it starts, which shows up
        // as a started REQUEST_PERMISSIONS activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        clickProgramme(activity, "Headlines");
        openPopup(activity, "Headlines");
        choose("Record now");
        // Without the permission, Record now starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(MyApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openPopup(activity, "Headlines");
        choose("Record now");
        // With the permission granted but no plugin installed, Record now opens settings with the
        // recording plugin request name and tag.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsFragmentActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(RequestNames.RECORDING_PLUGIN, settings.getStringExtra("req_name"));
        assertEquals(12, settings.getIntExtra("req_tag", 0));
    }

    @Test
    public void castingThePlayingChannelLoadsItsHlsStreamIntoTheSession() {
        storeConfig(config -> { });
        LiveTVActivity activity = start(live("live"));
        // The cast button is shown in the guide.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mediaRouteButton).getVisibility());
        // Starting a session through the shared CastContext provides the RemoteMediaClient that
        // the guide loads media into.
        CastContext.getSharedInstance(activity).getSessionManager().startSession(new Intent());
        RemoteMediaClient client = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession().getRemoteMediaClient();

        clickProgramme(activity, "Morning News");
        idleUntil(() -> client.getMediaInfo() != null);
        MediaInfo media = client.getMediaInfo();
        // For casting, the URL ends in .m3u8 instead of .ts and is sent with the HLS MIME type,
        // with the channel name as the title.
        assertEquals("http://127.0.0.1:8080/live/user/pass/101.m3u8", media.getContentId());
        assertEquals("application/x-mpegurl", media.getContentType());
        assertEquals("BBC", media.getMetadata().getString(MediaMetadata.KEY_TITLE));
        // The static castPlaying flag is set while casting; setUp clears it for the next test.
        assertTrue(LiveEPGFragment.castPlaying);

        clickProgramme(activity, "Headlines");
        // Waits until the client holds a new MediaInfo object before reading CNN's URL.
        idleUntil(() -> client.getMediaInfo() != media);
        assertEquals("http://127.0.0.1:8080/live/user/pass/102.m3u8", client.getMediaInfo().getContentId());
        // Across both clicks only one source reached the local player.
        assertEquals(1, played.size());
    }

    @Test
    public void aRelativeRedirectOfTheCastStreamKeepsTheServersPort() throws Exception {
        // A local HTTP server on a free port. Paths under /live/ get a 302 with a relative
        // Location, and any other path gets a 200.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean live = exchange.getRequestURI().getPath().startsWith("/live/");
            if (live) exchange.getResponseHeaders().add("Location", "/hls/101/index.m3u8");
            // A length of -1 tells HttpServer that no response body follows.
            exchange.sendResponseHeaders(live ? 302 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            storeConfig(config -> { });
            ConnectionInfoModel connection = connection();
            // The connection points at the local server, so the live stream URL hits the redirect.
            connection.setDomain_url("http://127.0.0.1:" + server.getAddress().getPort());
            LiveTVActivity activity = start(live("live").putExtra("connectionInfoModel", connection));
            CastContext.getSharedInstance(activity).getSessionManager().startSession(new Intent());
            RemoteMediaClient client = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession().getRemoteMediaClient();
            clickProgramme(activity, "Morning News");
            idleUntil(() -> client.getMediaInfo() != null);
            // The relative Location must be resolved against the server's own host and port.
            assertEquals(connection.getDomain_url() + "/hls/101/index.m3u8", client.getMediaInfo().getContentId());
        } finally {
            // Stops the server even when an assertion fails.
            server.stop(0);
        }
    }
}
