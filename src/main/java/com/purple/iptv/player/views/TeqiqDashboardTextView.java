package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

/** A dashboard tile of the Teqiq theme: its label under its icon, as the Mastermind-style tiles. */
public class TeqiqDashboardTextView extends MastermindDashboardTextView {
    public TeqiqDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
