/*
 * Holds one guide programme's title, description and start and end times. It passes between
 * components as a Parcelable whose constructor reads the four fields in the order writeToParcel
 * writes them.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A programme of a channel's guide; times are epoch milliseconds. */
public class EPGModel implements Parcelable {

    private String programme_title;
    private String programme_desc;
    /**
     * A programme's length is end_time minus start_time, e.g. 3600000 for one hour; longs hold
     * epoch milliseconds without overflow.
     */
    private long start_time;
    private long end_time;

    public EPGModel() {
    }

    protected EPGModel(Parcel in) {
        programme_title = in.readString();
        programme_desc = in.readString();
        start_time = in.readLong();
        end_time = in.readLong();
    }

    public static final Creator<EPGModel> CREATOR = new Creator<EPGModel>() {
        @Override
        public EPGModel createFromParcel(Parcel in) {
            return new EPGModel(in);
        }

        @Override
        public EPGModel[] newArray(int size) {
            return new EPGModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(programme_title);
        dest.writeString(programme_desc);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
    }

    public String getProgramme_title() {
        return programme_title;
    }

    public void setProgramme_title(String programme_title) {
        this.programme_title = programme_title;
    }

    public String getProgramme_desc() {
        return programme_desc;
    }

    public void setProgramme_desc(String programme_desc) {
        this.programme_desc = programme_desc;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Override
    public String toString() {
        return programme_title + " " + start_time + "-" + end_time;
    }
}
