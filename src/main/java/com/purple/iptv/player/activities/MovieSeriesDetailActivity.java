package com.purple.iptv.player.activities;

import android.app.Activity;

/** The detail screen of a movie or series, opened by the movie rows; its own screen is not part of this project. */
public class MovieSeriesDetailActivity extends Activity {
}
