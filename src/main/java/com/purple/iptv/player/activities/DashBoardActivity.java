package com.purple.iptv.player.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import app.dashboard.DashboardEightFragment;
import app.dashboard.DashboardElevenFragment;
import app.dashboard.DashboardFiveFragment;
import app.dashboard.DashboardFragment;
import app.dashboard.DashboardNineFragment;

/**
 * The home screen: it takes the connection from its "connectionInfoModel" extra and shows the
 * dashboard fragment of the stored theme layout code.
 */
public class DashBoardActivity extends FragmentActivity {
    public static ConnectionInfoModel connectionInfoModel;
    public RemoteConfigModel remoteConfigModel;
    public RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        remoteConfigModel = MyApplication.getRemoteConfig();
        if (!TextUtils.isEmpty(remoteConfigModel.getGoogleRewardedAdId())) {
            rewardedAd = new RewardedAd(this, remoteConfigModel.getGoogleRewardedAdId());
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, themeFragment(MyApplication.getInstance().getPrefManager().getDefaultThemeLayout()))
                    .commitNow();
        }
    }

    static Fragment themeFragment(String themeCode) {
        switch (themeCode) {
            case "L5":
                return new DashboardFiveFragment();
            case "L8":
                return new DashboardEightFragment();
            case "L9":
                return new DashboardNineFragment();
            case "L11":
                return new DashboardElevenFragment();
            default:
                return new DashboardFragment();
        }
    }

    public static boolean isPathOtgSelected() {
        return MyApplication.getInstance().getPrefManager().isUsbOtgSelectedPath();
    }
}
