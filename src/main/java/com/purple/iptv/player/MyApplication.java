package com.purple.iptv.player;

import android.app.Application;

import com.purple.iptv.player.models.RemoteConfigModel;

import app.settings.store.AppPreferences;

/**
 * The application object: it holds the one settings store, and hands out the remote config that
 * the store keeps.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private AppPreferences prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefManager = new AppPreferences(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public AppPreferences getPrefManager() {
        return prefManager;
    }

    public static RemoteConfigModel getRemoteConfig() {
        return instance.prefManager.getRemoteConfigModel();
    }
}
