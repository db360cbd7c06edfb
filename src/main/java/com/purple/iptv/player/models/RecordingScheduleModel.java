/*
 * Holds one scheduled recording as plain fields with a getter and setter each. No method validates
 * or links the values, so whatever a caller sets is what later readers see.
 */
package com.purple.iptv.player.models;

/** A recording set for later: which stream to record, when, under which file name. */
public class RecordingScheduleModel {

    /**
     * uid and connection_id are primitive longs, so 0 stands for never set. Nothing here stops two
     * schedules from sharing a uid.
     */
    private long uid;
    private long connection_id;
    private String showName;
    private String channelName;
    /**
     * startTime and endTime are stored as given. No setter checks that the end comes after the
     * start, so callers must keep that order themselves.
     */
    private long startTime;
    private long endTime;
    /**
     * url is the source and recordpath the destination. Both are free Strings with no format
     * check, and either may be null.
     */
    private String url;
    private String recordpath;
    /**
     * status is free text rather than a fixed set of values, so any code testing it must match the
     * exact string that was stored.
     */
    private String status;
    private String pkgname;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRecordpath() {
        return recordpath;
    }

    public void setRecordpath(String recordpath) {
        this.recordpath = recordpath;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPkgname() {
        return pkgname;
    }

    public void setPkgname(String pkgname) {
        this.pkgname = pkgname;
    }
}
