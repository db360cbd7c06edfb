package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.VodModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;

import java.util.ArrayList;
import java.util.List;

/** The app's SQLite database: the playlists' channels and movies and the accounts' user info. */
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
        db.execSQL("CREATE TABLE xstream_user_info (connection_id INTEGER PRIMARY KEY, expiry_date TEXT)");
        db.execSQL("CREATE TABLE live_channels (connection_id INTEGER, stream_type TEXT, stream_id TEXT, num INTEGER,"
                + " name TEXT, stream_icon TEXT, epg_channel_id TEXT, category_id TEXT, category_name TEXT,"
                + " favourite INTEGER DEFAULT 0, parental_control INTEGER DEFAULT 0, archive INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE movies (connection_id INTEGER, stream_id TEXT, num INTEGER, name TEXT,"
                + " stream_icon TEXT, category_id TEXT, parental_control INTEGER DEFAULT 0)");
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

    public List<LiveChannelModel> getRadioChannels() {
        return getChannels("SELECT * FROM live_channels WHERE stream_type = ? ORDER BY num", "radio_streams");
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
                model.setParental_control(cursor.getInt(cursor.getColumnIndexOrThrow("parental_control")) == 1);
                movies.add(model);
            }
        }
        return movies;
    }
}
