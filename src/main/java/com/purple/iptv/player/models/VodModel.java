/*
 * Carries one movie row between screens through a Parcel. writeToParcel writes the seven fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Setters fill the fields from the movies table, while only the stream id, name, icon and
 * parental flag have getters.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie of a playlist, as stored in the movies table. stream_id may be a full URL (M3U playlists).
 */
public class VodModel extends BaseModel implements Parcelable {

    private long connection_id;
    private String stream_id;
    private long num;
    private String name;
    private String stream_icon;
    private String category_id;
    private boolean parental_control;

    public VodModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method but not the other shifts every later read onto the wrong
     * value.
     */
    protected VodModel(Parcel in) {
        connection_id = in.readLong();
        stream_id = in.readString();
        num = in.readLong();
        name = in.readString();
        stream_icon = in.readString();
        category_id = in.readString();
        // The flag travels as a byte, so any non-zero value reads back as true.
        parental_control = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild a VodModel from a Parcel, for example when one is passed as
     * an Intent extra; newArray sizes typed arrays for lists of them.
     */
    public static final Creator<VodModel> CREATOR = new Creator<VodModel>() {
        @Override
        public VodModel createFromParcel(Parcel in) {
            return new VodModel(in);
        }

        @Override
        public VodModel[] newArray(int size) {
            return new VodModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(connection_id);
        dest.writeString(stream_id);
        dest.writeLong(num);
        dest.writeString(name);
        dest.writeString(stream_icon);
        dest.writeString(category_id);
        // Booleans go out as 1 or 0 because the constructor reads them back with readByte.
        dest.writeByte((byte) (parental_control ? 1 : 0));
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

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public boolean isParental_control() {
        return parental_control;
    }

    public void setParental_control(boolean parental_control) {
        this.parental_control = parental_control;
    }
}
