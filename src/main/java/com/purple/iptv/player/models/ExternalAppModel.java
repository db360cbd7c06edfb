/*
 * Describes one installed app by uid, display name and package name, with isadded marking whether
 * it is in the pinned row.
 */
package com.purple.iptv.player.models;

/** An installed app as the pinned-apps row and its picker show it; isadded is "true" or "false". */
public class ExternalAppModel {

    private long uid;
    private String player_name;
    private String player_package_name;
    /**
     * A String, so callers compare it with "true"; null or other text matches neither "true" nor
     * "false".
     */
    private String isadded;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getPlayer_name() {
        return player_name;
    }

    public void setPlayer_name(String player_name) {
        this.player_name = player_name;
    }

    public String getPlayer_package_name() {
        return player_package_name;
    }

    public void setPlayer_package_name(String player_package_name) {
        this.player_package_name = player_package_name;
    }

    public String getIsadded() {
        return isadded;
    }

    public void setIsadded(String isadded) {
        this.isadded = isadded;
    }
}
