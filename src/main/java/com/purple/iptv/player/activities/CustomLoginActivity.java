package com.purple.iptv.player.activities;

import android.app.Activity;

/** The login screen, opened on logout; its own screen is not part of this project. */
public class CustomLoginActivity extends Activity {

    /** The remote config's multi_profile flag, "1" or "true" when on. */
    public static boolean isMultiProfile(String multiProfile) {
        return "1".equals(multiProfile) || "true".equalsIgnoreCase(multiProfile);
    }
}
