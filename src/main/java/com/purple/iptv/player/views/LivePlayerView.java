/*
 * Plays one stream URL at a time through a single MediaPlayer that draws on this view's
 * SurfaceTexture. The Surface arrives asynchronously through the texture listener, so play can run
 * before it exists and hand the player a null surface; onSurfaceTextureAvailable then attaches it.
 * Playback starts by itself once prepareAsync finishes. Every video size change or view resize
 * recomputes the transform that fits the picture.
 */
package com.purple.iptv.player.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * The live player: android.media.MediaPlayer showing a stream on this view, either kept in the
 * video's aspect ratio or stretched over the whole view.
 */
public class LivePlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    /**
     * One player is reused for every stream, and reset returns it to the idle state before each
     * new source.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private Surface surface;
    private boolean stretched;

    public LivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> applyAspectRatio());
    }

    public void play(String url) {
        // reset is needed because setDataSource only works from the idle state; it also drops the
        // previous stream.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be opened is only logged, and nothing is prepared.
            Log.e("LivePlayerView", "play: " + url, e);
        }
    }

    public void stop() {
        mediaPlayer.reset();
    }

    /** The tracks of the playing stream; none before it is prepared. */
    public MediaPlayer.TrackInfo[] getTrackInfo() {
        try {
            return mediaPlayer.getTrackInfo();
        } catch (IllegalStateException e) {
            return new MediaPlayer.TrackInfo[0];
        }
    }

    public void selectTrack(int index) {
        mediaPlayer.selectTrack(index);
    }

    /** Switches between the video's own aspect ratio and the whole view. */
    public void toggleAspectRatio() {
        stretched = !stretched;
        applyAspectRatio();
    }

    private void applyAspectRatio() {
        // An identity matrix fills the whole view. That is the stretched case, and also the
        // fallback while any of the sizes is still zero.
        Matrix matrix = new Matrix();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (!stretched && videoWidth > 0 && videoHeight > 0 && getWidth() > 0 && getHeight() > 0) {
            // The smaller of the two fit ratios keeps the picture inside the view. Because
            // TextureView already stretches content over the view, the scales are relative to the
            // view size. For 1280x720 video in a 1920x1200 view: scale = min(1.5, 1.667) = 1.5,
            // scaleX = 1920/1920 = 1, scaleY = 1080/1200 = 0.9.
            float scale = Math.min((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
            float scaleX = videoWidth * scale / getWidth();
            float scaleY = videoHeight * scale / getHeight();
            // Scaling about the view's centre leaves equal bars on both sides.
            matrix.setScale(scaleX, scaleY, getWidth() / 2f, getHeight() / 2f);
        }
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Attaching the new Surface here covers a play call that was made before the texture
        // existed.
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        applyAspectRatio();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player is detached before the texture goes away; returning true lets the view
        // release the SurfaceTexture itself.
        mediaPlayer.setSurface(null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
