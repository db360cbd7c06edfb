/*
 * Pairs one live channel with its list of guide entries so the pair can cross Android component
 * boundaries as a Parcel. writeToParcel puts the channel first and the list second. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.purple.iptv.player.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A live channel together with its guide programmes. */
public class LiveChannelWithEpgModel extends BaseModel implements Parcelable {

    private LiveChannelModel liveTVModel;
    private List<EPGModel> epg_list;

    public LiveChannelWithEpgModel() {
    }

    /**
     * Reads must mirror writeToParcel exactly; swapping these two lines would hand the channel's
     * bytes to the list reader. A list written as null comes back as null, not as an empty list.
     */
    protected LiveChannelWithEpgModel(Parcel in) {
        liveTVModel = in.readParcelable(LiveChannelModel.class.getClassLoader());
        epg_list = in.createTypedArrayList(EPGModel.CREATOR);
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
        // Only these two fields are written, so any other state of this object does not survive
        // the round trip.
        dest.writeParcelable(liveTVModel, flags);
        dest.writeTypedList(epg_list);
    }

    public LiveChannelModel getLiveTVModel() {
        return liveTVModel;
    }

    public void setLiveTVModel(LiveChannelModel liveTVModel) {
        this.liveTVModel = liveTVModel;
    }

    public List<EPGModel> getEpg_list() {
        return epg_list;
    }

    public void setEpg_list(List<EPGModel> epg_list) {
        this.epg_list = epg_list;
    }
}
