/*
 * Holds a live channel's connection, stream id, number, name, icon, guide id, category and three
 * flags. It travels between screens as a Parcelable. As a BaseModel it can share lists with
 * channel-with-guide items. The Parcel constructor reads eleven fields in the exact order
 * writeToParcel writes them.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A live channel, or a category row when used in a group list. stream_id may be a full URL.
 */
public class LiveChannelModel extends BaseModel implements Parcelable {

    private long connection_id;
    /**
     * Either an id that callers turn into a stream URL or a complete URL; LiveTVActivity plays a
     * value containing "http" as it is.
     */
    private String stream_id;
    private long num;
    private String name;
    private String stream_icon;
    private String epg_channel_id;
    private String category_id;
    /**
     * In a group list each row is a category's first channel, and this name identifies the
     * category.
     */
    private String category_name;
    private boolean favourite;
    private boolean parental_control;
    private boolean archive;

    public LiveChannelModel() {
    }

    /**
     * Parcel keeps no field names, so reads must mirror the writes; reading name before num would
     * misalign every value after it.
     */
    protected LiveChannelModel(Parcel in) {
        connection_id = in.readLong();
        stream_id = in.readString();
        num = in.readLong();
        name = in.readString();
        stream_icon = in.readString();
        epg_channel_id = in.readString();
        category_id = in.readString();
        category_name = in.readString();
        favourite = in.readByte() != 0;
        parental_control = in.readByte() != 0;
        archive = in.readByte() != 0;
    }

    /**
     * Android finds this field by name when it unparcels an extra, such as the playing channel
     * handed to LiveTVActivity.
     */
    public static final Creator<LiveChannelModel> CREATOR = new Creator<LiveChannelModel>() {
        @Override
        public LiveChannelModel createFromParcel(Parcel in) {
            return new LiveChannelModel(in);
        }

        @Override
        public LiveChannelModel[] newArray(int size) {
            return new LiveChannelModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(connection_id);
        dest.writeString(stream_id);
        dest.writeLong(num);
        dest.writeString(name);
        dest.writeString(stream_icon);
        dest.writeString(epg_channel_id);
        dest.writeString(category_id);
        dest.writeString(category_name);
        // Booleans go in as one byte each, 1 for true and 0 for false; the reads treat any
        // non-zero byte as true.
        dest.writeByte((byte) (favourite ? 1 : 0));
        dest.writeByte((byte) (parental_control ? 1 : 0));
        dest.writeByte((byte) (archive ? 1 : 0));
    }

    public long getConnection_id() {
        return connection_id;
    }

    public void setConnection_id(long connection_id) {
        this.connection_id = connection_id;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }

    public boolean isArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }
}
