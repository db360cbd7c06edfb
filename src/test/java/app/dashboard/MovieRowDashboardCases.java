/*
 * Shared tests for the movie-row dashboard layout: each concrete subclass supplies theme() and the
 * fragment class expected for it, and JUnit runs these inherited tests once per subclass. Each
 * test seeds the movies table through movie(), starts the dashboard, and waits on the movie row
 * (vodserieshg) or the menu row (recycler_connections) before clicking items and reading the
 * started intents. The cases cover row order and sorting, menu and tile routes, the parental
 * password prompt, redirection to data fetching when nothing is stored, the reload on a favourite
 * change, and, on a TV, backdrop lookups against local PlayerApiServer instances.
 */
package app.dashboard;

import static app.TestSupport.STORED_EXPIRY;
import static app.TestSupport.assertAccountExpiryAndTicker;
import static app.TestSupport.assertLogoutAndSwitchAccount;
import static app.TestSupport.assertOpened;
import static app.TestSupport.assertOpenedSettings;
import static app.TestSupport.assertOpens;
import static app.TestSupport.assertRecordingChooser;
import static app.TestSupport.click;
import static app.TestSupport.connection;
import static app.TestSupport.holdBackgroundTasks;
import static app.TestSupport.idleUntil;
import static app.TestSupport.newDatabase;
import static app.TestSupport.prefs;
import static app.TestSupport.startDashboard;
import static app.TestSupport.storeConfig;
import static app.TestSupport.storeNoticeUserInfoAndChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.MovieSeriesDetailActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.VodModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.events.FavouriteChangeEvent;
import app.utils.RequestNames;
import provider.PlayerApiServer;

/**
 * The cases of the movie-row screen (fragment_fourteen_dashboard), written twice in the app: each
 * subclass runs them for its theme code.
 */
public abstract class MovieRowDashboardCases {

    /**
     * Theme code handed to startDashboard in every test.
     */
    abstract String theme();

    /**
     * Class that the first fragment of the started dashboard must have.
     */
    abstract Class<?> fragment();

    @Before
    public void setUp() {
        newDatabase();
        storeConfig(config -> { });
    }

    /**
     * Most tests use this connection; individual tests then change its password, domain URL or
     * code-login data.
     */
    private static ConnectionInfoModel xtream() {
        ConnectionInfoModel connection = connection();
        connection.setType("xtream");
        return connection;
    }

    /**
     * uid goes into connection_id, so a row under another account (8) is stored but must not show;
     * parental is stored as 1 or 0.
     */
    private static void movie(long uid, String streamId, String name, int num, boolean parental) {
        ContentValues movie = new ContentValues();
        movie.put("connection_id", uid);
        movie.put("stream_id", streamId);
        movie.put("name", name);
        movie.put("num", num);
        movie.put("parental_control", parental ? 1 : 0);
        newDatabase().getWritableDatabase().insert("movies", null, movie);
    }

