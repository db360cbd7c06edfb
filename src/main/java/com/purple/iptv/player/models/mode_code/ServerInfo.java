package com.purple.iptv.player.models.mode_code;

/**
 * The servers of a code login, from its login JSON.
 */
public class ServerInfo {

    private Movie movie;

    /** The live TV server, given like the movie server (url and credentials). */
    private Movie livetv;

    public Movie getMovie() {
        return movie;
    }

    public Movie getLivetv() {
        return livetv;
    }
}
