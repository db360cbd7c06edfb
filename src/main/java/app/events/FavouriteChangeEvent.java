package app.events;

import com.purple.iptv.player.models.LiveChannelModel;

/** Posted on EventBus when a channel is added to or removed from the favourites; the position is not kept. */
public class FavouriteChangeEvent {
    public final boolean added;
    public final LiveChannelModel model;

    public FavouriteChangeEvent(boolean added, int position, LiveChannelModel model) {
        this.added = added;
        this.model = model;
    }
}
