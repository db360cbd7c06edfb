package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast framework's RemoteMediaClient. It keeps the media loaded into the session,
 * which getMediaInfo reads back, and reports each load to its callbacks.
 */
public class RemoteMediaClient {
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void load(MediaLoadRequestData request) {
        loaded(request.getMediaInfo());
    }

    public void queueLoad(MediaQueueItem[] items, int startIndex, int repeatMode, JSONObject customData) {
        // Only the start item's media is kept and repeat mode and custom data are ignored, whereas
        // the Cast SDK queues all items.
        loaded(items[startIndex].getMedia());
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    private void loaded(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
    }
}
