package com.purple.iptv.player.models;

import android.os.Parcel;

/** The details of a series. */
public class SeriesInfoModel {

    /** One episode of the series. */
    public static class Episodes extends BaseModel {

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
