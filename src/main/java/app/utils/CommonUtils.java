package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CommonUtils {

    public static void log(String tag, String message) {
        Log.e(tag, message);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * True when the app runs in Xtream or M3U mode, where an account is left by logging out
     * rather than by switching profile.
     */
    public static boolean isLogoutMode(RemoteConfigModel config) {
        String mode = config == null ? null : config.getApp_mode();
        return "xstream".equalsIgnoreCase(mode) || "m3u".equalsIgnoreCase(mode);
    }

    public static boolean isCatchUpAllowed(RemoteConfigModel config) {
        return config != null && config.isCloudcatchup();
    }

    public static void openCategory(Activity activity, ConnectionInfoModel connectionInfoModel, String mediaType) {
        Intent intent = new Intent(activity, CategoryListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("media_type", mediaType);
        activity.startActivity(intent);
    }

    public static void openSettings(RemoteConfigModel config, Activity activity, ConnectionInfoModel connectionInfoModel) {
        Intent intent = new Intent(activity, SettingsFragmentActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        activity.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The URL with the parameters appended as its query string, in the map's order. */
    public static String buildUrl(String url, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
