package app.utils;

/**
 * Names of settings pages, players and defaults that travel as "req_name" extras or are stored as
 * setting values.
 */
public class RequestNames {
    public static final String DEFAULT_STREAM_FORMAT = "ts";
    public static final String DEFAULT_TIME_FORMAT = "hh:mm a";
    public static final String DEFAULT_PLAYER = "default_player";
    public static final String BUILT_IN_PLAYER = "built_in_player";
    public static final String RECORDING_PLUGIN = "recording_plugin";
    public static final String UPGRADE_PREMIUM = "upgrade_premium";
    public static final String VPN = "vpn";
    public static final String REMOTE_SUPPORT = "remote_support";
    /** Set when the 24/7 tile opens the live category list, cleared by the live TV tile. */
    public static boolean is247Selected = false;
    public static final String APP_LIST = "app_list";
    public static final String LOCKED_APP_LIST = "locked_app_list";
    public static final String ACCOUNT = "account";
    public static final String REFRESH_DATA = "refresh_data";
    public static final String PARENTAL_CONTROL = "parental_control";
    /** When set, category navigation in the full-screen player passes over categories without "24" in their name. */
    public static boolean onlyCategoriesWith24 = false;
}
