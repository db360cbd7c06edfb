package com.purple.iptv.player.models;

import android.os.Parcel;

/** A live channel as the guide and the preview tiles hold it. */
public class LiveChannelWithEpgModel extends BaseModel {

    private LiveChannelModel liveTVModel;

    public LiveChannelWithEpgModel() {
    }

    protected LiveChannelWithEpgModel(Parcel in) {
        liveTVModel = in.readParcelable(LiveChannelModel.class.getClassLoader());
    }

    public static final Creator<LiveChannelWithEpgModel> CREATOR = new Creator<LiveChannelWithEpgModel>() {
        @Override
        public LiveChannelWithEpgModel createFromParcel(Parcel in) {
            return new LiveChannelWithEpgModel(in);
        }

        @Override
        public LiveChannelWithEpgModel[] newArray(int size) {
            return new LiveChannelWithEpgModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(liveTVModel, flags);
    }

    public LiveChannelModel getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(LiveChannelModel liveTVModel) {
        this.liveTVModel = liveTVModel;
    }
}
