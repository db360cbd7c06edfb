package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

/**
 * The servers of a code login, from its login JSON.
 */
public class ServerInfo {

    @SerializedName("movie")
    private Movie movie;

    /** The live TV server, given like the movie server (url and credentials). */
    @SerializedName("livetv")
    private Movie livetv;

    public Movie getMovie() {
        return movie;
    }

    public Movie getLivetv() {
        return livetv;
    }
}
