package com.purple.iptv.player.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.purple.iptv.player.MyApplication;

import app.utils.AppConstants;

/**
 * Starts a recording in the recording plugin: reached by the alarm of a scheduled recording, and at
 * once by "start now". The plugin records the stream for the given minutes into the recording folder.
 */
public class RecordingService extends BroadcastReceiver {

    /** The intent that names the recording: file name, stream address and length in minutes. */
    public static Intent recordingIntent(Context context, String name, String url, long minutes) {
        Intent intent = new Intent(context, RecordingService.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("duration", minutes);
        return intent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent plugin = new Intent(Intent.ACTION_SEND);
        plugin.setType("*/*");
        plugin.setPackage(AppConstants.RECORDING_PLUGIN_PACKAGE);
        plugin.putExtra("reqtype", "startrecording");
        plugin.putExtra("name", intent.getStringExtra("name"));
        plugin.putExtra("url", intent.getStringExtra("url"));
        plugin.putExtra("duration", intent.getLongExtra("duration", 0));
        plugin.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
        plugin.putExtra("pkgname", context.getPackageName());
        plugin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(plugin);
    }
}
