/*
 * Sets up the home screen. onCreate stores the connection from the intent in a static field, loads
 * the remote config and prepares a rewarded ad when the config names one. On first creation it
 * also puts the dashboard fragment for the stored layout code into the content view. Key presses
 * go first to that fragment when it is the L9 dashboard.
 */
package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.dashboard.DashboardEightFragment;
import app.dashboard.DashboardElevenFragment;
import app.dashboard.DashboardFiveFragment;
import app.dashboard.DashboardFourFragment2;
import app.dashboard.DashboardFourFragment;
import app.dashboard.DashboardFragment2;
import app.dashboard.DashboardFragment3;
import app.dashboard.DashboardFragment4;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardMastermindFragment;
import app.dashboard.DashboardNineFragment;
import app.dashboard.DashboardPurpleFragment;
import app.dashboard.DashboardSixFragment;
import app.dashboard.PurpleDashboardFragment;
import app.dashboard.TeqiqDashboardFragment;

/**
 * The home screen: it takes the connection from its "connectionInfoModel" extra and shows the
 * dashboard fragment of the stored theme layout code.
 */
public class DashBoardActivity extends FragmentActivity {
    /**
     * Static, so it outlives this activity, and each new DashBoardActivity overwrites it with its
     * own extra; a missing extra leaves it null.
     */
    public static ConnectionInfoModel connectionInfoModel;
    public RemoteConfigModel remoteConfigModel;
    public RewardedAd rewardedAd;
    /** When on, a movie row with no stored movies opens FetchDataActivity to load them. */
    public boolean autoFetchEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        remoteConfigModel = MyApplication.getRemoteConfig();
        // TextUtils.isEmpty treats null and "" alike, so rewardedAd stays null when the config has
        // no id, and code using it must check for null.
        if (!TextUtils.isEmpty(remoteConfigModel.getGoogleRewardedAdId())) {
            rewardedAd = new RewardedAd(this, remoteConfigModel.getGoogleRewardedAdId());
        }
        // After recreation the fragment manager restores the fragment it held, so the theme
        // fragment is added only when there is no saved state; commitNow makes it exist before
        // onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, themeFragment(MyApplication.getInstance().getPrefManager().getDefaultThemeLayout()))
                    .commitNow();
        }
    }

    /** The L9 theme takes the remote's keys first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The dashboard sits directly in android.R.id.content; a true from handleKeyDown consumes
        // the key, and a false lets the default handling run.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof DashboardNineFragment && ((DashboardNineFragment) fragment).handleKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Codes match exactly, so "L13", "l1" or any unknown code falls to DashboardFragment, and a
     * null code makes the String switch throw NullPointerException.
     */
    static Fragment themeFragment(String themeCode) {
        switch (themeCode) {
            case "L1":
                return new PurpleDashboardFragment();
            case "L2":
                return new DashboardFragment4();
            case "L3":
                return new DashboardMastermindFragment();
            case "L4":
                return new DashboardFourFragment();
            case "L5":
                return new DashboardFiveFragment();
            case "L6":
                return new DashboardSixFragment();
            case "L7":
                return new DashboardFourFragment2();
            case "L8":
                return new DashboardEightFragment();
            case "L9":
                return new DashboardNineFragment();
            case "L10":
                return new TeqiqDashboardFragment();
            case "L11":
                return new DashboardElevenFragment();
            case "L12":
                return new DashboardFragment2();
            case "L14":
                return new DashboardPurpleFragment();
            case "L15":
                return new DashboardFragment3();
            default:
                return new DashboardFragment();
        }
    }

    /**
     * Reads the preference on each call, so it reflects changes made after onCreate.
     */
    public static boolean isPathOtgSelected() {
        return MyApplication.getInstance().getPrefManager().isUsbOtgSelectedPath();
    }
}
