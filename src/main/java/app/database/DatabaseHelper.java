/*
 * Keeps the app's SQLite data in a single database file, reached through one process-wide helper
 * returned by getInstance. Every channel list comes from the private getChannels, which turns any
 * live_channels query into LiveChannelModel objects; the guide variants wrap those and attach each
 * channel's programmes from the epg table. The other methods each read or write one table: expiry
 * dates, pinned apps, recently played channels, reminders, recording schedules, external players
 * and movies. The tables are created once in onCreate, and each reader opens its own cursor and
 * closes it through try-with-resources.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RecordingScheduleModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the playlists' channels, their guide programmes and movies, the
 * accounts' user info, reminders, scheduled recordings and the external players.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "iptv.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * The one instance shared by all callers; it is set lazily and only under the class lock in
     * getInstance.
     */
    private static DatabaseHelper instance;

    /**
     * Synchronized, so two threads arriving at first use cannot build two helpers. The application
     * context is kept rather than the caller's, so the singleton does not hold on to an activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * SQLiteOpenHelper opens the file lazily, on the first getReadableDatabase or
     * getWritableDatabase call, and runs onCreate at that point if the file is new.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file is first created, inside the transaction SQLiteOpenHelper
     * opens for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The apps the user pinned to the dashboard, in the order they were added.
        db.execSQL("CREATE TABLE external_apps (uid INTEGER PRIMARY KEY AUTOINCREMENT, player_name TEXT,"
                + " player_package_name TEXT)");
        // Holds one row per connection; the primary key rejects a second plain insert for the same
        // connection.
        db.execSQL("CREATE TABLE xstream_user_info (connection_id INTEGER PRIMARY KEY, expiry_date TEXT)");
        // favourite, parental_control and archive hold 0 or 1; getChannels reads any value other
        // than 1 as false.
        db.execSQL("CREATE TABLE live_channels (connection_id INTEGER, stream_type TEXT, stream_id TEXT, num INTEGER,"
                + " name TEXT, stream_icon TEXT, epg_channel_id TEXT, category_id TEXT, category_name TEXT,"
                + " favourite INTEGER DEFAULT 0, parental_control INTEGER DEFAULT 0, archive INTEGER DEFAULT 0)");
        // The channels played, with the time each was played last (ms).
        db.execSQL("CREATE TABLE recent_channels (connection_id INTEGER, stream_id TEXT, played_at INTEGER,"
                + " PRIMARY KEY (connection_id, stream_id))");
        // Programmes link to channels through epg_channel_id; start and end times are stored as
        // numbers and read back as longs.
        db.execSQL("CREATE TABLE epg (epg_channel_id TEXT, programme_title TEXT, programme_desc TEXT,"
                + " start_time INTEGER, end_time INTEGER)");
        // This table has no key, so addReminder checks for an existing row itself before it
        // inserts.
        db.execSQL("CREATE TABLE reminders (connection_id INTEGER, stream_id TEXT, programme_title TEXT,"
                + " start_time INTEGER, end_time INTEGER)");
        // uid is an INTEGER PRIMARY KEY and so is the rowid, which is the value insert returns in
        // addRecordingSchedule.
        db.execSQL("CREATE TABLE recording_schedules (uid INTEGER PRIMARY KEY AUTOINCREMENT, connection_id INTEGER,"
                + " show_name TEXT, channel_name TEXT, start_time INTEGER, end_time INTEGER, url TEXT,"
                + " record_path TEXT, status TEXT, pkg_name TEXT)");
        db.execSQL("CREATE TABLE external_players (package_name TEXT)");
        // Movies are kept apart from live_channels and are read by getMovies, which maps its own
        // set of columns.
        db.execSQL("CREATE TABLE movies (connection_id INTEGER, stream_id TEXT, num INTEGER, name TEXT,"
                + " stream_icon TEXT, category_id TEXT, parental_control INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns null when the connection has no row; only the expiry date is filled in.
     */
    public XstreamUserInfoModel getXstreamUserInfo(long connectionId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT expiry_date FROM xstream_user_info WHERE connection_id = ?",
                new String[]{String.valueOf(connectionId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            XstreamUserInfoModel model = new XstreamUserInfoModel();
            model.setExpiry_date(cursor.getString(0));
            return model;
        }
    }

    /**
     * There is no duplicate check: adding the same package twice stores two rows with separate
     * uids.
     */
    public void addExternalApp(ExternalAppModel model) {
        ContentValues values = new ContentValues();
        values.put("player_name", model.getPlayer_name());
        values.put("player_package_name", model.getPlayer_package_name());
        getWritableDatabase().insert("external_apps", null, values);
    }

    /**
     * AUTOINCREMENT never reuses a uid, so sorting by it keeps the earliest-added app first, even
     * after deletions.
     */
    public List<ExternalAppModel> getAddedExternalApps() {
        List<ExternalAppModel> apps = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT uid, player_name, player_package_name FROM external_apps ORDER BY uid", null)) {
            while (cursor.moveToNext()) {
                ExternalAppModel model = new ExternalAppModel();
                model.setUid(cursor.getLong(0));
                model.setPlayer_name(cursor.getString(1));
                model.setPlayer_package_name(cursor.getString(2));
                apps.add(model);
            }
        }
        return apps;
    }

    /**
     * Deleting an unknown uid changes nothing.
     */
    public void deleteExternalApp(long uid) {
        getWritableDatabase().delete("external_apps", "uid = ?", new String[]{String.valueOf(uid)});
    }

    /**
     * This query is not limited to one connection: it returns the radio streams of every stored
     * connection, by number.
     */
    public List<LiveChannelModel> getRadioChannels() {
        return getChannels("SELECT * FROM live_channels WHERE stream_type = ? ORDER BY num", "radio_streams");
    }

    /**
     * The connection's categories of the stream type, each as its lowest-numbered channel, in
     * number order. Every caller passes true for byCategory.
     */
    public List<LiveChannelModel> getLiveChannels(long connectionId, boolean byCategory, String streamType) {
        // With a single MIN aggregate, SQLite fills the bare columns of SELECT * from the row
        // holding that minimum, so each result row is a real channel. getChannels ignores the
        // extra MIN(num) column. Example: a category with channels 5, 2 and 9 yields channel 2,
        // and the groups are ordered by those numbers.
        return getChannels("SELECT *, MIN(num) FROM live_channels WHERE connection_id = ? AND stream_type = ?"
                + " GROUP BY category_id ORDER BY num", String.valueOf(connectionId), streamType);
    }

    /** The live channel that the connection played last, or null. */
    public LiveChannelWithEpgModel getLastPlayedChannel(long connectionId) {
        // Selecting live_channels.* gives getChannels every column it reads. The join keeps only
        // played channels that are still stored with stream type live, newest played_at first, and
        // returns one row.
        List<LiveChannelWithEpgModel> channels = wrap(getChannels("SELECT live_channels.* FROM recent_channels"
                + " JOIN live_channels ON live_channels.connection_id = recent_channels.connection_id"
                + " AND live_channels.stream_id = recent_channels.stream_id"
                + " WHERE recent_channels.connection_id = ? AND live_channels.stream_type = ?"
                + " ORDER BY played_at DESC LIMIT 1", String.valueOf(connectionId), "live"));
        // The list is empty when nothing has been played, or when the played channel is no longer
        // in live_channels.
        return channels.isEmpty() ? null : channels.get(0);
    }

    /** The connection's live channel of the number, or null. */
    public LiveChannelWithEpgModel findChannelByNumber(long connectionId, long number) {
        // The number is bound as text; the INTEGER affinity of num converts it, so the text 7
        // matches a stored 7.
        List<LiveChannelWithEpgModel> channels = wrap(getChannels("SELECT * FROM live_channels WHERE connection_id = ?"
                + " AND stream_type = ? AND num = ? LIMIT 1", String.valueOf(connectionId), "live", String.valueOf(number)));
        return channels.isEmpty() ? null : channels.get(0);
    }

    /** Stores the channel as the connection's channel played last. */
    public void saveRecentChannel(long connectionId, String streamId) {
        ContentValues values = new ContentValues();
        values.put("connection_id", connectionId);
        values.put("stream_id", streamId);
        values.put("played_at", System.currentTimeMillis());
        // The (connection_id, stream_id) primary key makes a replay of the same channel replace
        // its row, so each channel keeps a single row holding its latest time.
        getWritableDatabase().insertWithOnConflict("recent_channels", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Locks or unlocks every channel of the category. */
    public void setCategoryParentalControl(long connectionId, String categoryId, boolean locked) {
        ContentValues values = new ContentValues();
        values.put("parental_control", locked ? 1 : 0);
        // This update matches on category_id, while the list queries select by category_name. Rows
        // of other connections are untouched.
        getWritableDatabase().update("live_channels", values, "connection_id = ? AND category_id = ?",
                new String[]{String.valueOf(connectionId), categoryId});
    }

    // The full-screen channel lists of a category. No channel is hidden here, so the Visible
    // queries list them all; the flag that the list passes to them (false) is not used.
    public List<LiveChannelModel> getChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "live", false, false);
    }

    public List<LiveChannelModel> getSortedChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "live", true, false);
    }

    public List<LiveChannelModel> getVisibleChannels(long connectionId, String category, boolean all) {
        return getChannels(connectionId, category);
    }

    public List<LiveChannelModel> getSortedVisibleChannels(long connectionId, String category, boolean all) {
        return getSortedChannels(connectionId, category);
    }

    public List<LiveChannelModel> getFilteredChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "live", false, true);
    }

    public List<LiveChannelModel> getSortedFilteredChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "live", true, true);
    }

    public List<LiveChannelModel> getFilteredVisibleChannels(long connectionId, String category, boolean all) {
        return getFilteredChannels(connectionId, category);
    }

    public List<LiveChannelModel> getSortedFilteredVisibleChannels(long connectionId, String category, boolean all) {
        return getSortedFilteredChannels(connectionId, category);
    }

    public List<LiveChannelModel> getRadioChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "radio_streams", false, false);
    }

    public List<LiveChannelModel> getSortedRadioChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "radio_streams", true, false);
    }

    public List<LiveChannelModel> getFilteredRadioChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "radio_streams", false, true);
    }

    public List<LiveChannelModel> getSortedFilteredRadioChannels(long connectionId, String category) {
        return categoryChannels(connectionId, category, "radio_streams", true, true);
    }

    /**
     * The category's channels of the stream type, by number or, sorted, by name; filtered leaves
     * out the locked channels.
     */
    private List<LiveChannelModel> categoryChannels(long connectionId, String category, String streamType,
                                                    boolean sorted, boolean filtered) {
        // Only fixed strings are joined into the SQL; the three values go in as bind arguments.
        // Matching on category_name lists together the channels of different category ids that
        // share a name. NOCASE folds ASCII case, so bbc sorts before CNN, where a plain binary
        // sort would put it after.
        return getChannels("SELECT * FROM live_channels WHERE connection_id = ? AND stream_type = ? AND category_name = ?"
                        + (filtered ? " AND parental_control = 0" : "")
                        + " ORDER BY " + (sorted ? "name COLLATE NOCASE" : "num"),
                String.valueOf(connectionId), streamType, category);
    }

    /**
     * Each guide model is given only its channel; channelsWithEpg sets the programme list
     * afterwards when it is needed.
     */
    private static List<LiveChannelWithEpgModel> wrap(List<LiveChannelModel> channels) {
        List<LiveChannelWithEpgModel> models = new ArrayList<>();
        for (LiveChannelModel channel : channels) {
            LiveChannelWithEpgModel model = new LiveChannelWithEpgModel();
            model.setLiveTVModel(channel);
            models.add(model);
        }
        return models;
    }

    public List<LiveChannelWithEpgModel> getChannelsWithEpg(long connectionId, String categoryName) {
        return channelsWithEpg("num", connectionId, categoryName);
    }

    public List<LiveChannelWithEpgModel> getChannelsWithEpgAlphabetical(long connectionId, String categoryName) {
        return channelsWithEpg("name COLLATE NOCASE", connectionId, categoryName);
    }

    /** In the order the playlist gave them. The flag that the guide passes (false) is not used. */
    public List<LiveChannelWithEpgModel> getChannelsWithEpgCustom(long connectionId, String categoryName, boolean all) {
        return channelsWithEpg("rowid", connectionId, categoryName);
    }

    /**
     * The order text is joined into the SQL as given, so only the fixed orders of the three public
     * callers reach it. Stream type is not filtered, so every type in the category is listed.
     */
    private List<LiveChannelWithEpgModel> channelsWithEpg(String order, long connectionId, String categoryName) {
        List<LiveChannelWithEpgModel> channels = wrap(getChannels("SELECT * FROM live_channels WHERE connection_id = ?"
                + " AND category_name = ? ORDER BY " + order, String.valueOf(connectionId), categoryName));
        for (LiveChannelWithEpgModel channel : channels) {
            // Each channel costs one more query for its programmes. Channels sharing a guide id
            // each get their own list of the same programmes.
            channel.setEpg_list(getEpgList(channel.getLiveTVModel().getEpg_channel_id()));
        }
        return channels;
    }

    /**
     * String.valueOf turns a null id into the text null, so the bind argument is never null.
     * Programmes come back earliest start first.
     */
    public List<EPGModel> getEpgList(String epgChannelId) {
        List<EPGModel> programmes = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT programme_title, programme_desc, start_time, end_time"
                + " FROM epg WHERE epg_channel_id = ? ORDER BY start_time", new String[]{String.valueOf(epgChannelId)})) {
            while (cursor.moveToNext()) {
                EPGModel model = new EPGModel();
                model.setProgramme_title(cursor.getString(0));
                model.setProgramme_desc(cursor.getString(1));
                model.setStart_time(cursor.getLong(2));
                model.setEnd_time(cursor.getLong(3));
                programmes.add(model);
            }
        }
        return programmes;
    }

    public void updateFavourite(long connectionId, String streamId, boolean favourite, String name) {
        ContentValues values = new ContentValues();
        values.put("favourite", favourite ? 1 : 0);
        // The name must match as well as the stream id. When the name differs, no row changes and
        // nothing reports it.
        getWritableDatabase().update("live_channels", values, "connection_id = ? AND stream_id = ? AND name = ?",
                new String[]{String.valueOf(connectionId), streamId, name});
    }

    /** Stores the reminder: 0 when it is new, otherwise the number of times it is stored already. */
    public long addReminder(long connectionId, String streamId, String title, long startTime, long endTime) {
        // A duplicate is judged by connection, stream and start time only; title and end time are
        // not compared. Example: adding the same programme twice returns 0 and then 1, and the
        // second call writes nothing.
        long stored = DatabaseUtils.queryNumEntries(getReadableDatabase(), "reminders",
                "connection_id = ? AND stream_id = ? AND start_time = ?",
                new String[]{String.valueOf(connectionId), streamId, String.valueOf(startTime)});
        if (stored > 0) {
            return stored;
        }
        ContentValues values = new ContentValues();
        values.put("connection_id", connectionId);
        values.put("stream_id", streamId);
        values.put("programme_title", title);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        getWritableDatabase().insert("reminders", null, values);
        return 0;
    }

    /** Stores the schedule and returns its uid. */
    public long addRecordingSchedule(RecordingScheduleModel model) {
        ContentValues values = new ContentValues();
        values.put("connection_id", model.getConnection_id());
        values.put("show_name", model.getShowName());
        values.put("channel_name", model.getChannelName());
        values.put("start_time", model.getStartTime());
        values.put("end_time", model.getEndTime());
        values.put("url", model.getUrl());
        values.put("record_path", model.getRecordpath());
        values.put("status", model.getStatus());
        values.put("pkg_name", model.getPkgname());
        // insert returns the new rowid, which here is the uid, or -1 when the row could not be
        // written.
        return getWritableDatabase().insert("recording_schedules", null, values);
    }

    /** The schedule (its uid) of the programme: its show name begins with the title, as the guide writes it. */
    public RecordingScheduleModel getRecordingSchedule(long connectionId, String channelName, String title, long startTime) {
        // The title is trimmed, every run of characters other than letters, digits, & and .
        // becomes one underscore, and a trailing % turns it into a prefix pattern. Example: " News
        // at 9: Live " becomes News_at_9_Live%. Within LIKE, each underscore also matches any
        // single character, and ASCII case is ignored.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT uid FROM recording_schedules WHERE connection_id = ?"
                        + " AND channel_name = ? AND start_time = ? AND show_name LIKE ?",
                new String[]{String.valueOf(connectionId), channelName, String.valueOf(startTime),
                        title.trim().replaceAll("[^a-zA-Z0-9&.]+", "_") + "%"})) {
            // Only the uid is read. The result is null when no schedule matches.
            if (!cursor.moveToFirst()) {
                return null;
            }
            RecordingScheduleModel model = new RecordingScheduleModel();
            model.setUid(cursor.getLong(0));
            return model;
        }
    }

    public boolean isRecordingScheduled(long connectionId, String channelName, String title, long startTime) {
        return getRecordingSchedule(connectionId, channelName, title, startTime) != null;
    }

    /**
     * Takes the uid returned by addRecordingSchedule or found by getRecordingSchedule.
     */
    public void deleteRecordingSchedule(long uid) {
        getWritableDatabase().delete("recording_schedules", "uid = ?", new String[]{String.valueOf(uid)});
    }

    public List<ExternalPlayerModel> getExternalPlayers() {
        List<ExternalPlayerModel> players = new ArrayList<>();
        // Only the package name is stored for each player, so the models carry nothing else.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT package_name FROM external_players", null)) {
            while (cursor.moveToNext()) {
                ExternalPlayerModel model = new ExternalPlayerModel();
                model.setPackage_name(cursor.getString(0));
                players.add(model);
            }
        }
        return players;
    }

    /**
     * Columns are looked up by name, so any query passed here must return every live_channels
     * column; a missing one makes getColumnIndexOrThrow throw IllegalArgumentException. Extra
     * columns, such as MIN(num), are ignored.
     */
    private List<LiveChannelModel> getChannels(String sql, String... args) {
        List<LiveChannelModel> channels = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                LiveChannelModel model = new LiveChannelModel();
                model.setConnection_id(cursor.getLong(cursor.getColumnIndexOrThrow("connection_id")));
                model.setStream_id(cursor.getString(cursor.getColumnIndexOrThrow("stream_id")));
                model.setNum(cursor.getLong(cursor.getColumnIndexOrThrow("num")));
                model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                model.setStream_icon(cursor.getString(cursor.getColumnIndexOrThrow("stream_icon")));
                model.setEpg_channel_id(cursor.getString(cursor.getColumnIndexOrThrow("epg_channel_id")));
                model.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow("category_id")));
                model.setCategory_name(cursor.getString(cursor.getColumnIndexOrThrow("category_name")));
                model.setFavourite(cursor.getInt(cursor.getColumnIndexOrThrow("favourite")) == 1);
                model.setParental_control(cursor.getInt(cursor.getColumnIndexOrThrow("parental_control")) == 1);
                model.setArchive(cursor.getInt(cursor.getColumnIndexOrThrow("archive")) == 1);
                channels.add(model);
            }
        }
        return channels;
    }

    /**
     * Counts the connection's stored movies without loading them.
     */
    public long getMovieCount(long connectionId) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "movies", "connection_id = ?",
                new String[]{String.valueOf(connectionId)});
    }

    /** The connection's movies of the category ("All": every category) in the playlist's order. */
    public List<VodModel> getMoviesByCategory(long connectionId, String categoryId) {
        return getMovies(connectionId, categoryId, "num");
    }

    /** The same movies sorted by name. */
    public List<VodModel> getSortedMoviesByCategory(long connectionId, String categoryId) {
        return getMovies(connectionId, categoryId, "name COLLATE NOCASE");
    }

    private List<VodModel> getMovies(long connectionId, String categoryId, String order) {
        List<VodModel> movies = new ArrayList<>();
        // categoryId is bound twice: once against the literal 'All', which lets every category
        // through, and once against category_id. The order text is joined in directly, so only the
        // two fixed orders above reach it.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM movies WHERE connection_id = ?"
                        + " AND (? = 'All' OR category_id = ?) ORDER BY " + order,
                new String[]{String.valueOf(connectionId), categoryId, categoryId})) {
            while (cursor.moveToNext()) {
                VodModel model = new VodModel();
                model.setConnection_id(cursor.getLong(cursor.getColumnIndexOrThrow("connection_id")));
                model.setStream_id(cursor.getString(cursor.getColumnIndexOrThrow("stream_id")));
                model.setNum(cursor.getLong(cursor.getColumnIndexOrThrow("num")));
                model.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                model.setStream_icon(cursor.getString(cursor.getColumnIndexOrThrow("stream_icon")));
                model.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow("category_id")));
                // Only these fixed columns are read, and the 0/1 flag becomes a boolean just as it
                // does in getChannels.
                model.setParental_control(cursor.getInt(cursor.getColumnIndexOrThrow("parental_control")) == 1);
                movies.add(model);
            }
        }
        return movies;
    }
}
