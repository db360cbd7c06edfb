package com.google.android.gms.cast;

/** Stand-in for the Cast SDK's MediaLoadRequestData: a request to play one media item. */
public class MediaLoadRequestData {
    private MediaInfo mediaInfo;

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) {
            data.mediaInfo = mediaInfo;
            return this;
        }

        /**
         * Drops autoplay, and setCurrentTime its time; the Cast SDK keeps both.
         */
        public Builder setAutoplay(Boolean autoplay) {
            return this;
        }

        public Builder setCurrentTime(long currentTime) {
            return this;
        }

        public MediaLoadRequestData build() {
            return data;
        }
    }
}