    private static RecyclerView row(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The names the movie row shows, once it shows the given number of movies. */
    private static List<String> movieRow(Activity activity, int count) {
        // Waits for both the adapter count and the child count, so that a view holder exists for
        // every position read below.
        RecyclerView row = row(activity, R.id.vodserieshg);
        idleUntil(() -> row.getAdapter() != null && row.getAdapter().getItemCount() == count && row.getChildCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(((TextView) row.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.vod_name)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the item at this adapter position, idles the main looper so the click's work runs,
     * and returns the next started intent, or null if none was started.
     */
    private static Intent clickItem(Activity activity, int rowId, int position) {
        row(activity, rowId).findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsAccountTickerMenuAndTheStoredMoviesInTheirOrder() {
        storeNoticeUserInfoAndChannel(7, "radio_streams");
        movie(7, "102", "Alpha", 2, false);
        movie(7, "101", "Zulu", 1, false);
        // Stored under account 8, so the row must leave it out while showing the two movies of
        // account 7.
        movie(8, "103", "Other account", 3, false);

        DashBoardActivity activity = startDashboard(theme(), xtream());
        assertEquals(fragment(), activity.getSupportFragmentManager().getFragments().get(0).getClass());
        // By default the row follows num: Zulu (1) comes before Alpha (2).
        assertEquals(List.of("Zulu", "Alpha"), movieRow(activity, 2));
        assertAccountExpiryAndTicker(activity, STORED_EXPIRY);
        assertEquals(View.GONE, activity.findViewById(R.id.text_no_data_found).getVisibility());
        RecyclerView menu = row(activity, R.id.recycler_connections);
        // This account shows 12 menu entries; the inactive code-login account further down shows
        // 13.
        assertEquals(12, menu.getAdapter().getItemCount());
        assertEquals("Search", ((TextView) menu.getChildAt(0).findViewById(R.id.menu_name)).getText().toString());

        // With the sort preference on, a fresh dashboard lists the same movies by name instead.
        prefs().setDefaultMoviesSort(true);
        assertEquals(List.of("Alpha", "Zulu"), movieRow(startDashboard(theme(), xtream()), 2));
    }

    @Test
    public void tilesAndMenuEntriesOpenTheirScreensAndTheAccountIconsLeave() {
        DashBoardActivity activity = startDashboard(theme(), xtream());
        // Waits until all 12 menu items are laid out, so clickItem can reach every position used
        // below.
        idleUntil(() -> row(activity, R.id.recycler_connections).getChildCount() == 12);
        // Each row holds a tile id, the menu position of the same entry, the expected activity and
        // its expected media type (null where none is checked); each route is tried both by the
        // tile and by the menu.
        Object[][] routes = {
                {R.id.ll_search, 0, UniversalSearchHistoryLiveActivity.class, "universal_search"},
                {R.id.ll_livetv, 1, CategoryListActivity.class, "live"},
                {R.id.ll_epg, 2, CategoryListActivity.class, "epg"},
                {R.id.ll_movies, 3, CategoryListActivity.class, "movie"},
                {R.id.ll_series, 4, CategoryListActivity.class, "series"},
                {R.id.ll_favourite, 6, UniversalSearchHistoryLiveActivity.class, "universal_favourite"},
                {R.id.ll_recent, 7, UniversalSearchHistoryLiveActivity.class, "universal_history"},
                {R.id.ll_catch_up, 8, CategoryListActivity.class, "catch_up"},
                {R.id.ll_multi_screen, 10, MultiScreenActivity.class, null},
                {R.id.ll_settings, 11, SettingsFragmentActivity.class, null},
        };
        for (Object[] route : routes) {
            assertOpens(activity, (int) route[0], (Class<?>) route[2], (String) route[3]);
            assertOpened(clickItem(activity, R.id.recycler_connections, (int) route[1]), (Class<?>) route[2], (String) route[3]);
        }
        // Entries opening settings: a view id, a menu position (-1 where only the icon exists),
        // the request name, and an int that assertOpenedSettings checks.
        Object[][] settings = {
                {R.id.ll_vpn, 5, RequestNames.VPN, 19},
                {R.id.ll_recording, 9, RequestNames.RECORDING_PLUGIN, 12},
                {R.id.iv_lock_app_list, -1, RequestNames.LOCKED_APP_LIST, 23},
                {R.id.iv_refresh, -1, RequestNames.REFRESH_DATA, 17},
        };
        for (Object[] route : settings) {
            // A negative position means the route is reached only through the icon, so the view is
            // clicked directly.
            assertOpenedSettings((int) route[1] < 0 ? click(activity, (int) route[0]) : clickItem(activity, R.id.recycler_connections, (int) route[1]),
                    (String) route[2], (int) route[3]);
        }
        assertRecordingChooser(activity);
        assertLogoutAndSwitchAccount(activity);
    }

    @Test
    public void aMovieOpensItsDetailsBehindTheParentalPasswordOrPlaysWithoutCredentials() {
        movie(7, "101", "Zulu", 1, false);
        movie(7, "102", "Locked", 2, true);
        // Setting this password puts the parental-flagged movie behind a prompt.
        prefs().setParentalControlPassword("1234");
        DashBoardActivity activity = startDashboard(theme(), xtream());
        movieRow(activity, 2);

        // The unlocked movie opens its details directly, carrying the model and its adapter
        // position.
        Intent detail = clickItem(activity, R.id.vodserieshg, 0);
        assertEquals(MovieSeriesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((VodModel) detail.getParcelableExtra("media_model")).getStream_id());
        assertEquals(0, detail.getIntExtra("adapterpos", -1));

        // Each click on the locked movie starts nothing and opens the password dialog; first a
        // wrong password is typed, then the right one.
        for (String password : new String[]{"0000", "1234"}) {
            assertNull(clickItem(activity, R.id.vodserieshg, 1));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the right password opened details: after this intent, nothing else was started.
        detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("102", ((VodModel) detail.getParcelableExtra("media_model")).getStream_id());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ConnectionInfoModel playlist = xtream();
        // An empty password together with a stream id that is a URL makes the click play the movie
        // instead of opening details.
        playlist.setPassword("");
        movie(7, "http://127.0.0.1/movie.mp4", "Aardvark", 0, false);
        prefs().setPlayerForMovie("vlc");
        DashBoardActivity other = startDashboard(theme(), playlist);
        // Aardvark has num 0, so it comes first among the three movies of account 7.
        movieRow(other, 3);
        Intent play = clickItem(other, R.id.vodserieshg, 0);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerModel player = (PlayerModel) play.getSerializableExtra("player_model");
        assertEquals("http://127.0.0.1/movie.mp4", player.getMedia_url());
        // The player chosen in the movie preference is passed on in the player model.
        assertEquals("vlc", player.getWhat());
    }

    @Test
    public void withoutStoredMoviesPortalAndCodeLoginFetchTheDataAndOthersShowNoData() {
        // A portal account with no stored movies goes to FetchDataActivity for movies, with both
        // flags set.
        ConnectionInfoModel portal = connection();
        portal.setType("portal");
        Intent fetch = startAndWaitForStart(portal);
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        assertEquals("movie", fetch.getStringExtra("media_type"));
        assertTrue(fetch.getBooleanExtra("fromMain", false));
        assertTrue(fetch.getBooleanExtra("isjumptodashboard", false));

        ConnectionInfoModel code = xtream();
        // Code-login data whose movie entry has status true also goes to fetching.
        code.setCodelogindata("{\"server_info\":{\"movie\":{\"type\":\"Xtream\",\"status\":true}}}");
        assertEquals(FetchDataActivity.class.getName(), startAndWaitForStart(code).getComponent().getClassName());

        // With status false, the dashboard shows the inactive-account toast and a menu of 13
        // entries instead.
        code.setCodelogindata("{\"server_info\":{\"movie\":{\"type\":\"Xtream\",\"status\":false}}}");
        DashBoardActivity inactive = startDashboard(theme(), code);
        idleUntil(() -> "This account is no longer Active".equals(ShadowToast.getTextOfLatestToast())
                && row(inactive, R.id.recycler_connections).getAdapter() != null);
        assertEquals(13, row(inactive, R.id.recycler_connections).getAdapter().getItemCount());

        // A plain xtream account without movies shows the no-data text, hides the row and starts
        // nothing.
        DashBoardActivity empty = startDashboard(theme(), xtream());
        idleUntil(() -> empty.findViewById(R.id.text_no_data_found).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.vodserieshg).getVisibility());
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    private Intent startAndWaitForStart(ConnectionInfoModel connection) {
        DashBoardActivity activity = startDashboard(theme(), connection);
        // The redirect starts only after background work, so the test waits for a started activity
        // before taking it.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aFavouriteChangeReloadsTheMovieRow() {
        movie(7, "101", "Zulu", 1, false);
        DashBoardActivity activity = startDashboard(theme(), xtream());
        movieRow(activity, 1);
        movie(7, "102", "Alpha", 2, false);
        // Background tasks run one at a time: this one holds the reload back. Meanwhile the row
        // shows none of the movies that its emptied list no longer holds.
        CountDownLatch reload = holdBackgroundTasks();
        try {
            // The event asks for a reload of the row; while the reload is held, the row has no
            // children.
            EventBus.getDefault().post(new FavouriteChangeEvent(true, 0, new com.purple.iptv.player.models.LiveChannelModel()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, row(activity, R.id.vodserieshg).getChildCount());
        } finally {
            reload.countDown();
        }
        // Once released, the reload picks up Alpha, stored after the first load, and lists both
        // movies in num order.
        assertEquals(List.of("Zulu", "Alpha"), movieRow(activity, 2));
    }

    /**
     * On a TV the row reports its selection: a second later the selected movie's backdrop is asked
     * for. A selection whose answer lacks the info shows the placeholder, and a failed GET retry
     * leaves the next lookup its own.
     */
    @Test
    @Config(qualifiers = "television")
    public void theSelectedMoviesBackdropComesFromGetVodInfoWithAGetRetryOnCode5() throws Exception {
        // The backdrops of the answers point at the first server: the image request shows that
        // the screen loads the backdrop it was given.
        JsonObject data = JsonParser.parseString("{\"username\":\"user\",\"password\":\"pass\"}").getAsJsonObject();
        // Server accepting user/pass; its movies answer, added next, maps vod 101 to a backdrop
        // path on this same server.
        PlayerApiServer server = new PlayerApiServer(data, 0);
        JsonObject movies = JsonParser.parseString("{\"101\":{\"o_name\":\"Zulu\",\"backdrop_path\":[\""
                + server.url() + "/backdrops/101.jpg\"]}}").getAsJsonObject();
        data.add("movies", movies);
        // This second server's data carries refuse_post and the same movies answer; the test
        // expects a POST to it followed by a GET retry.
        JsonObject refusingData = JsonParser.parseString("{\"username\":\"mu\",\"password\":\"mp\",\"refuse_post\":true}").getAsJsonObject();
        refusingData.add("movies", movies);
        PlayerApiServer refusing = new PlayerApiServer(refusingData, 0);
        try {
            movie(7, "101", "Zulu", 1, false);
            movie(7, "102", "Alpha", 2, false);
            ConnectionInfoModel connection = xtream();
            connection.setDomain_url(server.url());
            // Two requests are awaited: the get_vod_info POST for 101, then the GET of its
            // backdrop.
            DashBoardActivity activity = selectFirstMovie(connection, server, 2);
            assertRequest(server.requests.get(0), "POST", "user", "pass");
            assertEquals("GET /backdrops/101.jpg", server.requests.get(1).method + " " + server.requests.get(1).path);

            // The account's password has changed on the server: the answer for the next movie
            // lacks the info, and the backdrop is the placeholder, not the first movie's.
            data.addProperty("password", "changed");
            ((HorizontalGridView) row(activity, R.id.vodserieshg)).setSelectedPosition(1);
            // Advances past the one-second delay after the selection change, so the lookup for the
            // newly selected movie runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ImageView backdrop = activity.findViewById(R.id.iv_backgroundmanager);
            // The third request is the lookup for 102; the backdrop not being null here is the
            // placeholder, since the changed password leaves the answer without info.
            idleUntil(() -> server.requests.size() == 3 && backdrop.getDrawable() != null);
            assertEquals("102", server.requests.get(2).params.get("vod_id"));

            // A path that the server doesn't know fails the POST and its GET retry alike; the
            // next lookup below still gets its own GET retry.
            connection.setDomain_url(server.url() + "/moved");
            selectFirstMovie(connection, server, 5);
            assertEquals("GET /moved/player_api.php", server.requests.get(4).method + " " + server.requests.get(4).path);

            // The domain points to a port where nothing answers; the code-login data sends movie
            // lookups to the refusing server with mu/mp instead.
            connection.setDomain_url("http://127.0.0.1:1");
            connection.setCodelogindata("{\"server_info\":{\"movie\":{\"type\":\"Xtream\",\"status\":true,\"url\":\""
                    + refusing.url() + "\",\"username\":\"mu\",\"password\":\"mp\"}}}");
            selectFirstMovie(connection, refusing, 2);
            assertRequest(refusing.requests.get(0), "POST", "mu", "mp");
            assertRequest(refusing.requests.get(1), "GET", "mu", "mp");
            // The answer's backdrop still points at the first server, so its sixth request is the
            // backdrop of 101.
            idleUntil(() -> server.requests.size() == 6);
            assertEquals("/backdrops/101.jpg", server.requests.get(5).path);
        } finally {
            // Both servers are stopped even when an assertion fails.
            server.stop();
            refusing.stop();
        }
    }

    private DashBoardActivity selectFirstMovie(ConnectionInfoModel connection, PlayerApiServer server, int requests) {
        DashBoardActivity activity = startDashboard(theme(), connection);
        movieRow(activity, 2);
        // Lets the one-second selection delay pass before waiting for the requested count of
        // requests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> server.requests.size() >= requests);
        return activity;
    }

    private static void assertRequest(PlayerApiServer.Request request, String method, String user, String password) {
        assertEquals(method + " /player_api.php", request.method + " " + request.path);
        // The parameters must match exactly: credentials, the get_vod_info action and vod_id 101.
        assertEquals(Map.of("username", user, "password", password, "action", "get_vod_info", "vod_id", "101"), request.params);
    }
}
