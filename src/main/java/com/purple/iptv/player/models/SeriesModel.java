/*
 * Holds a series' parental-control flag and writes it to a Parcel as a single byte, 1 when set and
 * 0 otherwise.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;

/** A series of a playlist. */
public class SeriesModel extends BaseModel {

    private boolean parental_control;

    public boolean isParental_control() {
        return parental_control;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (parental_control ? 1 : 0));
    }
}
