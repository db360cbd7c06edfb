package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

/**
 * The movie server of a code login: an Xtream server (url and credentials, status = active) or an
 * M3U playlist (m3url).
 */
public class Movie {

    @SerializedName("type")
    private String type;

    @SerializedName("status")
    private boolean status;

    @SerializedName("url")
    private String url;

    @SerializedName("m3url")
    private String m3url;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public String getType() {
        return type;
    }

    public boolean getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public String getM3url() {
        return m3url;
    }

    public String getUsername() {
        return username;
    }

    public String getPassowrd() {
        return password;
    }
}
