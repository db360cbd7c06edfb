package com.purple.iptv.player.models;

/**
 * The stored notification shown in the dashboard ticker. Read from JSON with Gson.
 */
public class ModelNotifications {

    private String title;
    private String msg;

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
