package com.purple.iptv.player.models.mode_code;

/**
 * The servers of a code login, from its login JSON.
 */
public class ServerInfo {

    private Movie movie;

    public Movie getMovie() {
        return movie;
    }
}
