/*
 * Persists the app's user settings, server-supplied configuration, login details and one-off
 * status flags in Android SharedPreferences, spread over five private files that the constructor
 * opens once. Every setter puts one value through the long-lived editor of its file and calls
 * commit straight away, so the change is on disk before the setter returns. Every getter reads the
 * same file its setter writes and returns a per-key fallback while the key is absent.
 * saveRemoteConfig and getRemoteConfigModel move a whole RemoteConfigModel into and out of the
 * custom file in one batch, and saveOnlineUser and getOnlineUser do the same for the signed-in
 * online user in the online file, which clearOnlinePrefs wipes.
 */
package app.settings.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.models.DnsModel;
import com.purple.iptv.player.models.OnlineUserModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.views.FlowLayout;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import app.utils.RequestNames;
import app.utils.AppConstants;

public class AppPreferences {
    /**
     * Used only by the log call in setLanguageCode; it is built from the class's simple name, so
     * renaming the class changes the tag that shows in the log.
     */
    private String logTag = AppPreferences.class.getSimpleName();

    /**
     * Held after construction because getRecordingStoragePath reads a string resource through it
     * each time it builds its fallback path; the constructor opens the five files through the same
     * object.
     */
    public Context context;
    /**
     * Read only by the constructor, which runs after this initialiser, so assigning a new value to
     * this public field later has no effect on the files already opened. MODE_PRIVATE limits the
     * files to this app's own user ID.
     */
    public int mode = Context.MODE_PRIVATE;
    /**
     * One editor per file, created once and shared by every setter of that file. Puts on an editor
     * stay pending until the next commit on that same editor, which is why each setter commits
     * right after its put; because these fields are public, a put made from outside without a
     * commit would be written by whichever setter of that file runs next.
     */
    public SharedPreferences.Editor defaultEditor, settingsEditor, customEditor, onlineEditor, xstreamEditor;

    /**
     * Live views of the five files. A read sees a committed value at once because setters commit
     * before returning. The files are separate namespaces, so one key string can hold different
     * values in two of them, as APP_TYPE_PREF_KEY in the online file and APP_TYPE_KEY in the
     * custom file do with the same string.
     */
    public SharedPreferences defaultPrefs, settingsPrefs, customPrefs, onlinePrefs, xstreamPrefs;


    /**
     * These strings are the on-disk file names; renaming one opens a new, empty file and leaves
     * every value saved under the old name unreachable.
     */
    private static final String DEFAULT_PREFS_NAME = "com.ace.purpleiptv.player_default";
    private static final String SETTINGS_PREFS_NAME = "com.ace.purpleiptv.player_settings";
    private static final String CUSTOM_PREFS_NAME = "com.ace.purpleiptv.player_custom";
    private static final String ONLINE_PREFS_NAME = "com.ace.purpleiptv.player_online";
    private static final String XSTREAM_PREFS_NAME = "com.ace.purpleiptv.player_xstream_info";


    /**
     * Each key string below is the name a value is stored under, so changing a string, misspelt
     * ones included, makes existing installs lose that value. A key must also keep one value type:
     * asking getBoolean, getString, getLong or getInt for a key that was stored with another type
     * throws ClassCastException.
     */
    private static final String DASHBOARD_TICKER = "dashboardticker";
    private static final String LOGIN_TICKER = "loginticker";
    private static final String DEFAULT_PLAY = "defaultplay";
    private static final String RECENT_PLAY = "recentplay";


    /**
     * Written only from remote config by saveRemoteConfig and read back by getRemoteConfigModel;
     * it is a different key from SHOW_LANGUAGE_SELECTION, which setShowLanguageSelection writes,
     * so neither flag changes the other.
     */
    private static final String SHOW_LANGUAGE_SELECTION_NEW = "key_show_language_selectionnew";

    /**
     * Booleans for peer-to-peer settings in the settings file; this key and the four P2P_SETTING
     * and REMOTE_CONFIG_P2P keys further down are stored independently and this class does not
     * derive one from another.
     */
    private static final String P2P_ENABLE = "keyp2penable";

    /**
     * The three traffic totals are stored as longs in the settings file; the getters fall back to
     * 0.
     */
    private static final String TOTAL_HTTP_DOWNLOAD = "KEY_TOTALHTTPDOWNLOAD";

    private static final String TOTAL_P2P_UPLOAD = "KEY_TOTALP2PUPLOAD";

    private static final String TOTAL_P2P_DOWNLOAD = "KEY_TOTALP2PDOWNLOAD";



    /**
     * Stored in the custom file, not the settings file, although the neighbouring boot and VPN
     * keys live in the settings file.
     */
    private static final String SET_EXT_PLAYER_ARN = "setextplayerarn";
    /**
     * Stored as a long in the custom file; its getter falls back to -1 so a caller can tell a time
     * that was never recorded from a stored 0.
     */
    private static final String LAST_REWARDED_AD_TIME = "key_last_rewarded_ad_time";
    private static final String CAN_START_ON_BOOT_UP = "can_start_on_boot_up";
    private static final String START_ON_BOOT_UP = "start_on_boot_up";
    private static final String AUTO_CONNECT_VPN_ON_START = "autoconnectvpnonstart";
    private static final String AUTO_CONNECT_VPN_KEY = "autoconnectvpnkey";
    private static final String AUTO_CONNECT_VPN_URL = "autoconnectvpnurl";
    private static final String SHOW_ASPECT_RATIO = "showaspectratio";
    private static final String SHOW_NETWORK_SPEED = "shownetworkspeed";
    private static final String SORT_ALPHABETICALLY = "sortalphabetically";
    private static final String SORT_CUSTOM = "sortcustom";
    private static final String CHANNEL_FILTER = "channelfilter";
    private static final String HIDE_CHANNELS = "hidechannels";

    private static final String AUTO_BACKGROUND = "auto_background";
    /**
     * DEFAULT_STREAM_FORMAT_SET holds a boolean and DEFAULT_STREAM_FORMAT a string; the strings
     * differ only by a suffix, and reading one with the other's type would throw
     * ClassCastException.
     */
    private static final String DEFAULT_STREAM_FORMAT_SET = "defalutstreamformatset";
    private static final String UPDATE_DAILY_MOVIES = "updatedailymovies";
    private static final String UPDATE_DAILY_EPG = "updatedailyepg";
    private static final String UPDATE_DAILY_LIVE = "updatedailylive";
    private static final String DEFAULT_STREAM_FORMAT = "defalutstreamformat";
    private static final String TIME_ZONE = "time_zone";
    /**
     * STREAM_FORMAT is a separate string from DEFAULT_STREAM_FORMAT even though both getters share
     * the same fallback constant, so writing one never changes the other.
     */
    private static final String STREAM_FORMAT = "stream_format";

    private static final String DEFAULT_SERIES_SORT = "defaultseriessort";
    private static final String DEFAULT_MOVIES_SORT = "defaultmoviessort";
    /**
     * Each PLAYER_FOR key holds the player choice for one kind of content, so every content type
     * can point at a different player; all of their getters share the same fallback.
     */
    private static final String PLAYER_FOR_CATCHUP = "player_for_catchup";
    private static final String PLAYER_FOR_MOVIE = "player_for_movie";
    private static final String PLAYER_FOR_SERIES = "player_for_series";
    private static final String PLAYER_FOR_LIVETV = "player_for_livetv";
    private static final String PLAYER_FOR_EPG = "player_for_epg";


    /**
     * Holds one raw string written by setRemoteConfig; it is independent of the per-field keys
     * that saveRemoteConfig writes, so the two stored forms of the config are not kept in step by
     * this class.
     */
    private static final String REMOTE_CONFIG_KEY = "KREMOTECONFIG";
    private static final String PLAYER_FOR_247 = "player_for_247";
    private static final String UPDATE_DAILY_LIVE_247 = "updatedailylive247";

    /**
     * Three string keys in the custom file; their getters return an empty string rather than null
     * when nothing was saved.
     */
    private static final String CODE_MODE_CODE_IN_PREF = "CODEMODECODEINPREF";
    private static final String CODE_MODE_CODE_IN_PREF_REUSE = "CODEMODECODEINPREFREUSE";
    private static final String CODE_MODE_CURRENT_CODE_IN_PREF = "CODEMODECURRENTCODEINPREF";

    /**
     * Unlike most string keys here, its getter falls back to null, and clearSmartTvCode removes
     * it.
     */
    private static final String SMART_TV_CODE = "key_smart_tv_code";
    private static final String PLAYER_FOR_CLOUDSHIFT = "player_for_cloudshift";
    /**
     * The getter's fallback for this key is built at call time from external storage and a string
     * resource rather than stored.
     */
    private static final String RECORDING_STORAGE_PATH = "key_recording_storage_path";

    /**
     * This and the other ONLINE_ and following keys up to STARTUP_MSG are filled only by
     * saveRemoteConfig from the model's getters.
     */
    private static final String ONLINE_REGISTER = "onlineRegister";
    private static final String DEFAULT_STREAM_FORMAT_SET_BY_USER = "defalutstreamformatsetbyuser";


    /**
     * Four independent booleans in the settings file, each defaulting to false; none of the
     * setters updates another.
     */
    private static final String INTRO_LANG = "introlang";
    private static final String INTRO_PLUGIN = "introplugin";
    private static final String INTRO_VIDEO = "introvideo";
    private static final String INTRO_COMPLETED = "introcomplated";

    private static final String ONLINE_ADD_M3U_LIST = "onlineAddM3uList";
    private static final String ONLINE_GET_LIST = "onlineGetList";
    private static final String ONLINE_DELETE_LIST_ITEM = "onlineDeleteListItem";
    private static final String ONLINE_ADD_XSTREAM_LIST = "onlineAddXstreamList";
    private static final String ONLINE_UPDATE_M3U_EPG_URL = "onlineUpdateM3uEpgUrl";
    private static final String ONLINE_HEADER_VALUE = "onlineHeaderValue";
    private static final String ONLINE_HEADER_KEY = "onlineHeaderKey";
    private static final String YANDEX_KEY = "yandexKey";
    private static final String STARTUP_MSG = "startupMsg";

    /**
     * The SHOW_ category keys and SHOW_LANGUAGE_SELECTION live in the custom file;
     * SHOW_INSTRUCTION_DIALOG differs in defaulting to true.
     */
    private static final String SHOW_MOVIE_CATEGORY = "showhide_movie_category";
    private static final String SHOW_SERIES_CATEGORY = "showhide_series_category";
    private static final String SHOW_LANGUAGE_SELECTION = "key_show_language_selection";
    private static final String SHOW_INSTRUCTION_DIALOG = "show_instruction_dialog";

    /**
     * Feature switches from remote config; several of them read back as true when absent, so a
     * device that never saved a config sees those features on.
     */
    private static final String IS_4K_ON = "is_4k_on";
    private static final String IS_CAST_ON = "is_cast_on";
    private static final String IS_REMOTE_SUPPORT = "is_remote_support";
    private static final String IS_VPN_ON = "is_vpn_on";
    private static final String DEVICE_TYPE = "device_type";
    private static final String PRIVATE_MENU = "private_menu";
    /**
     * Stored as a string set, not a string, through putStringSet in saveRemoteConfig.
     */
    private static final String DNS_LIST = "dns_list";
    private static final String VERSION_FORCE_UPDATE = "version_force_update";
    private static final String VERSION_MESSAGE = "version_message";
    private static final String VERSION_URL = "version_url";
    private static final String VERSION_URL_APK = "version_url_apk";
    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";

    private static final String IMDB_API = "imdb_api";
    private static final String IMDB_IMAGE_API = "imdb_image_api";
    private static final String TRAKT_API_KEY = "trakt_api_key";
    private static final String IS_PRIVATE_ACCESS_ON = "is_private_access_on";
    private static final String PORTAL_URL = "portal_url";
    private static final String DOMAIN_URL = "domain_url";
    private static final String APP_TYPE = "app_type";
    private static final String EXPIRE_DATE = "expire_Date";
    private static final String PRIVATE_DOMAIN_URL = "private_domain_url";
    private static final String PRIVATE_4K_URL = "private_4k_url";
    /**
     * Username and password pairs for two login kinds, kept as plain strings in the custom file
     * and read back with an empty-string fallback.
     */
    private static final String PASS_IN_PREF_XTREAM = "pass_inprefxtream";
    private static final String USER_NAME_IN_PREF_XTREAM = "u_nameinprefxtream";
    private static final String USER_NAME_IN_PREF_CUSTOM = "u_nameinprefcustom";
    private static final String PASS_IN_PREF_CUSTOM = "pass_inprefcustom";
    private static final String PRIVATE_4K_GDRIVE_API_KEY = "private_4k_gdrive_api_key";

    private static final String MAIN_CONFIG_URL = "main_config_url";

    /**
     * Stored in the settings file with an empty-string fallback.
     */
    private static final String MQTT_USERNAME_TOPIC = "mqttusernametopic";

    private static final String ABOUT_NAME = "about_name";
    private static final String ABOUT_DESCRIPTION = "about_description";
    private static final String ABOUT_DEVELOPED = "about_developed";
    private static final String ABOUT_SKYPE = "about_skype";
    private static final String ABOUT_WHATSAPP = "about_whatsapp";
    private static final String ABOUT_TELEGRAM = "about_telegram";

    private static final String SUPPORT_EMAIL = "support_email";
    private static final String SUPPORT_SKYPE = "support_skype";
    private static final String SUPPORT_WEB = "support_web";
    private static final String SUPPORT_WHATSAPP = "support_whatsapp";
    private static final String SUPPORT_TELEGRAM = "support_telegram";

