package app.settings.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.RemoteConfigModel;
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
