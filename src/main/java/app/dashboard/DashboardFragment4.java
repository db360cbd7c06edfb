/*
 * Builds a dashboard screen inside the hosting DashBoardActivity. onCreate caches the activity;
 * onCreateView reads the shared connection, wires every tile and icon in initViews, fills them in
 * bindData and starts a background radio-channel lookup. Which header icons and whether the
 * premium tile show are decided from the app-type preference, two remote config objects and the
 * connection, with later checks overriding earlier ones. Every click goes through onClick, which
 * either navigates by itself or builds an Intent that is started at its end. The expiry date comes
 * either from JSON stored on the connection or from a background database read, and the recording
 * tile hands colors and config to an external plugin through a chooser.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ace.purpleiptv.player.R;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.CategoryListActivity;
import com.purple.iptv.player.activities.CustomLoginActivity;
import com.purple.iptv.player.activities.DashBoardActivity;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import core.session.AppSession;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import core.task.BackgroundTask;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;

public class DashboardFragment4 extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardPurpleFragment";

    private LinearLayout liveTvLayout, moviesLayout, seriesLayout, epgLayout, recentLayout, favouriteLayout, settingsLayout, catchUpLayout, upgradePremiumLayout, recordingLayout, multiScreenLayout, searchLayout, vpnLayout;
    private ImageView appListIcon, switchAccountIcon, searchIcon, settingsIcon, refreshIcon, logoutIcon, wifiIcon, appLogoIcon, reminderIcon, radioIcon, lockAppListIcon;
    private ConnectionInfoModel connectionInfo;
    private DashBoardActivity dashBoardActivity;
    private TextView accountNameText, expireDateText, tickerTitleText;
    private RemoteConfigModel remoteConfig;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerMarquee;
    private ModelNotifications notifications;
    /**
     * Starts false and becomes true only when loadRadioChannels finds at least one radio channel,
     * so it reads false until that background lookup has finished.
     */
    public boolean radioAvailable = false;


    /**
     * Replaced as a whole by the database result in loadRadioChannels, so the initial empty list
     * only matters before that task completes.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();


    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constants.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments bundle in onCreate and stay null when the fragment was built
     * without arguments.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Android recreates fragments through a public no-argument constructor, so values are passed
     * through the arguments bundle from newInstance rather than through constructor parameters.
     */
    public DashboardFragment4() {

    }

    /*
     * Creates an instance of this fragment.
     */

    public static DashboardFragment4 newInstance(String param1, String param2) {
        // Passing the values through setArguments lets them survive the fragment being destroyed
        // and recreated by the framework.
        DashboardFragment4 fragment = new DashboardFragment4();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every other method reaches resources, the database and activity fields through this
        // reference, so the host must be a DashBoardActivity; any other host fails this cast.
        dashBoardActivity = (DashBoardActivity) getActivity();
        // getArguments is null when the fragment was created with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    //inflate layout and bind data
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the activity's static field each time the view is built; it must be set before
        // initViews, whose background query reads its uid.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_m3u_purple_dashboard, container, false);
        // initViews must run first because bindData writes into the views it looks up, and
        // loadRadioChannels comes last since its result handler changes radioIcon.
        initViews(view);
        bindData();
        loadRadioChannels();

        return view;
    }

    //Set view data
    private void bindData() {

        // Loads the image stored under the "app_logo" key into the header logo, passing logo_wide
        // as the drawable resource.
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogoIcon, R.drawable.logo_wide);


        // May be null; only the block further down checks it, so every icon rule inside that block
        // applies only when a config exists.
        remoteConfig = MyApplication.getRemoteConfig();


        // A null app type fails both app-type checks below, so it gets the logout icon and never
        // the premium tile from the first rule.
        String selectedApp = MyApplication.getInstance().getPrefManager().getAppType();


        //Purple IPTV shows switch account, other apps show logout
        if (selectedApp != null && selectedApp.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // upgrade to premium only for unsubscribed Purple IPTV users with in-app subscription
        if (selectedApp != null && dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && selectedApp.equalsIgnoreCase("Purple IPTV") && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            // This choice can still be undone: when the application-wide config below reports a
            // subscription, the tile is hidden again. Example: in-app status true and the
            // activity's config unsubscribed shows the tile, but remoteConfig.isIs_subscribed()
            // true then sets it back to GONE.
            upgradePremiumLayout.setVisibility(View.VISIBLE);
        } else {
            upgradePremiumLayout.setVisibility(View.GONE);
        }

        if (connectionInfo != null) {
            // Shows the connection's friendly name, or the unknown-string resource when no
            // connection exists.
            accountNameText.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }
        // Runs after the app-type choice, so its settings win. Inside it the logout-mode check
        // overwrites the switch/logout pair, and the multi-profile check runs last. Example:
        // logout mode true gives the logout icon, but multi-profile true then restores switch
        // account and hides logout.
        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                upgradePremiumLayout.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {
                appListIcon.setVisibility(View.VISIBLE);
            } else {
                appListIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.isLogoutMode(remoteConfig));
            // Exactly one of the switch-account and logout icons is left visible by this pair of
            // branches.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Runs last so a multi-profile setup always ends with switch account visible, whatever
            // the logout-mode result was.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

        }


        // Without a connection neither branch runs and the expiry text keeps whatever the layout
        // gives it.
        if (connectionInfo != null) {
            // Code-login connections carry their server info as a JSON string, parsed here on the
            // calling thread; other connections read the expiry from the database on a background
            // task.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry value is in seconds and is multiplied by 1000 to get
                            // milliseconds before formatting as "dd MMM yyyy"; e.g. "86400"
                            // becomes 86400000 ms.
                            String expDate = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expDate);
                            Log.e(TAG, "bindData: exp date: " + expDate);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }
                } catch (Exception exception) {
                    // Any failure here, such as malformed JSON or a non-numeric expiry that makes
                    // parseLong throw, ends with "N/A" instead of stopping the screen from
                    // binding.
                    exception.printStackTrace();
                    expireDateText.setText("N/A");

                }

            } else {
                fetchExpiryDate();

            }

        }


        // Called after remoteConfig has been assigned above, because bindTicker reads the ticker
        // flag from it.
        bindTicker();

    }

    //initialize views
    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {

        // Every id below must exist in fragment_m3u_purple_dashboard, since each found view gets a
        // listener further down without a null check.
        liveTvLayout = view.findViewById(R.id.ll_livetv);
        moviesLayout = view.findViewById(R.id.ll_movies);
        seriesLayout = view.findViewById(R.id.ll_series);
        epgLayout = view.findViewById(R.id.ll_epg);
        vpnLayout = view.findViewById(R.id.ll_vpn);
        recentLayout = view.findViewById(R.id.ll_recent);
        favouriteLayout = view.findViewById(R.id.ll_favourite);
        settingsLayout = view.findViewById(R.id.ll_settings);
        catchUpLayout = view.findViewById(R.id.ll_catch_up);
        recordingLayout = view.findViewById(R.id.ll_recording);
        upgradePremiumLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoIcon = view.findViewById(R.id.app_logo);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);




        //focus selector
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        // Only the header icons get this listener, all with the same 1.7 scale factor; the large
        // tiles are not scaled on focus.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));


        // All clickable views share this fragment as their listener and onClick picks the action
        // by view id, so a new view also needs a case there.
        searchLayout.setOnClickListener(this);
        liveTvLayout.setOnClickListener(this);
        moviesLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        vpnLayout.setOnClickListener(this);
        favouriteLayout.setOnClickListener(this);
        catchUpLayout.setOnClickListener(this);
        recordingLayout.setOnClickListener(this);
        multiScreenLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        upgradePremiumLayout.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);






        //request focus:
        liveTvLayout.requestFocus();


        // loads the live channel list in the background; the entries are not used
        new AsyncTask<String, String, String>() {


            @Override
            public String doInBackground(String... strings) {



                List<LiveChannelModel> liveChannelModels = DatabaseHelper.getInstance(dashBoardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                for (LiveChannelModel liveChannelModel : liveChannelModels) {
                }


                return "";
            }
        }.execute();
    }

    /***
     * Binds the dashboard ticker from the stored notification
     */
    private void bindTicker() {
        // The notification is kept in preferences as a JSON string; when nothing is stored Gson
        // yields null and the ticker stays hidden.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        // The ticker shows only when a notification exists and the config's dashboard ticker flag
        // is on.
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Started after both texts are set so the marquee scrolls the new message.
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    //onclick listeners for all views
    @Override
    public void onClick(View view) {
        // Cases that end with break assign intent and fall through to the shared startActivity at
        // the end; cases that return handle navigation themselves or stop early.
        Intent intent;
        switch (view.getId()) {

            case R.id.ll_livetv:
                // Live, movies and series all delegate to openCategory and differ only in the
                // media type string.
                openCategory("live");
                return;
            case R.id.ll_movies:
                openCategory("movie");
                return;
            case R.id.ll_series:
                openCategory("series");
                return;


            case R.id.ll_epg:
                // The EPG tile reuses the category list screen with media type "epg".
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;

            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                return;

            case R.id.ll_recent:
                // Recent and favourite open the same history screen and differ only in the
                // media_type extra.
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;

            case R.id.ll_catch_up:
                // When catch-up is not allowed the method returns after the toast, before the
                // shared startActivity, since no intent was built.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;


            case R.id.ll_vpn:
                // Checked before the VPN flag: an unsubscribed user with in-app status on and a
                // ready rewarded ad gets the ad dialog and returns. Example: VPN enabled, not
                // subscribed, ad ready shows the dialog rather than the VPN screen.
                if (!remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                    return;
                }

                // Only when the ad prompt did not apply does the VPN flag decide between opening
                // the VPN settings request and a no-permission toast.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    // Each request name sent to SettingsFragmentActivity travels with its own
                    // req_tag number; the two extras go together in every case that uses them.
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }

                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;

            case R.id.ll_recording:
                // checkRecordingPlugin only writes share targets to the log; openRecordingPlugin
                // does the actual navigation.
                checkRecordingPlugin();
                openRecordingPlugin();
                return;
            case R.id.iv_search:
            // The header search icon and the search tile share one case and open universal search.
            case R.id.ll_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            case R.id.iv_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                // The reminder icon opens the reminder list screen, sending media_type "catch_up"
                // with it.
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                break;

            case R.id.iv_switch_account:
                // Switching account logs out at once with no confirmation, unlike the logout icon
                // below; the session flag is cleared before logout runs.
                AppSession.isLoggedIn = false;
                logout();
                return;
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings screen through the standard settings action.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;

            case R.id.iv_setting:
                // Prefers the TV settings app's main screen when that package is installed and
                // falls back to the generic settings action; only the TV branch sets
                // FLAG_ACTIVITY_NEW_TASK.
                if (CommonUtils.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(
                            new ComponentName("com.android.tv.settings",
                                    "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;

            case R.id.iv_logout:
                // Logout waits for confirmation: only onConfirm clears the session flag and logs
                // out, while cancel just closes the dialog.
                DialogUtils.showConfirmDialog(dashBoardActivity,
                        dashBoardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AppSession.isLoggedIn = false;
                                logout();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                return;

            case R.id.iv_radio:
                // The radio icon starts LiveTVActivity with "radio_streams" and returns; the icon
                // is only made visible by loadRadioChannels when radio channels exist.
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                return;

            default:
                // Ids without a case do nothing and never reach startActivity.
                return;
        }


        // Reached only through a break, where every such case has assigned intent.
        startActivity(intent);
    }

    //check for plugin activity and its package
    private void checkRecordingPlugin() {
        // Lists the activities that accept ACTION_SEND with any MIME type; MATCH_DEFAULT_ONLY
        // limits the result to those that also accept the default category.
        PackageManager pm = dashBoardActivity.getPackageManager();

        final Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("*/*");

//Get the list of Activities that can receive the intent
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo ri : activities) {

            // Writes each target's package and class name to the log; nothing is stored and no
            // state changes.
            Log.e(TAG, "checkplugin: activities:" + ri.activityInfo.packageName);
            Log.e(TAG, "checkplugin: activityInfo:" + ri.activityInfo.name);

        }


    }

    //fetch expire date of user module
    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        // The database read sits in doInBackground and the text update in onPostExecute, so views
        // are only touched in the result step.
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... param) {

                // The config decides whether the expiry is read for the parent profile's id or for
                // this connection's own uid.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {

                super.onPostExecute(aVoid);
                // When no user info row is found the expiry text is left unchanged.
                if (userInfo != null) {

                    // A null or empty expiry shows the unlimited string; otherwise the seconds
                    // value is turned into milliseconds and formatted, e.g. "3600" becomes 3600000
                    // ms.
                    expiryText = userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("") ?

                            CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy")

                            :

                            dashBoardActivity.getString(R.string.str_unlimited);
                    CommonUtils.log("expire123_", String.valueOf(expiryText));


                    // Falls back to the unlimited string if formatting gave an empty result.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }


                }


            }
        }.execute();
    }


    //Logs out of the current connection
    public void logout() {
        // Called from the switch-account icon and the confirmed logout dialog, both of which clear
        // AppSession.isLoggedIn first.
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);


    }

    //open category according to media type
    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // Thin delegate so the three media tiles share one call carrying the current activity and
        // connection.
        CommonUtils.openCategory(dashBoardActivity, connectionInfo, mediaType);

    }

    //open recording :Dialog or direct plugin

    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called");
        // Without the plugin installed, the settings screen is opened with the recording-plugin
        // request and the method returns before any chooser is built.
        if (!CommonUtils.isPackageInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);

            dashBoardActivity.startActivity(intent);
            return;
        }




        // Collects one explicit intent for each share target that belongs to the plugin.
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        final PackageManager pm = dashBoardActivity.getPackageManager();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        final List<ResolveInfo> activities = pm.queryIntentActivities(share, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < activities.size(); i++) {
            final ResolveInfo info = activities.get(i);
            String packageName = info.activityInfo.packageName;
            Log.e(TAG, "Package Name:" + packageName);
            // Uses contains, so any package whose name includes the plugin constant counts as a
            // match.
            if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                Log.e(TAG, "openRecordingpluginwithlist: app found");
                final Intent targetShare = new Intent();
                targetShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                targetShare.setAction(Intent.ACTION_SEND);
                targetShare.setType("*/*");

                // Copies this app's theme colors into a model so the plugin can draw with the same
                // colors; it is serialized to JSON below.
                ColorModel colorModel = new ColorModel();
                colorModel.setUnselected_btn_color(dashBoardActivity.getResources().getColor(R.color.unselected_btn_color));
                colorModel.setUnselected_categoryList(dashBoardActivity.getResources().getColor(R.color.unselected_categoryList));
                colorModel.setSelected_color(dashBoardActivity.getResources().getColor(R.color.selected_color));
                colorModel.setFocused_selected_color(dashBoardActivity.getResources().getColor(R.color.focused_selected_color));
                colorModel.setSelected_categoryList(dashBoardActivity.getResources().getColor(R.color.selected_categoryList));
                colorModel.setSecondary_text_color(dashBoardActivity.getResources().getColor(R.color.secondary_text_color));
                colorModel.setColor_dialog_bg(dashBoardActivity.getResources().getColor(R.color.color_dialog_bg));
                colorModel.setTab_selected(dashBoardActivity.getResources().getColor(R.color.tab_selected));
                colorModel.setFocused_color(dashBoardActivity.getResources().getColor(R.color.focused_color));


                Gson gson = new Gson();
                String json = gson.toJson(colorModel);
                String remoteConfigjson = gson.toJson(remoteConfig);

                // These bundle keys and the extras below are what the plugin receives; renaming
                // any of them changes what it gets.
                Bundle b = new Bundle();
                b.putString("colorModelforrecording", json);
                b.putString("remoteConfigModelforrecording", remoteConfigjson);
                b.putString("reqtype", "showrecordinglist");
                b.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                targetShare.putExtra("showrecordinglist", b);

                targetShare.putExtra("pkgname", dashBoardActivity.getPackageName());
                targetShare.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                targetShare.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                // Both the component and the package are set, so the intent can only go to that
                // target.
                targetShare.setPackage(packageName);

                targetShareIntents.add(targetShare);
            }
        }
        // When no matching target is found nothing opens; only a message is printed.
        if (targetShareIntents.isEmpty()) {
            System.out.println("Do not Have Intent");
        } else {
            // The first intent becomes the chooser's base and the rest go in as initial intents.
            // Example: two matches leave one base and one extra; a single match leaves the extra
            // array empty.
            Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
            dashBoardActivity.startActivity(chooserIntent);
        }



    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        // Reads the radio channels off the main thread and decides in the result step whether the
        // radio icon is shown.
        new BackgroundTask<Void, Void>() {


            @Override
            public Void doInBackground(Void... param) {
                radioChannels = DatabaseHelper.getInstance(dashBoardActivity).getRadioChannels();

                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // Only the non-empty case changes visibility; for a null or empty list the icon
                // keeps the visibility it already had and radioAvailable stays false.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        radioAvailable = false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    radioAvailable = false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();

    }









}