    private static final String VPN_URL = "vpn_url";
    private static final String VPN_GATE_URL = "vpn_gate_url";
    private static final String VPN_GATE_ID = "vpn_gate_id";
    private static final String VPN_USER_NAME = "vpn_user_name";
    private static final String VPN_PASSWORD = "vpn_password";

    private static final String BACK_IMAGE = "back_image";
    private static final String APP_IMAGE = "app_image";
    private static final String APP_LOGO = "app_logo";
    private static final String APP_TV_BANNER = "app_tv_banner";
    private static final String SPLASH_IMAGE = "splash_image";
    private static final String APP_MOBILE_ICON = "app_mobile_icon";
    private static final String SUB_PRODUCT_ID = "sub_product_id";
    private static final String SUB_LICENCE_KEY = "sub_licence_key";


    /**
     * SUB_IN_APP_STATUS falls back to true when absent; BACKGROUND_IMAGE_ARRAY is a string set
     * whose getter falls back to null.
     */
    private static final String SUB_IN_APP_STATUS = "sub_in_app_status";
    private static final String BACKGROUND_COLOR = "background_color";
    private static final String BACKGROUND_IMAGE_ARRAY = "background_image_array";

    private static final String BACKGROUND_AUTO_CHANGE = "background_auto_change";
    private static final String BACKGROUND_MANUAL_CHANGE = "background_manual_change";
    private static final String BACKGROUND_SHOW_WIFI = "background_show_wifi";
    private static final String BACKGROUND_SHOW_SETTINGS = "background_show_settings";

    private static final String BACKGROUND_SHOW_APP = "background_show_app";

    private static final String CHAT_URLS = "chaturls";

    /**
     * Every THEME_ key holds a string from remote config and reads back as an empty string when
     * absent; THEME_GENERAL_SETTING keeps its mixed-case stored name.
     */
    private static final String THEME_DEFAULT_LAYOUT = "theme_defult_layout";
    private static final String THEME_MENU_IMAGE_STATUS = "theme_menu_image_status";
    private static final String THEME_LIVE_TV = "theme_live_tv";
    private static final String THEME_EPG_GUIDE = "theme_epg_guide";
    private static final String THEME_MOVIES = "theme_movies";
    private static final String THEME_SERIES = "theme_series";
    private static final String THEME_VPN = "theme_vpn";
    private static final String THEME_FAVORITE = "theme_favorite";
    private static final String THEME_RECORDING = "theme_recording";
    private static final String THEME_MULTI_SCREEN = "theme_multi_screen";
    private static final String THEME_CATCHUP = "theme_catchup";
    private static final String THEME_APP_SETTINGS = "theme_app_settings";
    private static final String THEME_SYSTEM_SETTINGS = "theme_system_settings";
    private static final String THEME_SEARCH = "theme_search";
    private static final String THEME_RECENT = "theme_recent";
    private static final String THEME_ACCOUNT_INFO = "theme_account_info";
    private static final String THEME_STREAM_FORMAT = "theme_stream_format";
    private static final String THEME_PARENT_CONTROL = "theme_parent_control";
    private static final String THEME_PLAYER_SELECTION = "theme_player_selection";
    private static final String THEME_EXTERNAL_PLAYER = "theme_external_player";
    private static final String THEME_SHARE_SCREEN = "theme_share_screen";
    private static final String THEME_TIME_FORMAT = "theme_time_format";
    private static final String THEME_CLEAR_CACHE = "theme_clear_cache";
    private static final String THEME_CHANGE_LANGUAGE = "theme_change_language";
    private static final String THEME_PRIVACY_POLICY = "theme_privacy_policy";
    private static final String THEME_SUPPORT = "theme_support";
    private static final String THEME_CHECK_UPDATE = "theme_check_update";
    private static final String THEME_SPEED_TEST = "theme_speed_test";
    private static final String THEME_GENERAL_SETTING = "theme_genEral_setting";
    private static final String THEME_DEVICE_TYPE = "theme_device_type";
    /**
     * Both cloud flags read back as true when absent.
     */
    private static final String CLOUD_TIME_SHIFT = "cloud_time_shift";
    private static final String CLOUD_CATCHUP = "cloud_catchup";


    private static final String UPDATE_DAILY_SHOWS = "updatedailyshows";


    /**
     * ENC_LEVEL is a long that reads back as -1 when absent; IS_SUBSCRIBED falls back to false.
     */
    private static final String ENC_LEVEL = "enc_level";
    private static final String IS_SUBSCRIBED = "is_subscribed";
    private static final String PACKAGE_NAME = "package_name";
    private static final String PLUGIN_LIST = "pluginlist";

    /**
     * The three SHOW_FIRST_ARCHIVE_DIG keys, including the movies and series ones declared further
     * down, all fall back to true.
     */
    private static final String SHOW_FIRST_ARCHIVE_DIG = "showfirstarchivedig";

    private static final String USER_LANGUAGE_SHOWN_BY_USER = "userlanguageshownbyuser";

    private static final String MULTISCREEN_LAYOUT_DIALOG = "multiscreen_layout_dialog";
    private static final String MULTISCREEN_DEFAULT_LAYOUT = "multiscreen_default_layout";
    private static final String EXTERNAL_STORAGE_URI = "key_external_storage_uri";
    /**
     * The two SUBPROFILE keys are separate booleans, both defaulting to false.
     */
    private static final String SUBPROFILE_DEFAULT_ON_STARTUP = "subprofiledefaultselectiononstartup";


    /**
     * The two GENSET_SHOW_ALL_CH_WITH_EPG keys default to false, while GENSET_SHOW_ALL_CH defaults
     * to true.
     */
    private static final String GENSET_SHOW_ALL_CH_WITH_EPG_247 = "gensetshowallchwithepg247";


    private static final String SUBPROFILE_DEFAULT_ON_STARTUP_USER_SELECTED = "subprofiledefaultselectiononstartupuserselected";

    private static final String GENSET_SHOW_ALL_CH_WITH_EPG = "gensetshowallchwithepg";


    private static final String SHOW_FIRST_ARCHIVE_DIG_MOVIES = "showfirstarchivedigmovies";

    /**
     * Holds a string set in the custom file; its getter falls back to a new empty set.
     */
    private static final String CURRENTLY_RECORDING_SET = "currently_recording_string_set";


    /**
     * These four keys are read and written only in the online file by getOnlineUser and
     * saveOnlineUser, so clearOnlinePrefs removes all of them together.
     */
    private static final String ONLINE_USER_ID_KEY = "key_online_userid";
    private final static String APP_TYPE_PREF_KEY = "key_app_type";
    private final static String PRIVATE_ACCESS_KEY = "key_private_access";
    private final static String ONLINE_USER_PREMIUM = "online_user_premium";



    /**
     * The sort keys hold ints in the settings file; category sorts fall back to 1 while the movie
     * and series item sorts fall back to AppConstants.DEFAULT_SORT.
     */
    private static final String CURRENT_MOVIES_CAT_SORT = "currentlymoviescatsort";

    /**
     * Falls back to null, so a caller can tell "no password set" from an empty password that was
     * saved.
     */
    private static final String PARENTAL_CONTROL_PASSWORD = "parental_control_password";
    private static final String CURRENT_MOVIES_SORT = "currentlymoviessort";

    private static final String CURRENT_SERIES_SORT = "currentlyseriessort";

    /**
     * The archive visibility flags live in the custom file; only SHOW_ARCHIVE_LIVETV_247 falls
     * back to true, the rest to false.
     */
    private static final String SHOW_ARCHIVE_CATCHUP = "showhide_archive_catchup";
    private static final String SHOW_ARCHIVE_LIVETV_247 = "showhide_archive_livetv247";
    private static final String SHOW_ARCHIVE_LIVETV_CHANNEL_247 = "showhide_archive_livetv_channel247";
    private static final String SHOW_ARCHIVE_SERIES = "showhide_archive_series";

    private static final String SHOW_ARCHIVE_MOVIE = "showhide_archive_movie";
    private static final String SHOW_ARCHIVE_EPG = "showhide_archive_epg";
    private static final String SHOW_ARCHIVE_LIVETV_CHANNEL = "showhide_archive_livetv_channel";
    private static final String SHOW_ARCHIVE_LIVETV = "showhide_archive_livetv";
    private static final String SHOW_TV_CATEGORY_247 = "showhide_tv_category247";
    private static final String SHOW_TV_CATEGORY = "showhide_tv_category";

    private static final String CURRENT_SERIES_CAT_SORT = "currentlyseriescatsort";
    private static final String CURRENT_LIVE_247_CAT_SORT = "currentlylive247catsort";

    private static final String CHANNEL_REPORTING = "channel_reporting";
    private static final String MULTI_PROFILE = "multi_profile";


    /**
     * Remote-config values; CLOUD_RECORDING is a boolean while RECORDING is a string that reads
     * back as null when absent.
     */
    private static final String CLOUD_RECENT_FAV = "cloud_recent_fav";
    private static final String CLOUD_RECENT_FAV_URL = "cloud_recent_fav_url";

    private static final String CLOUD_RECORDING = "cloud_recording";
    private static final String RECORDING = "recording";
    private static final String APP_EXTERNAL_PLUGIN = "app_external_plugin";
    private static final String STARTUP_PLUGIN_INSTALL = "startup_plugin_install";

    private static final String STORE_RESPONSE = "store_response";
    /**
     * Same string as APP_TYPE_PREF_KEY, but used only with the custom file, so it holds a separate
     * value from the online file's app type.
     */
    private static final String APP_TYPE_KEY = "key_app_type";
    private static final String LANGUAGE_CODE = "key_language_code";
    /**
     * Stored in the custom file as a boolean with a false fallback; the stored name begins with a
     * capital letter and must stay as it is.
     */
    private static final String DEVICE_LAYOUT_SELECTION = "Device_layout_selection";
    private static final String PLAYER_FOR_PRIVATE_MEDIA = "player_for_private_media";
    private static final String TIME_FORMAT = "time_format";
    private static final String CATCHUP_URL_OPTION = "catchupurloption";
    private static final String PERMISSION_DIALOG_SHOWN = "permissiondialogshown";
    private static final String START_ON_BOOT_UP_SHOWED = "start_on_boot_upshowed";
    private static final String WANTED_LAYOUT = "wanted_layout";
    private static final String UNIVERSAL_APP_CODE = "universal_app_code";
    /**
     * SHOW_ADS falls back to true when absent; the four ad unit ID keys after it fall back to an
     * empty string.
     */
    private static final String SHOW_ADS = "showAds";
    private static final String GOOGLE_APP_AD_ID = "googleAppAdId";
    private static final String GOOGLE_INTERSTITIAL_AD_ID = "googleInterstitialAdID";
    private static final String GOOGLE_BANNER_AD_ID = "googleBannerAdId";
    private static final String GOOGLE_REWARDED_AD_ID = "googleRewardedAdId";
    private static final String ONLINE_LOGIN = "onlineLogin";
    private static final String WEB_PRIVACY_POLICY = "web_privacy_policy";
    private static final String SLACK_TOKEN = "slack_token";
    private static final String BASE_M3U_TOJSON_CONVERTER = "base_m3u_tojson_converter";
    private static final String APP_MODE = "app_mode";
    private static final String SET_EPG_POPUP = "setepgpopup";
    private static final String STORE_NOTIFICATION_ID = "storenotificationid";
    private static final String STORE_NOTIFICATION_MODEL = "storenotificationmodel";
    /**
     * LAST_MOVIE_UPDATE_DATE and LAST_MOVIES_UPDATE_DATE further down are two different keys with
     * two accessor pairs, so writing one leaves the other unchanged.
     */
    private static final String LAST_MOVIE_UPDATE_DATE = "lastmovieupdatedate";
    private static final String LAST_EPG_PDATE = "lastepgpdatedate";
    /**
     * A plain string, separate from the string set stored under BACKGROUND_IMAGE_ARRAY.
     */
    private static final String BG_IMAGES = "bgimgs";
    private static final String IS_AUTO_LOGIN = "isautologin";
    private static final String REMINDER_ENABLE = "isreminderenable";
    private static final String LAST_CHANNEL_UPDATE_DATE = "lastchannelupdatedate";
    private static final String LAST_CHANNEL_UPDATE_DATE_247 = "lastchannelupdatedate247";
    private static final String LAST_EPG_UPDATE_DATES = "lastepgupdatedates";
    private static final String LAST_SHOWS_UPDATE_DATE = "lastShowsupdatedate";
    private static final String LAST_MOVIES_UPDATE_DATE = "lastMoviesupdatedate";
    private static final String GENSET_SHOW_ALL_CH = "gensetshowallch";
    private static final String SHOW_FIRST_ARCHIVE_DIG_SERIES = "showfirstarchivedigseries";
    private static final String IS_USB_OTG_SELECTED_PATH = "isusbotgselectedpath";
    /**
     * Read with isKeyP2pEnableFromServerOnce; the three P2P_SETTING_DEFAULT keys after it are
     * further independent booleans in the settings file.
     */
    private static final String REMOTE_CONFIG_P2P_ENABLE_FROM_SERVER_ONCE = "keyp2penablefromserveronce";
    private static final String P2P_SETTING_DEFAULT = "KEY_P2PSETTING_DEFAULT";
    private static final String P2P_SETTING_DEFAULT_FROM_SERVER = "KEY_P2PSETTING_DEFAULT_fromServer";
    private static final String P2P_SETTING_DEFAULT_FROM_USER = "KEY_P2PSETTING_DEFAULT_fromuser";
    /**
     * An int mode in the settings file falling back to 0, followed by a manual username and
     * password stored as strings.
     */
    private static final String MY_VPN_MODE = "myvpnmode";
    private static final String MY_MANUAL_VPN_PASS = "mymanualmodenvpnpass";
    private static final String MY_MANUAL_VPN_USER = "mymanualmodenvpnuser";
    private static final String CURRENT_LIVE_CAT_SORT = "currentlylivecatsort";
    private static final String CURRENT_LIVETV_SORT = "currentlylivetvsort";
    private static final String CURRENT_LIVETV_247_SORT = "currentlylivetv247sort";
    /**
     * USER_THEME_APPLIED_DEFAULT is read and written by two accessor pairs,
     * getUserThemeAppliedDefault and getDefaultThemeLayout, which differ only in their fallback.
     */
    private static final String USER_THEME_APPLIED = "userthemeapplied";
    private static final String USER_THEME_APPLIED_DEFAULT = "userthemeapplieddefault";
    private static final String USER_REMEMBERED = "user_remembred";
    private static final String USER_REMEMBERED_CHOICE = "user_remembred_choice";
    private static final String IS_LAYOUT_L12 = "islayoutl12";
    private static final String IS_REFRESH_ALL_VOD = "isrefreshallvod";
    private static final String IS_REFRESH_ALL_SERIES = "isrefreshallseries";
    /**
     * Login, logout and playlist flags in the custom file; the logout-switch and change-playlist
     * ones fall back to true.
     */
    private static final String IS_LOGIN_SHOWN = "is_login_shown";
    private static final String IS_LOGOUT_SWITCH_CLICKED = "is_logout_switch_clicked";
    private static final String IS_CHANGE_PLAYLIST_CLICKED = "is_change_playlist_clicked";

