package com.purple.iptv.player.views;

/** The multi-screen layouts; the stored choice falls back to DEFAULT_LAYOUT. */
public class FlowLayout {
    public static final int DEFAULT_LAYOUT = 1;
}
