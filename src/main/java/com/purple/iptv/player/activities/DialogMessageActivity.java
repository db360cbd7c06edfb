package com.purple.iptv.player.activities;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** Opened by the app for its messages; its own screen is not part of this project. */
public class DialogMessageActivity extends Activity {

    /** The date and time in recording file names. */
    public static SimpleDateFormat getRecordingDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.US);
    }
}
