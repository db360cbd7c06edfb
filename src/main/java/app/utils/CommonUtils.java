package app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.common.images.WebImage;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.RemoteConfigModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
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

    /** A speed in bytes per second as text, e.g. "1.5 KB/s"; si counts in 1000s, otherwise in 1024s. */
    public static String formatSpeed(double bytesPerSecond, boolean si) {
        int unit = si ? 1000 : 1024;
        String[] names = {"B/s", "KB/s", "MB/s", "GB/s"};
        int i = 0;
        while (bytesPerSecond >= unit && i < names.length - 1) {
            bytesPerSecond /= unit;
            i++;
        }
        return String.format(Locale.US, "%.1f %s", bytesPerSecond, names[i]);
    }

    public static String formatSpeeds(String upload, String download) {
        return "\u2191 " + upload + "  \u2193 " + download;
    }

    /**
     * What a Cast device is given to play: the live stream with its title, subtitle and images. The
     * description that the guide passes ("") is not used.
     */
    public static MediaInfo buildMediaInfo(String title, String subtitle, String description, int durationSeconds, String url,
                                           String mimeType, String imageUrl, String bigImageUrl, List<MediaTrack> tracks) {
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, subtitle);
        for (String image : new String[]{imageUrl, bigImageUrl}) {
            if (image != null) metadata.addImage(new WebImage(Uri.parse(image)));
        }
        return new MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_LIVE)
                .setContentType(mimeType)
                .setMetadata(metadata)
                .setMediaTracks(tracks)
                .setStreamDuration(durationSeconds * 1000L)
                .build();
    }

    /** The date written in the other pattern; a date that does not match fromPattern is returned as it is. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Reporting a channel is allowed when the remote config's channel_reporting is "true". */
    public static boolean hasReportPermission(RemoteConfigModel config) {
        return config != null && "true".equalsIgnoreCase(config.getChannel_reporting());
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
