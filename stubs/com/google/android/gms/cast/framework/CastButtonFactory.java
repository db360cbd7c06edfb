package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

/** Stand-in for the Cast framework's CastButtonFactory: the button looks for Cast devices. */
public class CastButtonFactory {
    private static final String CATEGORY_CAST = "com.google.android.gms.cast.CATEGORY_CAST";

    public static void setUpMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        mediaRouteButton.setRouteSelector(new MediaRouteSelector.Builder().addControlCategory(CATEGORY_CAST).build());
    }
}