    /**
     * Opens the five files and makes one editor for each. getSharedPreferences hands back the same
     * cached instance for a given name within the process, so several AppPreferences objects see
     * the same stored values, but each object gets its own editors. The context must be non-null,
     * and it is kept for later resource lookups.
     */
    public AppPreferences(Context context) {
        this.context = context;
        defaultPrefs = context.getSharedPreferences(DEFAULT_PREFS_NAME, mode);
        onlinePrefs = context.getSharedPreferences(ONLINE_PREFS_NAME, mode);
        customPrefs = context.getSharedPreferences(CUSTOM_PREFS_NAME, mode);
        settingsPrefs = context.getSharedPreferences(SETTINGS_PREFS_NAME, mode);
        xstreamPrefs = context.getSharedPreferences(XSTREAM_PREFS_NAME, mode);

        // Editors come after the prefs they belong to because edit() is called on each
        // SharedPreferences object; the order among the five files does not matter.
        defaultEditor = defaultPrefs.edit();
        settingsEditor = settingsPrefs.edit();
        onlineEditor = onlinePrefs.edit();
        customEditor = customPrefs.edit();
        xstreamEditor = xstreamPrefs.edit();
    }

    // Key[1] P2P_Enable
    public void setKeyP2pEnable(boolean keyP2pEnable) {
        // commit writes the file synchronously on the calling thread and returns a success flag
        // that these setters do not pass on; every setter below follows this same put-then-commit
        // pattern.
        settingsEditor.putBoolean(P2P_ENABLE, keyP2pEnable);
        settingsEditor.commit();
    }

    public boolean isKeyP2pEnable() {
        // False when the key has never been written, which is also what a fresh install or a
        // cleared settings file returns.
        return settingsPrefs.getBoolean(P2P_ENABLE, false);
    }

    public void setKeyP2pEnableFromServerOnce(boolean keyP2pEnableFromServerOnce) {
        // Stored independently of P2P_ENABLE; nothing in this class reads one of these flags when
        // the other is set, so callers decide how they relate.
        settingsEditor.putBoolean(REMOTE_CONFIG_P2P_ENABLE_FROM_SERVER_ONCE, keyP2pEnableFromServerOnce);
        settingsEditor.commit();
    }

    public boolean isKeyP2pEnableFromServerOnce() {
        return settingsPrefs.getBoolean(REMOTE_CONFIG_P2P_ENABLE_FROM_SERVER_ONCE, false);
    }

    public void setP2pSettingDefault(boolean p2pSettingDefault) {
        // The three P2P default flags are separate keys, each committed on its own, so setting one
        // leaves the other two as they were.
        settingsEditor.putBoolean(P2P_SETTING_DEFAULT, p2pSettingDefault);
        settingsEditor.commit();
    }

    public boolean isP2pSettingDefault() {
        return settingsPrefs.getBoolean(P2P_SETTING_DEFAULT, false);
    }

    public void setP2pSettingDefaultFromUser(boolean p2pSettingDefaultFromUser) {
        settingsEditor.putBoolean(P2P_SETTING_DEFAULT_FROM_USER, p2pSettingDefaultFromUser);
        settingsEditor.commit();
    }

    public boolean isP2pSettingDefaultFromUser() {
        return settingsPrefs.getBoolean(P2P_SETTING_DEFAULT_FROM_USER, false);
    }

    public void setP2pSettingDefaultFromServer(boolean p2pSettingDefaultFromServer) {
        settingsEditor.putBoolean(P2P_SETTING_DEFAULT_FROM_SERVER, p2pSettingDefaultFromServer);
        settingsEditor.commit();
    }

    public boolean isP2pSettingDefaultFromServer() {
        return settingsPrefs.getBoolean(P2P_SETTING_DEFAULT_FROM_SERVER, false);
    }

    // Key[2] TotalHttpDownload

    public void setTotalHttpDownload(long totalHttpDownload) {
        // Overwrites the stored total instead of adding to it: to record 500 more on top of a
        // stored 1000, a caller reads 1000 with getTotalHttpDownload and stores 1500.
        settingsEditor.putLong(TOTAL_HTTP_DOWNLOAD, totalHttpDownload);
        settingsEditor.commit();
    }

    public long getTotalHttpDownload() {
        // Falls back to 0, so a total that was never stored counts as zero.
        return settingsPrefs.getLong(TOTAL_HTTP_DOWNLOAD, 0);
    }

    // Key[4] TotalP2PDownload

    public void setTotalP2pDownload(long totalP2pDownload) {
        // Replaces the stored value in the same way as setTotalHttpDownload; any accumulation is
        // done by the caller.
        settingsEditor.putLong(TOTAL_P2P_DOWNLOAD, totalP2pDownload);
        settingsEditor.commit();
    }

    public long getTotalP2pDownload() {
        return settingsPrefs.getLong(TOTAL_P2P_DOWNLOAD, 0);
    }

    // Key[5] TotalP2PUpload

    public void setTotalP2pUpload(long totalP2pUpload) {
        // Replaces the stored upload total; callers add to the value from getTotalP2pUpload before
        // passing it in.
        settingsEditor.putLong(TOTAL_P2P_UPLOAD, totalP2pUpload);
        settingsEditor.commit();
    }

    public long getTotalP2pUpload() {
        return settingsPrefs.getLong(TOTAL_P2P_UPLOAD, 0);
    }

    // Key[6] SetEXTPlayerArn

    public void setExtPlayerArn(boolean extPlayerArn) {
        // Goes through the custom editor, so it is committed together with any other pending
        // custom puts.
        customEditor.putBoolean(SET_EXT_PLAYER_ARN, extPlayerArn);
        customEditor.commit();
    }

    public boolean isExtPlayerArn() {
        return customPrefs.getBoolean(SET_EXT_PLAYER_ARN, false);
    }

    // Key[7] LastRewardedAdTime

    public void setLastRewardedAdTime(long lastRewardedAdTime) {
        customEditor.putLong(LAST_REWARDED_AD_TIME, lastRewardedAdTime);
        customEditor.commit();
    }

    public long getLastRewardedAdTime() {
        // Returns -1 when no time was saved; a caller comparing elapsed time should check for -1
        // first, or a subtraction from it yields a value larger than the current time.
        return customPrefs.getLong(LAST_REWARDED_AD_TIME, -1);
    }

    // Key[8] CanStartOnBootUp

    public void setCanStartOnBootUp(boolean canStartOnBootUp) {
        // CAN_START_ON_BOOT_UP and START_ON_BOOT_UP are separate booleans, and neither setter
        // changes the other.
        settingsEditor.putBoolean(CAN_START_ON_BOOT_UP, canStartOnBootUp);
        settingsEditor.commit();
    }

    public boolean isCanStartOnBootUp() {
        return settingsPrefs.getBoolean(CAN_START_ON_BOOT_UP, false);
    }

    // Key[9] StartOnBootUp

    public void setStartOnBootUp(boolean startOnBootUp) {
        settingsEditor.putBoolean(START_ON_BOOT_UP, startOnBootUp);
        settingsEditor.commit();
    }

    public boolean isStartOnBootUp() {
        return settingsPrefs.getBoolean(START_ON_BOOT_UP, false);
    }

    // Key[10] AutoConnectVpnOnStart

    public void setAutoConnectVpnOnStart(boolean autoConnectVpnOnStart) {
        settingsEditor.putBoolean(AUTO_CONNECT_VPN_ON_START, autoConnectVpnOnStart);
        settingsEditor.commit();
    }

    public boolean isAutoConnectVpnOnStart() {
        return settingsPrefs.getBoolean(AUTO_CONNECT_VPN_ON_START, false);
    }

    // Key[11] AutoConnectVpnKey

    public void setAutoConnectVpnKey(String autoConnectVpnKey) {
        // Stored as given; passing null removes the key, after which the getter returns the
        // empty-string fallback.
        settingsEditor.putString(AUTO_CONNECT_VPN_KEY, autoConnectVpnKey);
        settingsEditor.commit();
    }

    public String getAutoConnectVpnKey() {
        return settingsPrefs.getString(AUTO_CONNECT_VPN_KEY, "");
    }

    // Key[12] AutoConnectVpnUrl

    public void setAutoConnectVpnUrl(String autoConnectVpnUrl) {
        // As with the VPN key, null removes the stored URL and the getter then returns an empty
        // string.
        settingsEditor.putString(AUTO_CONNECT_VPN_URL, autoConnectVpnUrl);
        settingsEditor.commit();
    }

    public String getAutoConnectVpnUrl() {
        return settingsPrefs.getString(AUTO_CONNECT_VPN_URL, "");
    }

    // Key[13] ShowAspectRatio

    public void setShowAspectRatio(boolean showAspectRatio) {
        settingsEditor.putBoolean(SHOW_ASPECT_RATIO, showAspectRatio);
        settingsEditor.commit();
    }

    public boolean isShowAspectRatio() {
        return settingsPrefs.getBoolean(SHOW_ASPECT_RATIO, false);
    }

    public boolean isShowNetworkSpeed() {
        return settingsPrefs.getBoolean(SHOW_NETWORK_SPEED, false);
    }

    // The guide's channel order: alphabetical before custom, by number when neither is set.
    public boolean isSortAlphabetically() {
        return settingsPrefs.getBoolean(SORT_ALPHABETICALLY, false);
    }

    public boolean isSortCustom() {
        return settingsPrefs.getBoolean(SORT_CUSTOM, false);
    }

    // The full-screen channel list: the channel filter leaves out locked channels; with hiding on,
    // only the channels not hidden are listed.
    public boolean isChannelFilterEnabled() {
        return settingsPrefs.getBoolean(CHANNEL_FILTER, false);
    }

    public boolean isHideChannelsEnabled() {
        return settingsPrefs.getBoolean(HIDE_CHANNELS, false);
    }

    // Key[14] AutoBackground

    public void setAutoBackground(boolean autoBackground) {
        settingsEditor.putBoolean(AUTO_BACKGROUND, autoBackground);
        settingsEditor.commit();
    }

    public boolean isAutoBackground() {
        // Unlike most flags in this class it defaults to true, so it stays on until a caller
        // stores false.
        return settingsPrefs.getBoolean(AUTO_BACKGROUND, true);
    }

    // Key[15] DefaultStreamFormatSet

    public void setDefaultStreamFormatSet(boolean defaultStreamFormatSet) {
        settingsEditor.putBoolean(DEFAULT_STREAM_FORMAT_SET, defaultStreamFormatSet);
        settingsEditor.commit();
    }

    public boolean isDefaultStreamFormatSet() {
        // Separate from isDefaultStreamFormatSetByUser, which reads a different key; both fall
        // back to false.
        return settingsPrefs.getBoolean(DEFAULT_STREAM_FORMAT_SET, false);
    }

    // Key[16] UpdateDailyMovies

    public void setUpdateDailyMovies(boolean updateDailyMovies) {
        settingsEditor.putBoolean(UPDATE_DAILY_MOVIES, updateDailyMovies);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyMovies() {
        // The daily-update flags for movies, EPG, live, shows and live 24/7 all fall back to true,
        // so they are on until turned off.
        return settingsPrefs.getBoolean(UPDATE_DAILY_MOVIES, true);
    }

    // Key[17] UpdateDailyEpg

    public void setUpdateDailyEpg(boolean updateDailyEpg) {
        settingsEditor.putBoolean(UPDATE_DAILY_EPG, updateDailyEpg);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyEpg() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_EPG, true);
    }

    // Key[18] UpdateDailyLive

