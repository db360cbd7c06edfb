package com.purple.iptv.player.models.mode_code;

import com.google.gson.annotations.SerializedName;

/**
 * The login JSON of a connection, read with Gson.
 */
public class ModelServerinfo {

    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("server_info")
    private ServerInfo serverInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public ServerInfo getServerInfo() {
        return serverInfo;
    }

    public static class UserInfo {

        /** Expiry date in epoch seconds. */
        @SerializedName("exp_date")
        private String expDate;

        public String getExpDate() {
            return expDate;
        }
    }
}
