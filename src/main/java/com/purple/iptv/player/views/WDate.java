package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/** Today's date, e.g. "Mon, 14 Nov", kept up to date by itself. */
public class WDate extends TextClock {

    public WDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFormat12Hour("EEE, d MMM");
        setFormat24Hour("EEE, d MMM");
    }
}
