package com.purple.iptv.player.models;

/**
 * The Xtream account info stored for a connection. expiry_date is in epoch seconds.
 */
public class XstreamUserInfoModel {

    private String expiry_date;

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }
}
