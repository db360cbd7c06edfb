package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's MediaQueueItem: one media item of a play queue. */
public class MediaQueueItem {
    private final MediaInfo media;

    private MediaQueueItem(MediaInfo media) {
        this.media = media;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public static class Builder {
        private final MediaQueueItem item;

        public Builder(MediaInfo media) {
            item = new MediaQueueItem(media);
        }

        /**
         * Drops autoplay, and setPreloadTime its time; the Cast SDK keeps both.
         */
        public Builder setAutoplay(boolean autoplay) {
            return this;
        }

        public Builder setPreloadTime(double preloadTime) {
            return this;
        }

        public MediaQueueItem build() {
            return item;
        }
    }
}
