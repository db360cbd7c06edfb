package com.purple.iptv.player.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A home-screen tile of the Mastermind-style themes: its label under its icon. */
public class MastermindDashboardTextView extends TextView {
    public MastermindDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the label at the text size (sp) under the icon, iconSize px square (0: its own size). */
    public void setContent(String label, int textSize, int icon, int iconSize) {
        setText(label);
        setTextSize(textSize);
        Drawable drawable = getContext().getDrawable(icon);
        if (iconSize > 0) {
            drawable.setBounds(0, 0, iconSize, iconSize);
        } else {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        setCompoundDrawables(null, drawable, null, null);
    }
}
