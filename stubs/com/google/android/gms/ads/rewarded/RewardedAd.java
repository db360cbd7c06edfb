package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the rewarded-ad SDK (an ad service, not served here). No ad ever loads: it answers
 * not ready, unless a test's own call to setLoaded says otherwise.
 */
public class RewardedAd {
    private boolean loaded;
    private int shown;

    public RewardedAd(Context context, String adUnitId) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** For tests only. */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void show(Activity activity) {
        shown++;
    }

    /** How often show was called, for tests. */
    public int getShownCount() {
        return shown;
    }
}
