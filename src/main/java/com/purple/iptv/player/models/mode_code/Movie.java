package com.purple.iptv.player.models.mode_code;

/**
 * The movie server of a code login: an Xtream server (url and credentials, status = active) or an
 * M3U playlist (m3url).
 */
public class Movie {

    private String type;
    private boolean status;
    private String url;
    private String m3url;
    private String username;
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

    public String getPassword() {
        return password;
    }
}
