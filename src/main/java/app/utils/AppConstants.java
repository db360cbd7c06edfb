package app.utils;

public class AppConstants {
    public static final int DEFAULT_SORT = 0;
    public static final String RECORDING_PLUGIN_PACKAGE = "com.iptv.recordingplugin";
    /** The background image the user chose last; passed on to the recording plugin. */
    public static String selectedBackgroundImage = "";
}
