package com.purple.iptv.player.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the dashboards; its own category screen is not part of this project. The media types
 * that LiveTVActivity shows ("live", "epg", "catch_up") are handed on to it with their extras.
 */
public class CategoryListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mediaType = getIntent().getStringExtra("media_type");
        if ("live".equals(mediaType) || "epg".equals(mediaType) || "catch_up".equals(mediaType)) {
            startActivity(new Intent(this, LiveTVActivity.class).putExtras(getIntent()));
            finish();
        }
    }
}
