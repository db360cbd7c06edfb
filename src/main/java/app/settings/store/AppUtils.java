package app.settings.store;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DialogMessageActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.RecordingScheduleModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.services.RecordingService;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.database.DatabaseHelper;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.VodModel;

public class AppUtils {

    /** Shows the image that the stored remote config names for the key, or the placeholder. */
    public static void loadImage(Context context, String key, ImageView imageView, int placeholder) {
        RemoteConfigModel config = MyApplication.getRemoteConfig();
        String url = "app_logo".equals(key) && config != null ? config.getApp_logo() : null;
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else {
            Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** Sub-profiles of a multi-profile account keep their user info under the parent profile. */
    public static boolean useParentProfile(RemoteConfigModel config) {
        return config != null && CustomLoginActivity.isMultiProfile(config.getMulti_profile());
    }

    /** Ends the stored login and returns to the login screen. */
    public static void logout(Activity activity, ConnectionInfoModel connectionInfoModel, RemoteConfigModel config) {
        AppPreferences prefs = MyApplication.getInstance().getPrefManager();
        prefs.setAutoLogin(false);
        prefs.setLogoutSwitchClicked(true);
        Intent intent = new Intent(activity, CustomLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static boolean isRewardedAdReady(RewardedAd rewardedAd) {
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    /** Offers the rewarded ad; the user's OK plays it. */
    public static void showRewardedAdDialog(Activity activity, String title, String message, RewardedAd rewardedAd) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rewardedAd.show(activity))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** A new format of the time pattern the user chose. */
    public static SimpleDateFormat getTimeFormat(Context context) {
        return new SimpleDateFormat(MyApplication.getInstance().getPrefManager().getTimeFormat(), Locale.getDefault());
    }

    /** The stream address of the connection's server: server/type/user/password/id.extension. */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connectionInfoModel, String type, String streamId, String extension) {
        return connectionInfoModel.getDomain_url() + "/" + type + "/" + connectionInfoModel.getUsername() + "/"
                + connectionInfoModel.getPassword() + "/" + streamId + "." + extension;
    }

    /** Plays the stream in the external player app of the package. */
    public static void playWithPlayer(Context context, String player, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.setPackage(player);
        context.startActivity(intent);
    }

    /** The file name of a recording that starts now. */
    public static String buildRecordingName(String title) {
        return title.replaceAll("[^a-zA-Z0-9&.]+", "_") + "_"
                + DialogMessageActivity.getRecordingDateFormat().format(System.currentTimeMillis()) + ".mp4";
    }

    /**
     * Stores the schedule and sets the alarm that starts the recording at its start time. The
     * connection and the flag (false) that the guide passes are not used.
     */
    public static void scheduleRecording(Context context, RecordingScheduleModel model, ConnectionInfoModel connectionInfoModel, boolean flag) {
        long uid = DatabaseHelper.getInstance(context).addRecordingSchedule(model);
        Intent intent = RecordingService.recordingIntent(context, model.getShowName(), model.getUrl(),
                (model.getEndTime() - model.getStartTime()) / 60000);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) uid, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, model.getStartTime(), pendingIntent);
    }

    /** Sets the alarm that opens the reminders when the programme starts. */
    public static void setReminderAlarm(Context context, LiveChannelModel channel, EPGModel event, ConnectionInfoModel connectionInfoModel) {
        Intent intent = new Intent(context, RemainderListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("media_type", "catch_up");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (channel.getStream_id() + event.getStart_time()).hashCode(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, event.getStart_time(), pendingIntent);
    }

    /** True on a TV, where the rows are one-row leanback grids that keep their focus. */
    public static boolean isTvDevice(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    /**
     * Plays a movie straight away in the player screen with the given player; a playlist movie's
     * stream_id is its URL. extras, when given, go along; newTask starts the player in a new task.
     */
    public static void playMedia(Context context, ConnectionInfoModel connectionInfoModel, BaseModel model, String player, Bundle extras, boolean newTask) {
        PlayerModel playerModel = new PlayerModel();
        playerModel.setMedia_name(((VodModel) model).getName());
        playerModel.setMedia_url(((VodModel) model).getStream_id());
        playerModel.setWhat(player);
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("player_model", playerModel);
        if (extras != null) intent.putExtras(extras);
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