    public void setUpdateDailyLive(boolean updateDailyLive) {
        settingsEditor.putBoolean(UPDATE_DAILY_LIVE, updateDailyLive);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyLive() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_LIVE, true);
    }

    public void setUpdateDailyShows(boolean updateDailyShows) {
        settingsEditor.putBoolean(UPDATE_DAILY_SHOWS, updateDailyShows);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyShows() {
        return settingsPrefs.getBoolean(UPDATE_DAILY_SHOWS, true);
    }

    // Key[19] DefaultStreamFormat

    public void setDefaultStreamFormat(String defaultStreamFormat) {
        settingsEditor.putString(DEFAULT_STREAM_FORMAT, defaultStreamFormat);
        settingsEditor.commit();
    }

    public String getDefaultStreamFormat() {
        // Falls back to RequestNames.DEFAULT_STREAM_FORMAT, the same fallback getStreamFormat
        // uses, yet the two read different keys and can differ once either is written.
        return settingsPrefs.getString(DEFAULT_STREAM_FORMAT, RequestNames.DEFAULT_STREAM_FORMAT);
    }

    // Key[20] TimeZone

    public void setTimeZone(String timeZone) {
        settingsEditor.putString(TIME_ZONE, timeZone);
        settingsEditor.commit();
    }

    public String getTimeZone() {
        // The fallback is computed on each call, so while no zone is stored the result follows the
        // device's current default zone, including after the user changes it.
        return settingsPrefs.getString(TIME_ZONE, TimeZone.getDefault().getID());
    }

    public void setTimeFormat(String timeFormat) {
        settingsEditor.putString(TIME_FORMAT, timeFormat);
        settingsEditor.commit();
    }

    public String getTimeFormat() {
        // Falls back to RequestNames.DEFAULT_TIME_FORMAT while no format has been stored.
        return settingsPrefs.getString(TIME_FORMAT, RequestNames.DEFAULT_TIME_FORMAT);
    }

    // Key[21] StreamFormat

    public void setStreamFormat(String streamFormat) {
        settingsEditor.putString(STREAM_FORMAT, streamFormat);
        settingsEditor.commit();
    }

    public String getStreamFormat() {
        // Reads STREAM_FORMAT, not DEFAULT_STREAM_FORMAT; see getDefaultStreamFormat for the
        // shared fallback.
        return settingsPrefs.getString(STREAM_FORMAT, RequestNames.DEFAULT_STREAM_FORMAT);
    }



    public void setDefaultMoviesSort(boolean defaultMoviesSort) {
        settingsEditor.putBoolean(DEFAULT_MOVIES_SORT, defaultMoviesSort);
        settingsEditor.commit();
    }

    public boolean isDefaultMoviesSort() {
        // A boolean flag in the settings file, unrelated to the int stored by
        // setCurrentMoviesSort.
        return settingsPrefs.getBoolean(DEFAULT_MOVIES_SORT, false);
    }

    public void setPlayerForCatchup(String playerForCatchup) {
        settingsEditor.putString(PLAYER_FOR_CATCHUP, playerForCatchup);
        settingsEditor.commit();
    }

    public String getPlayerForCatchup() {
        // Every getPlayerFor method falls back to RequestNames.DEFAULT_PLAYER, so each content
        // type uses the default player until its own key is written.
        return settingsPrefs.getString(PLAYER_FOR_CATCHUP, RequestNames.DEFAULT_PLAYER);
    }

    public void setPlayerForMovie(String playerForMovie) {
        settingsEditor.putString(PLAYER_FOR_MOVIE, playerForMovie);
        settingsEditor.commit();
    }

    public String getPlayerForMovie() {
        return settingsPrefs.getString(PLAYER_FOR_MOVIE, RequestNames.DEFAULT_PLAYER);
    }

    public void setPlayerForSeries(String playerForSeries) {
        settingsEditor.putString(PLAYER_FOR_SERIES, playerForSeries);
        settingsEditor.commit();
    }

    public String getPlayerForSeries() {
        return settingsPrefs.getString(PLAYER_FOR_SERIES, RequestNames.DEFAULT_PLAYER);
    }

    public void setPlayerForLiveTv(String playerForLiveTv) {
        settingsEditor.putString(PLAYER_FOR_LIVETV, playerForLiveTv);
        settingsEditor.commit();
    }

    public String getPlayerForLiveTv() {
        return settingsPrefs.getString(PLAYER_FOR_LIVETV, RequestNames.DEFAULT_PLAYER);
    }

    public void setPlayerForEpg(String playerForEpg) {
        settingsEditor.putString(PLAYER_FOR_EPG, playerForEpg);
        settingsEditor.commit();
    }

    public String getPlayerForEpg() {
        return settingsPrefs.getString(PLAYER_FOR_EPG, RequestNames.DEFAULT_PLAYER);
    }

    public void setPlayerForPrivateMedia(String playerForPrivateMedia) {
        settingsEditor.putString(PLAYER_FOR_PRIVATE_MEDIA, playerForPrivateMedia);
        settingsEditor.commit();
    }

    public String getPlayerForPrivateMedia() {
        return settingsPrefs.getString(PLAYER_FOR_PRIVATE_MEDIA, RequestNames.DEFAULT_PLAYER);
    }

    public String getRemoteConfig() {
        // Returns the raw string stored by setRemoteConfig, or an empty string when none was
        // saved; it does not consult the per-field values written by saveRemoteConfig.
        return customPrefs.getString(REMOTE_CONFIG_KEY, "");
    }

    public void setRemoteConfig(String data) {
        // Stores the string as given in the custom file; null removes the key so getRemoteConfig
        // goes back to returning an empty string.
        customEditor.putString(REMOTE_CONFIG_KEY, data);
        customEditor.commit();
    }

    public void setPlayerFor247(String playerFor247) {
        settingsEditor.putString(PLAYER_FOR_247, playerFor247);
        settingsEditor.commit();
    }

    public String getPlayerFor247() {
        return settingsPrefs.getString(PLAYER_FOR_247, RequestNames.DEFAULT_PLAYER);
    }



    public void setUpdateDailyLive247(boolean updateDailyLive247) {
        settingsEditor.putBoolean(UPDATE_DAILY_LIVE_247, updateDailyLive247);
        settingsEditor.commit();
    }

    public boolean isUpdateDailyLive247() {
        // Falls back to true, matching the other daily-update flags.
        return settingsPrefs.getBoolean(UPDATE_DAILY_LIVE_247, true);
    }

    public void setCodeModeCodeInPref(String codeModeCodeInPref) {
        customEditor.putString(CODE_MODE_CODE_IN_PREF, codeModeCodeInPref);
        customEditor.commit();
    }

    public String getCodeModeCodeInPref() {
        // Returns an empty string rather than null while nothing is stored.
        return customPrefs.getString(CODE_MODE_CODE_IN_PREF, "");
    }

    public void setCodeModeCodeInPrefReuse(String codeModeCodeInPrefReuse) {
        customEditor.putString(CODE_MODE_CODE_IN_PREF_REUSE, codeModeCodeInPrefReuse);
        customEditor.commit();
    }

    public String getCodeModeCodeInPrefReuse() {
        return customPrefs.getString(CODE_MODE_CODE_IN_PREF_REUSE, "");
    }

    public void setCodeModeCurrentCodeInPref(String codeModeCurrentCodeInPref) {
        customEditor.putString(CODE_MODE_CURRENT_CODE_IN_PREF, codeModeCurrentCodeInPref);
        customEditor.commit();
    }

    public String getCodeModeCurrentCodeInPref() {
        return customPrefs.getString(CODE_MODE_CURRENT_CODE_IN_PREF, "");
    }

    public void setSmartTvCode(String smartTvCode) {
        customEditor.putString(SMART_TV_CODE, smartTvCode);
        customEditor.commit();
    }

    public void clearSmartTvCode() {
        // Putting null into SharedPreferences removes the key, so after this call
        // getKeySmartTvCode falls back to null.
        customEditor.putString(SMART_TV_CODE, null);
        customEditor.commit();
    }

    public String getKeySmartTvCode() {
        // Falls back to null, unlike most getters here, so callers must check for null before
        // using the code.
        return customPrefs.getString(SMART_TV_CODE, null);
    }

    public void setRecordingStoragePath(String recordingStoragePath) {
        customEditor.putString(RECORDING_STORAGE_PATH, recordingStoragePath);
        customEditor.commit();
    }

    public String getRecordingStoragePath() {
        // The fallback is the external storage root, a slash and the string resource
        // defaultrecordpath; Java evaluates that argument on every call, so the storage directory
        // and resource are looked up even when a path is already stored.
        return customPrefs.getString(RECORDING_STORAGE_PATH, Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + context.getString(R.string.defaultrecordpath));
    }

    public void setPlayerForCloudShift(String playerForCloudShift) {
        settingsEditor.putString(PLAYER_FOR_CLOUDSHIFT, playerForCloudShift);
        settingsEditor.commit();
    }

    public String getPlayerForCloudShift() {
        // Falls back to RequestNames.DEFAULT_PLAYER like the other player getters.
        return settingsPrefs.getString(PLAYER_FOR_CLOUDSHIFT, RequestNames.DEFAULT_PLAYER);
    }



    public void setDefaultStreamFormatSetByUser(boolean defaultStreamFormatSetByUser) {
        settingsEditor.putBoolean(DEFAULT_STREAM_FORMAT_SET_BY_USER, defaultStreamFormatSetByUser);
        settingsEditor.commit();
    }

    public boolean isDefaultStreamFormatSetByUser() {
        // Reads its own key, so setting setDefaultStreamFormatSet does not make this return true.
        return settingsPrefs.getBoolean(DEFAULT_STREAM_FORMAT_SET_BY_USER, false);
    }

    public void setIntroLang(boolean introLang) {
        settingsEditor.putBoolean(INTRO_LANG, introLang);
        settingsEditor.commit();
    }

    public boolean isIntroLang() {
        // The four intro flags read back as false until stored, so a fresh install or cleared
        // settings file reports every intro step as not done.
        return settingsPrefs.getBoolean(INTRO_LANG, false);
    }

    public void setIntroPlugin(boolean introPlugin) {
        settingsEditor.putBoolean(INTRO_PLUGIN, introPlugin);
        settingsEditor.commit();
    }

    public boolean isIntroPlugin() {
        return settingsPrefs.getBoolean(INTRO_PLUGIN, false);
    }

    public void setIntroVideo(boolean introVideo) {
        settingsEditor.putBoolean(INTRO_VIDEO, introVideo);
        settingsEditor.commit();
    }

    public boolean isIntroVideo() {
        return settingsPrefs.getBoolean(INTRO_VIDEO, false);
    }

    public void setIntroCompleted(boolean introCompleted) {
        settingsEditor.putBoolean(INTRO_COMPLETED, introCompleted);
        settingsEditor.commit();
    }

    public boolean isIntroCompleted() {
        return settingsPrefs.getBoolean(INTRO_COMPLETED, false);
    }

    public boolean isUserLanguageShownByUser() {
        // Falls back to false and is stored in the settings file.
        return settingsPrefs.getBoolean(USER_LANGUAGE_SHOWN_BY_USER, false);
    }

    public void setUserLanguageShownByUser(boolean userLanguageShownByUser) {
        settingsEditor.putBoolean(USER_LANGUAGE_SHOWN_BY_USER, userLanguageShownByUser);
        settingsEditor.commit();
    }

    public String getUniversalAppCode() {
        // Returns null, not an empty string, when no code has been stored.
        return settingsPrefs.getString(UNIVERSAL_APP_CODE, null);
    }

    public void setUniversalAppCode(String universalAppCode) {
        settingsEditor.putString(UNIVERSAL_APP_CODE, universalAppCode);
        settingsEditor.commit();
    }

    /**
     * Treats the stored user id as the marker of a saved user: with no id the method returns null
     * without reading the other keys; otherwise it builds a new model from the id, an app type
     * with a fixed fallback string, and two flags that fall back to false.
     */
    public OnlineUserModel getOnlineUser() {
        if (onlinePrefs.getString(ONLINE_USER_ID_KEY, null) != null) {
            OnlineUserModel user = new OnlineUserModel();
            user.setUserId(onlinePrefs.getString(ONLINE_USER_ID_KEY, null));
            user.setApp_type(onlinePrefs.getString(APP_TYPE_PREF_KEY, "Purple IPTV"));
            user.setPrivateAccess(onlinePrefs.getBoolean(PRIVATE_ACCESS_KEY, false));
            user.setPremium(onlinePrefs.getBoolean(ONLINE_USER_PREMIUM, false));
            return user;

        } else
            return null;
    }

    /**
     * Writes the four fields and commits them together, so a reader never sees half of a user. The
     * user must be non-null; if its id is null, putString removes the id key and getOnlineUser
     * then returns null.
     */
    public void saveOnlineUser(OnlineUserModel user) {
        onlineEditor.putString(ONLINE_USER_ID_KEY, user.getUserId());
        onlineEditor.putString(APP_TYPE_PREF_KEY, user.getApp_type());
        onlineEditor.putBoolean(PRIVATE_ACCESS_KEY, user.isPrivateAccess());
        onlineEditor.putBoolean(ONLINE_USER_PREMIUM, user.isPremium());
        onlineEditor.commit();
    }

    /**
     * Copies every field of the model into the custom file and commits once at the end, so the
     * whole config lands in one write. String getters that return null remove their key, which
     * makes getRemoteConfigModel fall back to that key's default.
     */
    public void saveRemoteConfig(RemoteConfigModel model) {
        customEditor.putString(PLUGIN_LIST, model.getPluginlist());
        customEditor.putBoolean(SHOW_ADS, model.isShowAds());
        customEditor.putLong(ENC_LEVEL, model.getEnc_level());
        customEditor.putBoolean(IS_SUBSCRIBED, model.isIs_subscribed());
        customEditor.putString(PACKAGE_NAME, model.getPackage_name());
        customEditor.putString(GOOGLE_APP_AD_ID, model.getGoogleAppAdId());
        customEditor.putString(GOOGLE_INTERSTITIAL_AD_ID, model.getGoogleInterstitialAdID());
        customEditor.putString(GOOGLE_BANNER_AD_ID, model.getGoogleBannerAdId());
        customEditor.putString(GOOGLE_REWARDED_AD_ID, model.getGoogleRewardedAdId());
        customEditor.putString(ONLINE_LOGIN, model.getOnlineLogin());
        customEditor.putString(ONLINE_REGISTER, model.getOnlineRegister());
        customEditor.putString(ONLINE_ADD_M3U_LIST, model.getOnlineAddM3uList());
        customEditor.putString(ONLINE_ADD_XSTREAM_LIST, model.getOnlineAddXstreamList());
        customEditor.putString(ONLINE_GET_LIST, model.getOnlineGetList());
        customEditor.putString(ONLINE_DELETE_LIST_ITEM, model.getOnlineDeleteListItem());
        customEditor.putString(ONLINE_UPDATE_M3U_EPG_URL, model.getOnlineUpdateM3uEpgUrl());
        customEditor.putString(ONLINE_HEADER_VALUE, model.getOnlineHeaderValue());
        customEditor.putString(ONLINE_HEADER_KEY, model.getOnlineHeaderKey());
        customEditor.putString(YANDEX_KEY, model.getYandexKey());
        customEditor.putString(STARTUP_MSG, model.getStartupMsg());
        customEditor.putBoolean(VERSION_FORCE_UPDATE, model.isVersion_force_update());
        customEditor.putString(VERSION_MESSAGE, model.getVersion_message());
        customEditor.putString(VERSION_URL, model.getVersion_url());
        customEditor.putString(VERSION_URL_APK, model.getVersion_url_apk());
        customEditor.putString(VERSION_NAME, model.getVersion_name());
        customEditor.putLong(VERSION_CODE, model.getVersion_code());
        customEditor.putString(WEB_PRIVACY_POLICY, model.getWeb_privacy_policy());
        customEditor.putString(IMDB_API, model.getImdb_api());
        customEditor.putString(IMDB_IMAGE_API, model.getImdb_image_api());
        customEditor.putString(TRAKT_API_KEY, model.getTrakt_api_key());
        customEditor.putString(DOMAIN_URL, model.getDomain_url());
        customEditor.putString(PORTAL_URL, model.getPortal_url());
        customEditor.putBoolean(IS_PRIVATE_ACCESS_ON, model.isIs_private_access_on());
        customEditor.putString(APP_TYPE, model.getApp_type());
        customEditor.putString(EXPIRE_DATE, model.getExpire_Date());
        customEditor.putString(PRIVATE_DOMAIN_URL, model.getPrivate_domain_url());
        customEditor.putString(PRIVATE_4K_URL, model.getPrivate_4k_url());
        customEditor.putString(PRIVATE_4K_GDRIVE_API_KEY, model.getPrivate_4k_gdrive_api_key());
        customEditor.putBoolean(IS_4K_ON, model.isIs_4k_on());
        customEditor.putBoolean(IS_VPN_ON, model.isIs_vpn_on());
        customEditor.putBoolean(IS_CAST_ON, model.isIs_cast_on());
        customEditor.putBoolean(IS_REMOTE_SUPPORT, model.isIs_remote_support());
        customEditor.putBoolean(DEVICE_TYPE, model.isShow_device_type());
        customEditor.putString(VPN_URL, model.getVpn_url());
        customEditor.putString(VPN_GATE_URL, model.getVpn_gate_url());
        customEditor.putString(VPN_GATE_ID, model.getVpn_gate_id());
        customEditor.putString(VPN_USER_NAME, model.getVpn_user_name());
        customEditor.putString(VPN_PASSWORD, model.getVpn_password());
        customEditor.putBoolean(APP_IMAGE, model.isApp_img());
        customEditor.putString(BACK_IMAGE, model.getBack_image());
        customEditor.putString(APP_LOGO, model.getApp_logo());
        customEditor.putString(APP_TV_BANNER, model.getApp_tv_banner());
        customEditor.putString(SPLASH_IMAGE, model.getSplash_image());
        customEditor.putString(APP_MOBILE_ICON, model.getApp_mobile_icon());
        customEditor.putString(SLACK_TOKEN, model.getSlack_token());
        customEditor.putString(SUB_PRODUCT_ID, model.getSub_product_id());
        customEditor.putString(SUB_LICENCE_KEY, model.getSub_licence_key());
        customEditor.putBoolean(SUB_IN_APP_STATUS, model.getSub_in_app_status());
        customEditor.putString(MAIN_CONFIG_URL, model.getMain_config_url());
        customEditor.putString(ABOUT_NAME, model.getAbout_name());
        customEditor.putString(ABOUT_DESCRIPTION, model.getAbout_description());
        customEditor.putString(ABOUT_DEVELOPED, model.getAbout_developed());
        customEditor.putString(ABOUT_SKYPE, model.getAbout_skype());
        customEditor.putString(ABOUT_WHATSAPP, model.getAbout_whatsapp());
        customEditor.putString(ABOUT_TELEGRAM, model.getAbout_telegram());
        customEditor.putString(SUPPORT_EMAIL, model.getSupport_email());
        customEditor.putString(SUPPORT_SKYPE, model.getSupport_skype());
        customEditor.putString(SUPPORT_WEB, model.getSupport_web());
        customEditor.putString(SUPPORT_EMAIL, model.getSupport_email());
        customEditor.putString(SUPPORT_WHATSAPP, model.getSupport_whatsapp());
        customEditor.putString(SUPPORT_TELEGRAM, model.getSupport_telegram());
        customEditor.putString(BASE_M3U_TOJSON_CONVERTER, model.getBase_m3u_to_json_converter());
        customEditor.putString(BACKGROUND_COLOR, model.getBackground_orverlay_color_code());
        // A null image set removes the key, and getRemoteConfigModel then reads it back as null.
        customEditor.putStringSet(BACKGROUND_IMAGE_ARRAY, model.getImageBackArray());
        customEditor.putBoolean(BACKGROUND_AUTO_CHANGE, model.isBackground_auto_change());
        customEditor.putBoolean(BACKGROUND_MANUAL_CHANGE, model.isBackground_mannual_change());
        customEditor.putBoolean(BACKGROUND_SHOW_WIFI, model.isShowWIFI());
        customEditor.putBoolean(BACKGROUND_SHOW_SETTINGS, model.isShowSettings());
        customEditor.putBoolean(PRIVATE_MENU, model.isPrivate_menu());
        // only the DNS urls are stored
        Set<String> dnsUrls = new HashSet<>();
        // A null or empty list leaves the set empty and an empty set is still stored; duplicate
        // URLs collapse into one entry and the list's order is not kept.
        if (model.getDnsArray() != null && !model.getDnsArray().isEmpty()) {
            for (DnsModel dns : model.getDnsArray()) {
                dnsUrls.add(dns.getmUrl());
            }
        }
        // Written into the same pending batch as the other fields and committed with them at the
        // end of the method.
        customEditor.putStringSet(DNS_LIST, dnsUrls);
        customEditor.putString(APP_MODE, model.getApp_mode());
        customEditor.putBoolean(BACKGROUND_SHOW_APP, model.isShowAppList());
        customEditor.putString(THEME_DEFAULT_LAYOUT, model.getTheme_default_layout());
        customEditor.putString(THEME_MENU_IMAGE_STATUS, model.getTheme_menu_image_status());
        customEditor.putString(THEME_LIVE_TV, model.getTheme_live_tv());
        customEditor.putString(THEME_EPG_GUIDE, model.getTheme_epg_guide());
        customEditor.putString(THEME_MOVIES, model.getTheme_movies());
        customEditor.putString(THEME_SERIES, model.getTheme_series());
        customEditor.putString(THEME_VPN, model.getTheme_vpn());
        customEditor.putString(THEME_FAVORITE, model.getTheme_favorite());
        customEditor.putString(THEME_RECORDING, model.getTheme_recording());
        customEditor.putString(THEME_MULTI_SCREEN, model.getTheme_multi_screen());
        customEditor.putString(THEME_CATCHUP, model.getTheme_catchup());
        customEditor.putString(THEME_APP_SETTINGS, model.getTheme_app_settings());
        customEditor.putString(THEME_SYSTEM_SETTINGS, model.getTheme_system_settings());
        customEditor.putString(THEME_SEARCH, model.getTheme_search());
        customEditor.putString(THEME_RECENT, model.getTheme_recent());
        customEditor.putString(THEME_ACCOUNT_INFO, model.getTheme_account_info());
        customEditor.putString(THEME_STREAM_FORMAT, model.getTheme_stream_format());
        customEditor.putString(THEME_PARENT_CONTROL, model.getTheme_parent_control());
        customEditor.putString(THEME_PLAYER_SELECTION, model.getTheme_player_selection());
        customEditor.putString(THEME_EXTERNAL_PLAYER, model.getTheme_external_player());
        customEditor.putString(THEME_SHARE_SCREEN, model.getTheme_share_screen());
        customEditor.putString(THEME_TIME_FORMAT, model.getTheme_time_format());
        customEditor.putString(THEME_CLEAR_CACHE, model.getTheme_clear_cache());
        customEditor.putString(THEME_CHANGE_LANGUAGE, model.getTheme_change_language());
        customEditor.putString(THEME_PRIVACY_POLICY, model.getTheme_privacy_policy());
        customEditor.putString(THEME_SUPPORT, model.getTheme_support());
        customEditor.putString(THEME_CHECK_UPDATE, model.getTheme_check_update());
        customEditor.putString(THEME_SPEED_TEST, model.getTheme_speed_test());
        customEditor.putString(THEME_GENERAL_SETTING, model.getTheme_general_setting());
        customEditor.putString(THEME_DEVICE_TYPE, model.getTheme_device_type());
        customEditor.putBoolean(CLOUD_TIME_SHIFT, model.isCloudTimeShift());
        customEditor.putBoolean(CLOUD_CATCHUP, model.isCloudcatchup());
        customEditor.putBoolean(DASHBOARD_TICKER, model.getDashbord_ticker());
        customEditor.putBoolean(LOGIN_TICKER, model.isLogin_ticker());
        customEditor.putBoolean(DEFAULT_PLAY, model.isDefault_play());
        customEditor.putBoolean(RECENT_PLAY, model.isRecent_play());
        customEditor.putBoolean(SHOW_LANGUAGE_SELECTION_NEW, model.isShow_language_selection());
        customEditor.putString(CLOUD_RECENT_FAV, model.getCloud_recent_fav());
        customEditor.putString(CLOUD_RECENT_FAV_URL, model.getCloud_recent_fav_url());
        customEditor.putBoolean(REMINDER_ENABLE, model.getRemind_me());
        customEditor.putBoolean(CLOUD_RECORDING, model.isCloud_recording());
        customEditor.putString(RECORDING, model.getRecording());
        customEditor.putBoolean(APP_EXTERNAL_PLUGIN, model.isApp_external_plugin());
        customEditor.putBoolean(STARTUP_PLUGIN_INSTALL, model.isStartup_plugin_install());
        customEditor.putString(CHAT_URLS, model.getChat_url());
        customEditor.putString(CHANNEL_REPORTING, model.getChannel_reporting());
        customEditor.putString(MULTI_PROFILE, model.getMulti_profile());
        // The single commit for everything staged above; it also writes any puts left pending on
        // the custom editor.
        customEditor.commit();
    }

    /**
     * Builds a new model on every call from the custom file, giving each field its own fallback
     * when its key is absent. On a device where saveRemoteConfig has never run, for example,
     * isShowAds() comes back true, getEnc_level() is -1 and getVersion_code() is 1.
     */
    public RemoteConfigModel getRemoteConfigModel() {
        RemoteConfigModel model = new RemoteConfigModel();
        // Ads default to shown when no config was saved.
        model.setShowAds(customPrefs.getBoolean(SHOW_ADS, true));
        model.setPluginlist(customPrefs.getString(PLUGIN_LIST, ""));
        // -1 stands for "not stored", since a real level would come from saveRemoteConfig.
        model.setEnc_level(customPrefs.getLong(ENC_LEVEL, -1L));
        model.setIs_subscribed(customPrefs.getBoolean(IS_SUBSCRIBED, false));
        model.setPackage_name(customPrefs.getString(PACKAGE_NAME, ""));
        model.setGoogleAppAdId(customPrefs.getString(GOOGLE_APP_AD_ID, ""));
        model.setGoogleInterstitialAdID(customPrefs.getString(GOOGLE_INTERSTITIAL_AD_ID, ""));
        model.setGoogleBannerAdId(customPrefs.getString(GOOGLE_BANNER_AD_ID, ""));
        model.setGoogleRewardedAdId(customPrefs.getString(GOOGLE_REWARDED_AD_ID, ""));
        model.setOnlineLogin(customPrefs.getString(ONLINE_LOGIN, ""));
        model.setOnlineRegister(customPrefs.getString(ONLINE_REGISTER, ""));
        model.setOnlineAddM3uList(customPrefs.getString(ONLINE_ADD_M3U_LIST, ""));
        model.setOnlineAddXstreamList(customPrefs.getString(ONLINE_ADD_XSTREAM_LIST, ""));
        model.setOnlineGetList(customPrefs.getString(ONLINE_GET_LIST, ""));
        model.setOnlineDeleteListItem(customPrefs.getString(ONLINE_DELETE_LIST_ITEM, ""));
        model.setOnlineUpdateM3uEpgUrl(customPrefs.getString(ONLINE_UPDATE_M3U_EPG_URL, ""));
        model.setOnlineHeaderValue(customPrefs.getString(ONLINE_HEADER_VALUE, ""));
        model.setOnlineHeaderKey(customPrefs.getString(ONLINE_HEADER_KEY, ""));
        model.setYandexKey(customPrefs.getString(YANDEX_KEY, ""));
        model.setStartupMsg(customPrefs.getString(STARTUP_MSG, ""));
        model.setVersion_force_update(customPrefs.getBoolean(VERSION_FORCE_UPDATE, false));
        model.setVersion_message(customPrefs.getString(VERSION_MESSAGE, ""));
        model.setVersion_url(customPrefs.getString(VERSION_URL, ""));
        model.setVersion_url_apk(customPrefs.getString(VERSION_URL_APK, ""));
        model.setVersion_name(customPrefs.getString(VERSION_NAME, ""));
        // Falls back to 1 rather than 0 when no version code has been stored.
        model.setVersion_code(customPrefs.getLong(VERSION_CODE, 1L));
        model.setWeb_privacy_policy(customPrefs.getString(WEB_PRIVACY_POLICY, ""));
        model.setImdb_api(customPrefs.getString(IMDB_API, ""));
        model.setImdb_image_api(customPrefs.getString(IMDB_IMAGE_API, ""));
        model.setTrakt_api_key(customPrefs.getString(TRAKT_API_KEY, ""));
        model.setDomain_url(customPrefs.getString(DOMAIN_URL, ""));
        model.setPortal_url(customPrefs.getString(PORTAL_URL, ""));
        model.setIs_private_access_on(customPrefs.getBoolean(IS_PRIVATE_ACCESS_ON, false));
        model.setApp_type(customPrefs.getString(APP_TYPE, ""));
        // Falls back to null, unlike the neighbouring strings that fall back to an empty string.
        model.setExpire_Date(customPrefs.getString(EXPIRE_DATE, null));
        model.setPrivate_domain_url(customPrefs.getString(PRIVATE_DOMAIN_URL, ""));
        model.setPrivate_4k_url(customPrefs.getString(PRIVATE_4K_URL, ""));
        model.setPrivate_4k_gdrive_api_key(customPrefs.getString(PRIVATE_4K_GDRIVE_API_KEY, ""));
        model.setIs_4k_on(customPrefs.getBoolean(IS_4K_ON, false));
        // VPN, cast, device type and remote support all fall back to true, so these features read
        // as on before any config arrives.
        model.setIs_vpn_on(customPrefs.getBoolean(IS_VPN_ON, true));
        model.setIs_cast_on(customPrefs.getBoolean(IS_CAST_ON, true));
        model.setShow_device_type(customPrefs.getBoolean(DEVICE_TYPE, true));
        model.setIs_remote_support(customPrefs.getBoolean(IS_REMOTE_SUPPORT, true));
        model.setPrivate_menu(customPrefs.getBoolean(PRIVATE_MENU, false));
        model.setVpn_url(customPrefs.getString(VPN_URL, ""));
        model.setVpn_gate_url(customPrefs.getString(VPN_GATE_URL, ""));
        model.setVpn_gate_id(customPrefs.getString(VPN_GATE_ID, ""));
        model.setVpn_user_name(customPrefs.getString(VPN_USER_NAME, ""));
        model.setVpn_password(customPrefs.getString(VPN_PASSWORD, ""));
        model.setApp_img(customPrefs.getBoolean(APP_IMAGE, false));
        model.setApp_logo(customPrefs.getString(APP_LOGO, ""));
        model.setBack_image(customPrefs.getString(BACK_IMAGE, ""));
        model.setApp_tv_banner(customPrefs.getString(APP_TV_BANNER, ""));
        model.setSplash_image(customPrefs.getString(SPLASH_IMAGE, ""));
        model.setApp_mobile_icon(customPrefs.getString(APP_MOBILE_ICON, ""));
        model.setSlack_token(customPrefs.getString(SLACK_TOKEN, ""));
        model.setSub_product_id(customPrefs.getString(SUB_PRODUCT_ID, ""));
        model.setSub_licence_key(customPrefs.getString(SUB_LICENCE_KEY, ""));
        // Falls back to true while most other subscription-related values fall back to empty or
        // false.
        model.setSub_in_app_status(customPrefs.getBoolean(SUB_IN_APP_STATUS, true));
        model.setMain_config_url(customPrefs.getString(MAIN_CONFIG_URL, ""));
        model.setAbout_name(customPrefs.getString(ABOUT_NAME, ""));
        model.setAbout_description(customPrefs.getString(ABOUT_DESCRIPTION, ""));
        model.setAbout_developed(customPrefs.getString(ABOUT_DEVELOPED, ""));
        model.setAbout_skype(customPrefs.getString(ABOUT_SKYPE, ""));
        model.setAbout_whatsapp(customPrefs.getString(ABOUT_WHATSAPP, ""));
        model.setAbout_telegram(customPrefs.getString(ABOUT_TELEGRAM, ""));
        model.setSupport_email(customPrefs.getString(SUPPORT_EMAIL, ""));
        model.setSupport_skype(customPrefs.getString(SUPPORT_SKYPE, ""));
        model.setSupport_web(customPrefs.getString(SUPPORT_WEB, ""));
        model.setSupport_whatsapp(customPrefs.getString(SUPPORT_WHATSAPP, ""));
        model.setSupport_telegram(customPrefs.getString(SUPPORT_TELEGRAM, ""));
        model.setBase_m3u_to_json_converter(customPrefs.getString(BASE_M3U_TOJSON_CONVERTER, ""));
        // Falls back to a fixed colour code string when no overlay colour has been saved.
        model.setBackground_orverlay_color_code(customPrefs.getString(BACKGROUND_COLOR, "#000000"));
        // Returns null, not an empty set, when no image set has been saved or a null set removed
        // the key.
        model.setImageBackArray(customPrefs.getStringSet(BACKGROUND_IMAGE_ARRAY, null));
        // The auto-change, manual-change, Wi-Fi and settings background flags all fall back to
        // true.
        model.setBackground_auto_change(customPrefs.getBoolean(BACKGROUND_AUTO_CHANGE, true));
        model.setBackground_mannual_change(customPrefs.getBoolean(BACKGROUND_MANUAL_CHANGE, true));
        model.setShowWIFI(customPrefs.getBoolean(BACKGROUND_SHOW_WIFI, true));
        model.setShowSettings(customPrefs.getBoolean(BACKGROUND_SHOW_SETTINGS, true));
        model.setApp_mode(customPrefs.getString(APP_MODE, ""));
        model.setShowAppList(customPrefs.getBoolean(BACKGROUND_SHOW_APP, false));
        model.setTheme_default_layout(customPrefs.getString(THEME_DEFAULT_LAYOUT, ""));
        model.setTheme_menu_image_status(customPrefs.getString(THEME_MENU_IMAGE_STATUS, ""));
        model.setTheme_live_tv(customPrefs.getString(THEME_LIVE_TV, ""));
        model.setTheme_epg_guide(customPrefs.getString(THEME_EPG_GUIDE, ""));
        model.setTheme_movies(customPrefs.getString(THEME_MOVIES, ""));
        model.setTheme_series(customPrefs.getString(THEME_SERIES, ""));
        model.setTheme_vpn(customPrefs.getString(THEME_VPN, ""));
        model.setTheme_favorite(customPrefs.getString(THEME_FAVORITE, ""));
        model.setTheme_recording(customPrefs.getString(THEME_RECORDING, ""));
        model.setTheme_multi_screen(customPrefs.getString(THEME_MULTI_SCREEN, ""));
        model.setTheme_catchup(customPrefs.getString(THEME_CATCHUP, ""));
        model.setTheme_app_settings(customPrefs.getString(THEME_APP_SETTINGS, ""));
        model.setTheme_system_settings(customPrefs.getString(THEME_SYSTEM_SETTINGS, ""));
        model.setTheme_search(customPrefs.getString(THEME_SEARCH, ""));
        model.setTheme_recent(customPrefs.getString(THEME_RECENT, ""));
        model.setTheme_account_info(customPrefs.getString(THEME_ACCOUNT_INFO, ""));
        model.setTheme_stream_format(customPrefs.getString(THEME_STREAM_FORMAT, ""));
        model.setTheme_parent_control(customPrefs.getString(THEME_PARENT_CONTROL, ""));
        model.setTheme_player_selection(customPrefs.getString(THEME_PLAYER_SELECTION, ""));
        model.setTheme_external_player(customPrefs.getString(THEME_EXTERNAL_PLAYER, ""));
        model.setTheme_share_screen(customPrefs.getString(THEME_SHARE_SCREEN, ""));
        model.setTheme_time_format(customPrefs.getString(THEME_TIME_FORMAT, ""));
        model.setTheme_clear_cache(customPrefs.getString(THEME_CLEAR_CACHE, ""));
        model.setTheme_change_language(customPrefs.getString(THEME_CHANGE_LANGUAGE, ""));
        model.setTheme_privacy_policy(customPrefs.getString(THEME_PRIVACY_POLICY, ""));
        model.setTheme_support(customPrefs.getString(THEME_SUPPORT, ""));
        model.setTheme_check_update(customPrefs.getString(THEME_CHECK_UPDATE, ""));
        model.setTheme_speed_test(customPrefs.getString(THEME_SPEED_TEST, ""));
        model.setTheme_general_setting(customPrefs.getString(THEME_GENERAL_SETTING, ""));
        model.setTheme_device_type(customPrefs.getString(THEME_DEVICE_TYPE, ""));
        // Both cloud features fall back to true.
        model.setCloudTimeShift(customPrefs.getBoolean(CLOUD_TIME_SHIFT, true));
        model.setCloudcatchup(customPrefs.getBoolean(CLOUD_CATCHUP, true));
        model.setDashbord_ticker(customPrefs.getBoolean(DASHBOARD_TICKER, false));
        model.setLogin_ticker(customPrefs.getBoolean(LOGIN_TICKER, false));
        model.setDefault_play(customPrefs.getBoolean(DEFAULT_PLAY, false));
        model.setRecent_play(customPrefs.getBoolean(RECENT_PLAY, false));
        model.setShow_language_selection(customPrefs.getBoolean(SHOW_LANGUAGE_SELECTION_NEW, false));
        model.setCloud_recent_fav_url(customPrefs.getString(CLOUD_RECENT_FAV_URL, ""));
        model.setCloud_recent_fav(customPrefs.getString(CLOUD_RECENT_FAV, ""));
        model.setRemind_me(customPrefs.getBoolean(REMINDER_ENABLE, false));
        model.setCloud_recording(customPrefs.getBoolean(CLOUD_RECORDING, false));
        // Falls back to null, so callers must check it before use.
        model.setRecording(customPrefs.getString(RECORDING, null));
        model.setApp_external_plugin(customPrefs.getBoolean(APP_EXTERNAL_PLUGIN, false));
        model.setStartup_plugin_install(customPrefs.getBoolean(STARTUP_PLUGIN_INSTALL, false));
        model.setChat_url(customPrefs.getString(CHAT_URLS, ""));
        model.setChannel_reporting(customPrefs.getString(CHANNEL_REPORTING, ""));
        // Falls back to null like getRecording, unlike most string fields here.
        model.setMulti_profile(customPrefs.getString(MULTI_PROFILE, null));
        return model;
    }

    public void setMultiscreenLayoutDialog(boolean multiscreenLayoutDialog) {
        settingsEditor.putBoolean(MULTISCREEN_LAYOUT_DIALOG, multiscreenLayoutDialog);
        settingsEditor.commit();
    }

    public boolean isMultiscreenLayoutDialog() {
        // Falls back to true, so the layout dialog counts as enabled until false is stored.
        return settingsPrefs.getBoolean(MULTISCREEN_LAYOUT_DIALOG, true);
    }

    public boolean isUserThemeApplied() {
        return settingsPrefs.getBoolean(USER_THEME_APPLIED, false);
    }

    public void setUserThemeApplied(boolean userThemeApplied) {
        settingsEditor.putBoolean(USER_THEME_APPLIED, userThemeApplied);
        settingsEditor.commit();
    }

    public String getUserThemeAppliedDefault() {
        // Reads the same key that getDefaultThemeLayout reads and setDefaultThemeLayout writes, so
        // either setter changes what both getters return; only the fallback when nothing is stored
        // differs, "startover" here.
        return settingsPrefs.getString(USER_THEME_APPLIED_DEFAULT, "startover");
    }

    public void setUserThemeAppliedDefault(String userThemeAppliedDefault) {
        settingsEditor.putString(USER_THEME_APPLIED_DEFAULT, userThemeAppliedDefault);
        settingsEditor.commit();
    }

    public boolean isCatchupUrlOption() {
        // Falls back to true in the settings file.
        return settingsPrefs.getBoolean(CATCHUP_URL_OPTION, true);
    }

    public void setCatchupUrlOption(boolean catchupUrlOption) {
        settingsEditor.putBoolean(CATCHUP_URL_OPTION, catchupUrlOption);
        settingsEditor.commit();
    }

    public void setDefaultSeriesSort(boolean defaultSeriesSort) {
        settingsEditor.putBoolean(DEFAULT_SERIES_SORT, defaultSeriesSort);
        settingsEditor.commit();
    }

    public boolean isDefaultSeriesSort() {
        // A boolean flag, separate from the int stored by setCurrentSeriesSort.
        return settingsPrefs.getBoolean(DEFAULT_SERIES_SORT, false);
    }

    public String getLastMoviesUpdateDate() {
        // Reads LAST_MOVIES_UPDATE_DATE; getLastMovieUpdateDate below reads a different key, and
        // both fall back to an empty string.
        return customPrefs.getString(LAST_MOVIES_UPDATE_DATE, "");
    }

    public void setLastMoviesUpdateDate(String lastMoviesUpdateDate) {
        customEditor.putString(LAST_MOVIES_UPDATE_DATE, lastMoviesUpdateDate);
        customEditor.commit();
    }

    public String getLastMovieUpdateDate() {
        // Reads LAST_MOVIE_UPDATE_DATE, which setLastMoviesUpdateDate does not write.
        return customPrefs.getString(LAST_MOVIE_UPDATE_DATE, "");
    }

    public void setLastMovieUpdateDate(String lastMovieUpdateDate) {
        customEditor.putString(LAST_MOVIE_UPDATE_DATE, lastMovieUpdateDate);
        customEditor.commit();
    }

    public String getLastShowsUpdateDate() {
        // Stored as a string in the custom file; the class does not parse or check the date
        // format.
        return customPrefs.getString(LAST_SHOWS_UPDATE_DATE, "");
    }

    public void setLastShowsUpdateDate(String lastShowsUpdateDate) {
        customEditor.putString(LAST_SHOWS_UPDATE_DATE, lastShowsUpdateDate);
        customEditor.commit();
    }

    public void setGenSetShowAllCh(boolean genSetShowAllCh) {
        settingsEditor.putBoolean(GENSET_SHOW_ALL_CH, genSetShowAllCh);
        settingsEditor.commit();
    }

    public boolean isGenSetShowAllCh() {
        // Falls back to true, while both of the with-EPG variants fall back to false.
        return settingsPrefs.getBoolean(GENSET_SHOW_ALL_CH, true);
    }

    public void setPermissionDialogShown(boolean permissionDialogShown) {
        settingsEditor.putBoolean(PERMISSION_DIALOG_SHOWN, permissionDialogShown);
        settingsEditor.commit();
    }

    public boolean isPermissionDialogShown() {
        // Falls back to false, so the dialog counts as not yet shown on a fresh install.
        return settingsPrefs.getBoolean(PERMISSION_DIALOG_SHOWN, false);
    }

    public boolean isUsbOtgSelectedPath() {
        // A boolean flag in the settings file; the path itself is stored elsewhere by
        // setRecordingStoragePath in the custom file.
        return settingsPrefs.getBoolean(IS_USB_OTG_SELECTED_PATH, false);
    }

    public void setUsbOtgSelectedPath(boolean usbOtgSelectedPath) {
        settingsEditor.putBoolean(IS_USB_OTG_SELECTED_PATH, usbOtgSelectedPath);
        settingsEditor.commit();
    }

    public void setRefreshAllVod(boolean refreshAllVod) {
        settingsEditor.putBoolean(IS_REFRESH_ALL_VOD, refreshAllVod);
        settingsEditor.commit();
    }

    public boolean isRefreshAllVod() {
        // Falls back to false, as does isRefreshAllSeries.
        return settingsPrefs.getBoolean(IS_REFRESH_ALL_VOD, false);
    }

    public boolean isShowFirstArchiveDig() {
        // Falls back to true, like the movies and series variants below.
        return settingsPrefs.getBoolean(SHOW_FIRST_ARCHIVE_DIG, true);
    }

    public void setShowFirstArchiveDig(boolean showFirstArchiveDig) {
        settingsEditor.putBoolean(SHOW_FIRST_ARCHIVE_DIG, showFirstArchiveDig);
        settingsEditor.commit();
    }

    public void setRefreshAllSeries(boolean refreshAllSeries) {
        settingsEditor.putBoolean(IS_REFRESH_ALL_SERIES, refreshAllSeries);
        settingsEditor.commit();
    }

    public boolean isRefreshAllSeries() {
        return settingsPrefs.getBoolean(IS_REFRESH_ALL_SERIES, false);
    }

    public String getMqttUsernameTopic() {
        // Falls back to an empty string when no topic has been stored.
        return settingsPrefs.getString(MQTT_USERNAME_TOPIC, "");
    }

    public void setMqttUsernameTopic(String mqttUsernameTopic) {
        settingsEditor.putString(MQTT_USERNAME_TOPIC, mqttUsernameTopic);
        settingsEditor.commit();
    }

    public boolean isShowFirstArchiveDigMovies() {
        return settingsPrefs.getBoolean(SHOW_FIRST_ARCHIVE_DIG_MOVIES, true);
    }

    public void setShowFirstArchiveDigMovies(boolean showFirstArchiveDigMovies) {
        settingsEditor.putBoolean(SHOW_FIRST_ARCHIVE_DIG_MOVIES, showFirstArchiveDigMovies);
        settingsEditor.commit();
    }

    public boolean isShowFirstArchiveDigSeries() {
        return settingsPrefs.getBoolean(SHOW_FIRST_ARCHIVE_DIG_SERIES, true);
    }

    public void setShowFirstArchiveDigSeries(boolean showFirstArchiveDigSeries) {
        settingsEditor.putBoolean(SHOW_FIRST_ARCHIVE_DIG_SERIES, showFirstArchiveDigSeries);
        settingsEditor.commit();
    }

    public int getMyVpnMode() {
        // Falls back to 0 while no mode has been stored.
        return settingsPrefs.getInt(MY_VPN_MODE, 0);
    }

    public void setMyVpnMode(int myVpnMode) {
        settingsEditor.putInt(MY_VPN_MODE, myVpnMode);
        settingsEditor.commit();
    }

    public String getMyManualVpnUser() {
        // Falls back to an empty string; the user name and password are stored as separate keys
        // and committed separately.
        return settingsPrefs.getString(MY_MANUAL_VPN_USER, "");
    }

    public void setMyManualVpnUser(String myManualVpnUser) {
        settingsEditor.putString(MY_MANUAL_VPN_USER, myManualVpnUser);
        settingsEditor.commit();
    }

    public String getMyManualVpnPass() {
        return settingsPrefs.getString(MY_MANUAL_VPN_PASS, "");
    }

    public void setMyManualVpnPass(String myManualVpnPass) {
        settingsEditor.putString(MY_MANUAL_VPN_PASS, myManualVpnPass);
        settingsEditor.commit();
    }

    public void setMultiscreenDefaultLayout(int multiscreenDefaultLayout) {
        settingsEditor.putInt(MULTISCREEN_DEFAULT_LAYOUT, multiscreenDefaultLayout);
        settingsEditor.commit();
    }

    public int getMultiscreenDefaultLayout() {
        // Falls back to FlowLayout.DEFAULT_LAYOUT when no layout has been stored.
        return settingsPrefs.getInt(MULTISCREEN_DEFAULT_LAYOUT, FlowLayout.DEFAULT_LAYOUT);
    }

    public String getExternalStorageUri() {
        // Falls back to null; passing null to the setter removes the key.
        return customPrefs.getString(EXTERNAL_STORAGE_URI, null);
    }

    public void setExternalStorageUri(String externalStorageUri) {
        customEditor.putString(EXTERNAL_STORAGE_URI, externalStorageUri);
        customEditor.commit();
    }

    public boolean isSubprofileDefaultOnStartup() {
        // Separate from isSubprofileDefaultOnStartupUserSelected; both fall back to false.
        return settingsPrefs.getBoolean(SUBPROFILE_DEFAULT_ON_STARTUP, false);
    }

    public void setSubprofileDefaultOnStartup(boolean subprofileDefaultOnStartup) {
        settingsEditor.putBoolean(SUBPROFILE_DEFAULT_ON_STARTUP, subprofileDefaultOnStartup);
        settingsEditor.commit();
    }

    public boolean isSubprofileDefaultOnStartupUserSelected() {
        return settingsPrefs.getBoolean(SUBPROFILE_DEFAULT_ON_STARTUP_USER_SELECTED, false);
    }

    public void setSubprofileDefaultOnStartupUserSelected(boolean subprofileDefaultOnStartupUserSelected) {
        settingsEditor.putBoolean(SUBPROFILE_DEFAULT_ON_STARTUP_USER_SELECTED, subprofileDefaultOnStartupUserSelected);
        settingsEditor.commit();
    }

    public boolean isGenSetShowAllChWithEpg() {
        // Independent of the 24/7 variant below; both fall back to false.
        return settingsPrefs.getBoolean(GENSET_SHOW_ALL_CH_WITH_EPG, false);
    }

    public void setGenSetShowAllChWithEpg(boolean genSetShowAllChWithEpg) {
        settingsEditor.putBoolean(GENSET_SHOW_ALL_CH_WITH_EPG, genSetShowAllChWithEpg);
        settingsEditor.commit();
    }

    public void setGenSetShowAllChWithEpg247(boolean genSetShowAllChWithEpg247) {
        settingsEditor.putBoolean(GENSET_SHOW_ALL_CH_WITH_EPG_247, genSetShowAllChWithEpg247);
        settingsEditor.commit();
    }

    public boolean isGenSetShowAllChWithEpg247() {
        return settingsPrefs.getBoolean(GENSET_SHOW_ALL_CH_WITH_EPG_247, false);
    }

    public boolean isUserRemembered() {
        // Falls back to false in the settings file.
        return settingsPrefs.getBoolean(USER_REMEMBERED, false);
    }

    public void setUserRemembered(boolean userRemembered) {
        settingsEditor.putBoolean(USER_REMEMBERED, userRemembered);
        settingsEditor.commit();
    }

    public Set<String> getCurrentlyRecordingSet() {
        // Falls back to a new empty set on every call. A set returned by getStringSet must not be
        // changed in place; build a new set with the change and pass it to
        // setCurrentlyRecordingSet.
        return customPrefs.getStringSet(CURRENTLY_RECORDING_SET, new HashSet<>());
    }

    public void setCurrentlyRecordingSet(Set<String> currentlyRecordingSet) {
        // Stores the given set as a whole; passing null removes the key so the getter then returns
        // an empty set.
        customEditor.putStringSet(CURRENTLY_RECORDING_SET, currentlyRecordingSet);
        customEditor.commit();
    }

    public String getParentalControlPassword() {
        // Falls back to null, so no password set and an empty saved password stay distinguishable.
        return settingsPrefs.getString(PARENTAL_CONTROL_PASSWORD, null);
    }

    public void setParentalControlPassword(String parentalControlPassword) {
        settingsEditor.putString(PARENTAL_CONTROL_PASSWORD, parentalControlPassword);
        settingsEditor.commit();
    }

    public int getCurrentMoviesSort() {
        // Falls back to AppConstants.DEFAULT_SORT, unlike the category and live sorts, which fall
        // back to 1.
        return settingsPrefs.getInt(CURRENT_MOVIES_SORT, AppConstants.DEFAULT_SORT);
    }

    public void setCurrentMoviesSort(int currentMoviesSort) {
        settingsEditor.putInt(CURRENT_MOVIES_SORT, currentMoviesSort);
        settingsEditor.commit();
    }

    public int getCurrentSeriesSort() {
        // Falls back to AppConstants.DEFAULT_SORT like getCurrentMoviesSort.
        return settingsPrefs.getInt(CURRENT_SERIES_SORT, AppConstants.DEFAULT_SORT);
    }

    public void setCurrentSeriesSort(int currentSeriesSort) {
        settingsEditor.putInt(CURRENT_SERIES_SORT, currentSeriesSort);
        settingsEditor.commit();
    }

    public int getCurrentMoviesCatSort() {
        // Falls back to 1, as do the other category and live TV sort getters below.
        return settingsPrefs.getInt(CURRENT_MOVIES_CAT_SORT, 1);
    }

    public void setCurrentMoviesCatSort(int currentMoviesCatSort) {
        settingsEditor.putInt(CURRENT_MOVIES_CAT_SORT, currentMoviesCatSort);
        settingsEditor.commit();
    }

    public int getCurrentSeriesCatSort() {
        return settingsPrefs.getInt(CURRENT_SERIES_CAT_SORT, 1);
    }

    public void setCurrentSeriesCatSort(int currentSeriesCatSort) {
        settingsEditor.putInt(CURRENT_SERIES_CAT_SORT, currentSeriesCatSort);
        settingsEditor.commit();
    }

    public int getCurrentLive247CatSort() {
        return settingsPrefs.getInt(CURRENT_LIVE_247_CAT_SORT, 1);
    }

    public void setCurrentLive247CatSort(int currentLive247CatSort) {
        settingsEditor.putInt(CURRENT_LIVE_247_CAT_SORT, currentLive247CatSort);
        settingsEditor.commit();
    }

    public int getCurrentLiveCatSort() {
        return settingsPrefs.getInt(CURRENT_LIVE_CAT_SORT, 1);
    }

    public void setCurrentLiveCatSort(int currentLiveCatSort) {
        settingsEditor.putInt(CURRENT_LIVE_CAT_SORT, currentLiveCatSort);
        settingsEditor.commit();
    }

    public int getCurrentLiveTv247Sort() {
        return settingsPrefs.getInt(CURRENT_LIVETV_247_SORT, 1);
    }

    public void setCurrentLiveTv247Sort(int currentLiveTv247Sort) {
        settingsEditor.putInt(CURRENT_LIVETV_247_SORT, currentLiveTv247Sort);
        settingsEditor.commit();
    }

    public int getCurrentLiveTvSort() {
        return settingsPrefs.getInt(CURRENT_LIVETV_SORT, 1);
    }

    public void setCurrentLiveTvSort(int currentLiveTvSort) {
        settingsEditor.putInt(CURRENT_LIVETV_SORT, currentLiveTvSort);
        settingsEditor.commit();
    }

    public boolean isShowArchiveCatchup() {
        // The archive visibility flags are in the custom file and all fall back to false, except
        // isShowArchiveLivetv247.
        return customPrefs.getBoolean(SHOW_ARCHIVE_CATCHUP, false);
    }

    public void setShowArchiveCatchup(boolean showArchiveCatchup) {
        customEditor.putBoolean(SHOW_ARCHIVE_CATCHUP, showArchiveCatchup);
        customEditor.commit();
    }

    public boolean isShowArchiveLivetv247() {
        // The only archive flag that falls back to true.
        return customPrefs.getBoolean(SHOW_ARCHIVE_LIVETV_247, true);
    }

    public void setShowArchiveLivetv247(boolean showArchiveLivetv247) {
        customEditor.putBoolean(SHOW_ARCHIVE_LIVETV_247, showArchiveLivetv247);
        customEditor.commit();
    }

    public boolean isShowArchiveLivetvChannel247() {
        return customPrefs.getBoolean(SHOW_ARCHIVE_LIVETV_CHANNEL_247, false);
    }

    public void setShowArchiveLivetvChannel247(boolean showArchiveLivetvChannel247) {
        customEditor.putBoolean(SHOW_ARCHIVE_LIVETV_CHANNEL_247, showArchiveLivetvChannel247);
        customEditor.commit();
    }

    public boolean isShowArchiveSeries() {
        return customPrefs.getBoolean(SHOW_ARCHIVE_SERIES, false);
    }

    public void setShowArchiveSeries(boolean showArchiveSeries) {
        customEditor.putBoolean(SHOW_ARCHIVE_SERIES, showArchiveSeries);
        customEditor.commit();
    }

    public boolean isShowArchiveMovie() {
        return customPrefs.getBoolean(SHOW_ARCHIVE_MOVIE, false);
    }

    public void setShowArchiveMovie(boolean showArchiveMovie) {
        customEditor.putBoolean(SHOW_ARCHIVE_MOVIE, showArchiveMovie);
        customEditor.commit();
    }

    public boolean isShowArchiveEpg() {
        return customPrefs.getBoolean(SHOW_ARCHIVE_EPG, false);
    }

    public void setShowArchiveEpg(boolean showArchiveEpg) {
        customEditor.putBoolean(SHOW_ARCHIVE_EPG, showArchiveEpg);
        customEditor.commit();
    }

    public boolean isShowArchiveLivetvChannel() {
        return customPrefs.getBoolean(SHOW_ARCHIVE_LIVETV_CHANNEL, false);
    }

    public void setShowArchiveLivetvChannel(boolean showArchiveLivetvChannel) {
        customEditor.putBoolean(SHOW_ARCHIVE_LIVETV_CHANNEL, showArchiveLivetvChannel);
        customEditor.commit();
    }

    public boolean isShowArchiveLivetv() {
        return customPrefs.getBoolean(SHOW_ARCHIVE_LIVETV, false);
    }

    public void setShowArchiveLivetv(boolean showArchiveLivetv) {
        customEditor.putBoolean(SHOW_ARCHIVE_LIVETV, showArchiveLivetv);
        customEditor.commit();
    }

    public boolean isShowTvCategory247() {
        // Falls back to false, like isShowTvCategory.
        return customPrefs.getBoolean(SHOW_TV_CATEGORY_247, false);
    }

    public void setShowTvCategory247(boolean showTvCategory247) {
        customEditor.putBoolean(SHOW_TV_CATEGORY_247, showTvCategory247);
        customEditor.commit();
    }

    public boolean isShowTvCategory() {
        return customPrefs.getBoolean(SHOW_TV_CATEGORY, false);
    }

    public void setShowTvCategory(boolean showTvCategory) {
        customEditor.putBoolean(SHOW_TV_CATEGORY, showTvCategory);
        customEditor.commit();
    }

    public boolean isEpgPopup() {
        // Falls back to false in the custom file.
        return customPrefs.getBoolean(SET_EPG_POPUP, false);
    }

    public void setEpgPopup(boolean epgPopup) {
        customEditor.putBoolean(SET_EPG_POPUP, epgPopup);
        customEditor.commit();
    }

    public void setStoreNotificationModel(String storeNotificationModel) {
        // Stored as given as a string; the class does not parse it.
        customEditor.putString(STORE_NOTIFICATION_MODEL, storeNotificationModel);
        customEditor.commit();
    }

    public String getStoreNotificationModel() {
        return customPrefs.getString(STORE_NOTIFICATION_MODEL, "");
    }

    public void setStoreNotificationId(String storeNotificationId) {
        customEditor.putString(STORE_NOTIFICATION_ID, storeNotificationId);
        customEditor.commit();
    }

    public String getStoreNotificationId() {
        // Falls back to an empty string when no id has been stored.
        return customPrefs.getString(STORE_NOTIFICATION_ID, "");
    }

    public String getLastChannelUpdateDate() {
        // The channel, 24/7 channel, EPG and EPG date strings are separate keys, each falling back
        // to an empty string when never written.
        return customPrefs.getString(LAST_CHANNEL_UPDATE_DATE, "");
    }

    public void setLastChannelUpdateDate(String lastChannelUpdateDate) {
        customEditor.putString(LAST_CHANNEL_UPDATE_DATE, lastChannelUpdateDate);
        customEditor.commit();
    }

    public String getLastChannelUpdateDate247() {
        return customPrefs.getString(LAST_CHANNEL_UPDATE_DATE_247, "");
    }

    public void setLastChannelUpdateDate247(String lastChannelUpdateDate247) {
        customEditor.putString(LAST_CHANNEL_UPDATE_DATE_247, lastChannelUpdateDate247);
        customEditor.commit();
    }

    public String getLastEpgUpdateDates() {
        return customPrefs.getString(LAST_EPG_UPDATE_DATES, "");
    }

    public void setLastEpgUpdateDates(String lastEpgUpdateDates) {
        customEditor.putString(LAST_EPG_UPDATE_DATES, lastEpgUpdateDates);
        customEditor.commit();
    }

    public String getLastEpgPDate() {
        return customPrefs.getString(LAST_EPG_PDATE, "");
    }

    public void setLastEpgPDate(String lastEpgPDate) {
        customEditor.putString(LAST_EPG_PDATE, lastEpgPDate);
        customEditor.commit();
    }

    public String getBackgroundImages() {
        // Falls back to an empty string; this plain string is separate from the string set read as
        // the config's image array.
        return customPrefs.getString(BG_IMAGES, "");
    }

    public void setBackgroundImages(String backgroundImages) {
        customEditor.putString(BG_IMAGES, backgroundImages);
        customEditor.commit();
    }

    public boolean isShowInstructionDialog() {
        // Falls back to true, so the dialog counts as enabled until false is stored.
        return customPrefs.getBoolean(SHOW_INSTRUCTION_DIALOG, true);
    }

    public void setShowInstructionDialog(boolean showInstructionDialog) {
        customEditor.putBoolean(SHOW_INSTRUCTION_DIALOG, showInstructionDialog);
        customEditor.commit();
    }

    public void setDeviceLayoutSelection(boolean deviceLayoutSelection) {
        customEditor.putBoolean(DEVICE_LAYOUT_SELECTION, deviceLayoutSelection);
        customEditor.commit();
    }

    public boolean isDeviceLayoutSelection() {
        // Falls back to false in the custom file.
        return customPrefs.getBoolean(DEVICE_LAYOUT_SELECTION, false);
    }

    public void setLoginShown(boolean loginShown) {
        customEditor.putBoolean(IS_LOGIN_SHOWN, loginShown);
        customEditor.commit();
    }

    public boolean isLoginShown() {
        // Falls back to false in the custom file.
        return customPrefs.getBoolean(IS_LOGIN_SHOWN, false);
    }

    public boolean isChangePlaylistClicked() {
        // Falls back to true, like isLogoutSwitchClicked.
        return customPrefs.getBoolean(IS_CHANGE_PLAYLIST_CLICKED, true);
    }

    public void setIsChangePlaylistClicked(boolean isChangePlaylistClicked) {
        customEditor.putBoolean(IS_CHANGE_PLAYLIST_CLICKED, isChangePlaylistClicked);
        customEditor.commit();
    }

    public boolean isLogoutSwitchClicked() {
        // Falls back to true when no value has been stored.
        return customPrefs.getBoolean(IS_LOGOUT_SWITCH_CLICKED, true);
    }

    public void setLogoutSwitchClicked(boolean isLogoutSwitchClicked) {
        customEditor.putBoolean(IS_LOGOUT_SWITCH_CLICKED, isLogoutSwitchClicked);
        customEditor.commit();
    }

    public boolean isAutoLogin() {
        // Falls back to false, so auto login is off until a caller stores true.
        return customPrefs.getBoolean(IS_AUTO_LOGIN, false);
    }

    public void setAutoLogin(boolean isAutoLogin) {
        customEditor.putBoolean(IS_AUTO_LOGIN, isAutoLogin);
        customEditor.commit();
    }

    public String getDefaultThemeLayout() {
        // Shares its key with getUserThemeAppliedDefault; here the fallback is "L1" instead of
        // "startover".
        return settingsPrefs.getString(USER_THEME_APPLIED_DEFAULT, "L1");
    }

    public void setDefaultThemeLayout(String defaultThemeLayout) {
        // Writes the key that getUserThemeAppliedDefault also reads.
        settingsEditor.putString(USER_THEME_APPLIED_DEFAULT, defaultThemeLayout);
        settingsEditor.commit();
    }

    public boolean isStartOnBootUpShowed() {
        // Falls back to false; this flag is separate from the two boot-up flags above.
        return settingsPrefs.getBoolean(START_ON_BOOT_UP_SHOWED, false);
    }

    public void setStartOnBootUpShowed(boolean startOnBootUpShowed) {
        settingsEditor.putBoolean(START_ON_BOOT_UP_SHOWED, startOnBootUpShowed);
        settingsEditor.commit();
    }

    public boolean isLayoutL12() {
        // Falls back to false in the settings file.
        return settingsPrefs.getBoolean(IS_LAYOUT_L12, false);
    }

    public void setLayoutL12(boolean layoutL12) {
        settingsEditor.putBoolean(IS_LAYOUT_L12, layoutL12);
        settingsEditor.commit();
    }

    public boolean isWantedLayout() {
        // Falls back to false in the settings file.
        return settingsPrefs.getBoolean(WANTED_LAYOUT, false);
    }

    public void setWantedLayout(boolean wantedLayout) {
        settingsEditor.putBoolean(WANTED_LAYOUT, wantedLayout);
        settingsEditor.commit();
    }

    public void setShowSeriesCategory(boolean isShowSeriesCategory) {
        customEditor.putBoolean(SHOW_SERIES_CATEGORY, isShowSeriesCategory);
        customEditor.commit();
    }

    public boolean isShowSeriesCategory() {
        // Falls back to false, as does isShowMovieCategory.
        return customPrefs.getBoolean(SHOW_SERIES_CATEGORY, false);
    }

    public void setShowMovieCategory(boolean isShowMovieCategory) {
        customEditor.putBoolean(SHOW_MOVIE_CATEGORY, isShowMovieCategory);
        customEditor.commit();
    }

    public boolean isShowMovieCategory() {
        return customPrefs.getBoolean(SHOW_MOVIE_CATEGORY, false);
    }

    public void setShowLanguageSelection(boolean isShowLanguageSelection) {
        customEditor.putBoolean(SHOW_LANGUAGE_SELECTION, isShowLanguageSelection);
        customEditor.commit();
    }

    public boolean isShowLanguageSelection() {
        // Reads SHOW_LANGUAGE_SELECTION, not the remote-config key SHOW_LANGUAGE_SELECTION_NEW.
        return customPrefs.getBoolean(SHOW_LANGUAGE_SELECTION, false);
    }

    public void setLanguageCode(String languageCode) {
        // Logs every call at error level, including the code passed in, before storing it.
        Log.e(logTag, "setLanguageCode: called:" + languageCode);
        customEditor.putString(LANGUAGE_CODE, languageCode);
        customEditor.commit();
    }

    public String getLanguageCode() {
        // Falls back to "en" while no language code has been stored.
        return customPrefs.getString(LANGUAGE_CODE, "en");
    }

    public void setAppType(String appType) {
        customEditor.putString(APP_TYPE_KEY, appType);
        customEditor.commit();
    }

    public String getAppType() {
        // Reads APP_TYPE_KEY in the custom file and falls back to null; the online user's app type
        // lives in the online file and is not changed here.
        return customPrefs.getString(APP_TYPE_KEY, null);
    }


    public String getPassInPrefXtream() {
        // Falls back to an empty string, like the other three credential getters.
        return customPrefs.getString(PASS_IN_PREF_XTREAM, "");
    }

    public void setPassInPrefXtream(String passInPrefXtream) {
        customEditor.putString(PASS_IN_PREF_XTREAM, passInPrefXtream);
        customEditor.commit();
    }

    public String getUserNameInPrefCustom() {
        // Stored and read in the custom file with an empty-string fallback.
        return customPrefs.getString(USER_NAME_IN_PREF_CUSTOM, "");
    }

    public void setUserNameInPrefCustom(String userNameInPrefCustom) {
        customEditor.putString(USER_NAME_IN_PREF_CUSTOM, userNameInPrefCustom);
        customEditor.commit();
    }

    public String getPassInPrefCustom() {
        // Falls back to an empty string when no password has been stored.
        return customPrefs.getString(PASS_IN_PREF_CUSTOM, "");
    }



    public void setPassInPrefCustom(String passInPrefCustom) {
        customEditor.putString(PASS_IN_PREF_CUSTOM, passInPrefCustom);
        customEditor.commit();
    }





    public String getUserNameInPrefXtream() {
        // Falls back to an empty string; it is paired with getPassInPrefXtream, stored under a
        // separate key.
        return customPrefs.getString(USER_NAME_IN_PREF_XTREAM, "");
    }

    public void setUserNameInPrefXtream(String userNameInPrefXtream) {
        customEditor.putString(USER_NAME_IN_PREF_XTREAM, userNameInPrefXtream);
        customEditor.commit();
    }

    public void clearOnlinePrefs() {
        // clear removes every key in the online file when committed, so getOnlineUser returns null
        // afterwards; the other four files are not touched.
        onlineEditor.clear();
        onlineEditor.commit();
    }

    public void clearDefaultPrefs() {
        // Empties only the default file; settings, custom, online and the fifth file keep their
        // values.
        defaultEditor.clear();
        defaultEditor.commit();
    }




}
