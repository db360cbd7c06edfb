package com.purple.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

import com.purple.iptv.player.MyApplication;

/** The time of day in the user's time format, kept up to date by itself. */
public class WDigitalClock extends TextClock {

    public WDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFormat12Hour(MyApplication.getInstance().getPrefManager().getTimeFormat());
        setFormat24Hour(MyApplication.getInstance().getPrefManager().getTimeFormat());
    }
}
