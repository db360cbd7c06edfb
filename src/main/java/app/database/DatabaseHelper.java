package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.purple.iptv.player.models.ExternalAppModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import java.util.ArrayList;
import java.util.List;

/** The app's SQLite database: the playlists' channels and the accounts' user info. */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "iptv.db";
    private static final int DATABASE_VERSION = 1;
    private static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The apps the user pinned to the dashboard, in the order they were added.
        db.execSQL("CREATE TABLE external_apps (uid INTEGER PRIMARY KEY AUTOINCREMENT, player_name TEXT,"
                + " player_package_name TEXT)");
        db.execSQL("CREATE TABLE xstream_user_info (connection_id INTEGER PRIMARY KEY, expiry_date TEXT)");
        db.execSQL("CREATE TABLE live_channels (connection_id INTEGER, stream_type TEXT, stream_id TEXT, num INTEGER,"
                + " name TEXT, stream_icon TEXT, epg_channel_id TEXT, category_id TEXT, category_name TEXT,"
                + " favourite INTEGER DEFAULT 0, parental_control INTEGER DEFAULT 0, archive INTEGER DEFAULT 0)");
        // The channels played, with the time each was played last (ms).
        db.execSQL("CREATE TABLE recent_channels (connection_id INTEGER, stream_id TEXT, played_at INTEGER,"
                + " PRIMARY KEY (connection_id, stream_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public XstreamUserInfoModel getXstreamUserInfo(long connectionId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT connection_id, expiry_date FROM xstream_user_info WHERE connection_id = ?",
                new String[]{String.valueOf(connectionId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            XstreamUserInfoModel model = new XstreamUserInfoModel();
            model.setConnection_id(cursor.getLong(0));
            model.setExpiry_date(cursor.getString(1));
            return model;
        }
    }

    public void addExternalApp(ExternalAppModel model) {
        ContentValues values = new ContentValues();
        values.put("player_name", model.getPlayer_name());
        values.put("player_package_name", model.getPlayer_package_name());
        getWritableDatabase().insert("external_apps", null, values);
    }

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

    public void deleteExternalApp(long uid) {
        getWritableDatabase().delete("external_apps", "uid = ?", new String[]{String.valueOf(uid)});
    }

    public List<LiveChannelModel> getRadioChannels() {
        return getChannels("SELECT * FROM live_channels WHERE stream_type = ? ORDER BY num", "radio_streams");
    }

    /**
     * The connection's categories of the stream type, each as its lowest-numbered channel, in
     * number order. Every caller passes true for byCategory.
     */
    public List<LiveChannelModel> getLiveChannels(long connectionId, boolean byCategory, String streamType) {
        return getChannels("SELECT *, MIN(num) FROM live_channels WHERE connection_id = ? AND stream_type = ?"
                + " GROUP BY category_id ORDER BY num", String.valueOf(connectionId), streamType);
    }

    /** The live channel that the connection played last, or null. */
    public LiveChannelWithEpgModel getLastPlayedChannel(long connectionId) {
        List<LiveChannelWithEpgModel> channels = wrap(getChannels("SELECT live_channels.* FROM recent_channels"
                + " JOIN live_channels ON live_channels.connection_id = recent_channels.connection_id"
                + " AND live_channels.stream_id = recent_channels.stream_id"
                + " WHERE recent_channels.connection_id = ? AND live_channels.stream_type = ?"
                + " ORDER BY played_at DESC LIMIT 1", String.valueOf(connectionId), "live"));
        return channels.isEmpty() ? null : channels.get(0);
    }

    /** The connection's live channels of the category, in number order. */
    public List<LiveChannelWithEpgModel> getChannelsWithEpg(long connectionId, String categoryName) {
        return wrap(getChannels("SELECT * FROM live_channels WHERE connection_id = ? AND stream_type = ?"
                + " AND category_name = ? ORDER BY num", String.valueOf(connectionId), "live", categoryName));
    }

    private static List<LiveChannelWithEpgModel> wrap(List<LiveChannelModel> channels) {
        List<LiveChannelWithEpgModel> models = new ArrayList<>();
        for (LiveChannelModel channel : channels) {
            LiveChannelWithEpgModel model = new LiveChannelWithEpgModel();
            model.setLiveTVModel(channel);
            models.add(model);
        }
        return models;
    }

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
}
