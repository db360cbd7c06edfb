package com.purple.iptv.player.models;

/**
 * The Xtream account info stored for a connection. expiry_date is in epoch seconds.
 */
public class XstreamUserInfoModel {

    private long connection_id;
    private String expiry_date;

    public XstreamUserInfoModel() {
    }

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }
}
