package com.purple.iptv.player.activities;

import android.app.Activity;

/** Opened by the dashboards; its own screen is not part of this project. */
public class LiveTVActivity extends Activity {
}
