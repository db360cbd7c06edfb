package app.adapters;

import android.content.Context;

import com.purple.iptv.player.MyApplication;

import java.io.File;

/** The live channel list's adapter; the list itself comes with the full-screen overlay. */
public class LiveChannelAdapter {

    /** Makes the recording folder that the recording plugin writes into. */
    public static void prepareRecording(Context context) {
        new File(MyApplication.getInstance().getPrefManager().getRecordingStoragePath()).mkdirs();
    }
}
