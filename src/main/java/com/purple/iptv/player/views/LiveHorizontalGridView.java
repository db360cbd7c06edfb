package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.HorizontalGridView;

/** A horizontal row of tiles that TV remotes move through. */
public class LiveHorizontalGridView extends HorizontalGridView {

    public LiveHorizontalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The row stops at its ends, as leanback grids do; the callers ask for no wrapping around. */
    public void setLoop(boolean loop) {
    }
}
