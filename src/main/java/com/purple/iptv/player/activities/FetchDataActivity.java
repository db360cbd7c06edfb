package com.purple.iptv.player.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.models.mode_code.Movie;

/** Loads a playlist's data; its own screen is not part of this project. */
public class FetchDataActivity extends Activity {

    /** A connection made by code login carries the server's login JSON. */
    public static boolean isCodeLogin(ConnectionInfoModel connectionInfoModel) {
        return !TextUtils.isEmpty(connectionInfoModel.getCodelogindata());
    }

    /** The movie server of a code login when movieServer is set; null otherwise (the connection's own server). */
    private static Movie movieServer(boolean movieServer, ConnectionInfoModel connectionInfoModel) {
        return movieServer && isCodeLogin(connectionInfoModel)
                ? new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class).getServerInfo().getMovie() : null;
    }

    public static String getUsername(boolean movieServer, ConnectionInfoModel connectionInfoModel) {
        Movie movie = movieServer(movieServer, connectionInfoModel);
        return movie != null ? movie.getUsername() : connectionInfoModel.getUsername();
    }

    public static String getPassword(boolean movieServer, ConnectionInfoModel connectionInfoModel) {
        Movie movie = movieServer(movieServer, connectionInfoModel);
        return movie != null ? movie.getPassword() : connectionInfoModel.getPassword();
    }

    /** The player_api.php address of the server. */
    public static String getApiUrl(boolean movieServer, ConnectionInfoModel connectionInfoModel) {
        Movie movie = movieServer(movieServer, connectionInfoModel);
        return (movie != null ? movie.getUrl() : connectionInfoModel.getDomain_url()) + "/player_api.php";
    }
}
