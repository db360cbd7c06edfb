package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

/**
 * The servers of a code login, from its login JSON.
 */
public class ServerInfo {

    @SerializedName("movie")
    private Movie movie;

    public Movie getMovie() {
        return movie;
    }
}
