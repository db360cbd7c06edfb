package app.utils;

/** Hears the upload and download speed (bytes per second) that P2PManager measures, off the UI thread. */
public interface SpeedListener {
    void onSpeedChanged(double upload, double download);
}
