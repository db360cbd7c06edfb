package com.purple.iptv.player.activities;

import android.app.Activity;
import android.text.TextUtils;

import com.purple.iptv.player.models.ConnectionInfoModel;

/** Loads a playlist's data; its own screen is not part of this project. */
public class FetchDataActivity extends Activity {

    /** A connection made by code login carries the server's login JSON. */
    public static boolean isCodeLogin(ConnectionInfoModel connectionInfoModel) {
        return !TextUtils.isEmpty(connectionInfoModel.getCodelogindata());
    }
}
