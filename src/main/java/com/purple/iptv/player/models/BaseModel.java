package com.purple.iptv.player.models;

import android.os.Parcelable;

/** The common type of the items that the channel and programme lists hold. */
public abstract class BaseModel implements Parcelable {
}
