package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;

/** A dashboard tile of the Teqiq theme: its label under its icon, as the Mastermind-style tiles. */
public class TeqiqDashboardTextView extends MastermindDashboardTextView {
    public TeqiqDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the label at the text size in sp, under the icon drawn iconSize pixels square. */
    public void setup(String label, int textSize, int icon, int iconSize) {
        setContent(label, textSize, icon, iconSize);
    }
}
