package com.google.android.gms.cast;

import java.util.List;

/** Stand-in for the Cast SDK's MediaInfo: what a Cast device is asked to play. */
public class MediaInfo {
    public static final int STREAM_TYPE_LIVE = 2;
    private final String contentId;
    private String contentType;
    private MediaMetadata metadata;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public static class Builder {
        private final MediaInfo mediaInfo;

        public Builder(String contentId) {
            mediaInfo = new MediaInfo(contentId);
        }

        /**
         * Ignores the stream type, unlike the Cast SDK, which keeps it for getStreamType;
         * setMediaTracks and setStreamDuration drop theirs too.
         */
        public Builder setStreamType(int streamType) {
            return this;
        }

        public Builder setContentType(String contentType) {
            mediaInfo.contentType = contentType;
            return this;
        }

        public Builder setMetadata(MediaMetadata metadata) {
            mediaInfo.metadata = metadata;
            return this;
        }

        public Builder setMediaTracks(List<MediaTrack> mediaTracks) {
            return this;
        }

        public Builder setStreamDuration(long streamDuration) {
            return this;
        }

        public MediaInfo build() {
            return mediaInfo;
        }
    }
}
