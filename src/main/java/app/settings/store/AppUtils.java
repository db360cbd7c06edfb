package app.settings.store;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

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

    public static boolean isTvDevice(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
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

    /** The Xtream stream URL of the connection's server: {server}/{type}/{user}/{password}/{streamId}.{extension}. */
    public static String buildStreamUrl(Context context, ConnectionInfoModel connectionInfoModel, String type,
                                        String streamId, String extension) {
        return connectionInfoModel.getDomain_url() + "/" + type + "/" + connectionInfoModel.getUsername() + "/"
                + connectionInfoModel.getPassword() + "/" + streamId + "." + extension;
    }
}
