package com.purple.iptv.player.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A home-screen tile of the seventh theme: its icon beside its label. */
public class SevenDashboardTextView extends TextView {
    public SevenDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the label with the gravity, after the icon drawn iconSize px square. */
    public void setContent(String label, int gravity, int icon, int iconSize) {
        setText(label);
        setGravity(gravity);
        Drawable drawable = getContext().getDrawable(icon);
        drawable.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(drawable, null, null, null);
    }
}
