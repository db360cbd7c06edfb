package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

/** A vertical list of live categories or channels that TV remotes move through. */
public class LiveVerticalGridView extends VerticalGridView {

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list stops at its ends, as leanback grids do; the callers ask for no wrapping around. */
    public void setLoop(boolean loop) {
    }
}
