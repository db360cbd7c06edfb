package com.purple.iptv.player.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/** A dashboard tile of the Teqiq theme: its label under its icon. */
public class TeqiqDashboardTextView extends TextView {
    public TeqiqDashboardTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the label at the text size in sp, under the icon drawn iconSize pixels square. */
    public void setup(String label, int textSize, int icon, int iconSize) {
        setText(label);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        Drawable drawable = getContext().getDrawable(icon);
        drawable.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, drawable, null, null);
    }
}
