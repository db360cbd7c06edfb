/*
 * Holds one archived show parsed from get_simple_data_table; values arrive through setters, and
 * getters give back the stream, title and times.
 */
package com.purple.iptv.player.models;

/**
 * An archived show of a channel, as get_simple_data_table lists it: its title, start
 * ("yyyy-MM-dd HH:mm:ss") and start and stop times in epoch seconds.
 */
public class CatchupShowModel {

    private String stream_id;
    private String id;
    private String epg_id;
    private String programTitle;
    private String lang;
    private String description;
    private String channel_id;
    private int now_playing;
    private int has_archive;
    private String end;
    private String start;
    /**
     * Both timestamps are Strings, so callers parse them before any arithmetic; for example, start
     * 1700000000 and stop 1700003600 give a show of 3600 seconds.
     */
    private String stop_timestamp;
    private String start_timestamp;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    /**
     * id, epg_id, lang, description, channel_id, now_playing, has_archive and end have setters but
     * no getters in this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public void setNow_playing(int now_playing) {
        this.now_playing = now_playing;
    }

    public void setHas_archive(int has_archive) {
        this.has_archive = has_archive;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getStop_timestamp() {
        return stop_timestamp;
    }

    public void setStop_timestamp(String stop_timestamp) {
        this.stop_timestamp = stop_timestamp;
    }

    public String getStart_timestamp() {
        return start_timestamp;
    }

    public void setStart_timestamp(String start_timestamp) {
        this.start_timestamp = start_timestamp;
    }
}
