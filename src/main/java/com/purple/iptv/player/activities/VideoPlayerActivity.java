package com.purple.iptv.player.activities;

import android.app.Activity;

/** The player screen, opened with a "player_model" extra; its own screen is not part of this project. */
public class VideoPlayerActivity extends Activity {
}
