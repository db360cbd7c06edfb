/*
 * Builds the main dashboard screen: it inflates the layout, wires every tile and top-bar icon to
 * one click handler, and decides which of them show from the app type, the remote config and the
 * current connection. onCreate caches the host activity and the arguments. onCreateView then reads
 * the shared connection, binds views, fills data and starts loading radio channels. Two background
 * tasks read from the local database and update views when they finish. The connection, the remote
 * config and the host activity are held in fields that every click path reads, and the remote
 * config field is only set once bindData has run.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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

import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import app.database.DatabaseHelper;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.session.AppSession;
import core.task.BackgroundTask;

/**
 * Implements View.OnClickListener so that the single onClick below serves every view that
 * initViews registers with setOnClickListener(this).
 */
public class DashboardFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String TAG = "DashboardPurpleFragment";
    /**
     * Starts false and is set only when the radio-channel task in loadRadioChannels finishes, so
     * callers that read it earlier see false even when channels exist.
     */
    public boolean radioAvailable = false;
    /**
     * param1 and param2 are copied from the argument bundle in onCreate.
     */
    private String param1;
    private String param2;
    private LinearLayout liveTvLayout;
    private LinearLayout moviesLayout;
    private LinearLayout seriesLayout;
    private LinearLayout epgLayout;
    private LinearLayout recentLayout;
    private LinearLayout favouriteLayout;
    private LinearLayout settingsLayout;
    private ImageView refreshIcon;
    private ImageView wifiIcon;
    private TextView expireDateView;
    private LinearLayout catchUpLayout;
    private ImageView logoutIcon;
    private ImageView appLogoIcon;
    private LinearLayout upgradeLayout;
    private LinearLayout recordingLayout;
    private LinearLayout multiScreenLayout;
    private TextView accountNameView;
    private ImageView switchAccountIcon;
    private ImageView searchIcon;
    private ImageView settingIcon;
    private LinearLayout vpnLayout;
    /**
     * Assigned in onCreate by casting getActivity(); it is the Context for every database, intent,
     * toast and resource call here, so hosting this fragment in any other activity type throws
     * ClassCastException.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel on each onCreateView; it may be
     * null, in which case the account name shows the unknown string and no expiry date is loaded.
     */
    private ConnectionInfoModel connectionInfo;
    private LinearLayout searchLayout;
    /**
     * Set from MyApplication at the start of bindData and null before that; the visibility rules,
     * the ticker, the plugin intent and several click cases all read it.
     */
    private RemoteConfigModel remoteConfig;
    private ImageView appListIcon;
    private ImageView lockAppListIcon;
    private ImageView reminderListIcon;
    private ImageView radioIcon;
    private TextView tickerTitleView;
    private MarqueeView tickerMarquee;
    private RelativeLayout tickerLayout;
    private ModelNotifications notifications;
    /**
     * Replaced wholesale by the database result in loadRadioChannels, so the initial empty list is
     * only seen before that task completes.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * Puts both strings into the argument bundle rather than fields, so the values outlive
     * fragment recreation and onCreate can read them back under the same keys.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        // Arguments are null when the fragment was created with the plain constructor instead of
        // newInstance; the two params then stay null.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before binding because bindData, loadExpireDate and every click handler use this
        // field; reading it here picks up whatever connection the activity holds each time the
        // view is recreated.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_thirteen_dashboard, container, false);
        // Order matters: initViews must fill the view fields first, because bindData and the radio
        // task's completion dereference them and would throw NullPointerException otherwise.
        initViews(view);
        bindData();
        // Runs in the background, so the radio icon can appear after the view has been returned
        // and shown.
        loadRadioChannels();
        return view;
    }

    /**
     * Visibility rules are applied in sequence, and a later block overrides an earlier one. The
     * switch-account and logout icons are first set by app name, then by CommonUtils.isLogoutMode, and
     * finally forced to switch-account when multi-profile is enabled. Exactly one of the two ends
     * visible.
     */
    private void bindData() {

        // Loads the image stored under "app_logo" into the logo view, with the wide logo drawable
        // passed as fallback.
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogoIcon, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        // First pass of the account-icon rule, by app type only; when remoteConfig is non-null the
        // logout-mode and multi-profile checks below replace this choice.
        if (appName != null && appName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // The upgrade tile ends visible only when the app type is present and matches, the host's
        // remote config has in-app subscription enabled, and that config is not subscribed; every
        // other branch hides it. For example, a matching app type with sub_in_app_status true and
        // is_subscribed false shows it.
        if (appName != null) {
            // This check reads the host activity's remoteConfigModel, while the checks further
            // down read the remoteConfig field taken from MyApplication.
            if (dashboardActivity.remoteConfigModel != null && dashboardActivity.remoteConfigModel.getSub_in_app_status()) {
                if (appName.equalsIgnoreCase("Purple IPTV")) {
                    if (!dashboardActivity.remoteConfigModel.isIs_subscribed()) {
                        upgradeLayout.setVisibility(View.VISIBLE);
                    } else {
                        upgradeLayout.setVisibility(View.GONE);
                    }
                } else {
                    upgradeLayout.setVisibility(View.GONE);
                }
            } else {
                upgradeLayout.setVisibility(View.GONE);
            }
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }
        if (connectionInfo != null) {
            accountNameView.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameView.setText(dashboardActivity.getString(R.string.unknown));
        }
        // When remoteConfig is null this whole block is skipped, so the wifi, settings, app-list,
        // lock and reminder icons keep their layout visibility and the account icons keep the
        // app-type choice.
        if (remoteConfig != null) {
            // Can only hide the tile, never show it, so being subscribed in this config hides the
            // upgrade tile even when the host's config chose to show it.
            if (remoteConfig.isIs_subscribed()) {
                upgradeLayout.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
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
                reminderListIcon.setVisibility(View.VISIBLE);
            } else {
                reminderListIcon.setVisibility(View.GONE);
            }
            Log.e(TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.isLogoutMode(remoteConfig));
            // Overrides the app-type decision above: logout mode shows the logout icon, any other
            // mode shows switch-account.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Applied last so multi-profile always wins: with logout mode true and multi-profile
            // enabled, the switch-account icon is what ends visible.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // With no connection the expiry text is left as the layout sets it.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                // Code-login accounts carry their server info as JSON
                try {
                    Gson gson = new Gson();
                    ModelServerinfo modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // expDate holds epoch seconds, multiplied by 1000 to get milliseconds;
                            // e.g. "1700000000" becomes 1700000000000 ms before formatting. A
                            // non-numeric string throws NumberFormatException, which the catch
                            // below turns into "N/A".
                            long expiry = Long.parseLong(modelServerinfo.getUserInfo().getExpDate());
                            long millis = expiry * 1000L;
                            String expiryText = CommonUtils.formatDate(millis, "dd MMM yyyy");
                            expireDateView.setText(expiryText);
                            Log.e(TAG, "bindData: exp date: " + expiryText);
                        } else {
                            expireDateView.setText("N/A");
                        }
                    } else {
                        expireDateView.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateView.setText("N/A");
                }
            } else {
                // Non-code accounts read their user info from the database off the main thread, so
                // the expiry text appears later.
                loadExpireDate();
            }
        }
        // Runs last because it reads the remoteConfig field assigned at the top of this method.
        bindTicker();
    }

    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {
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
        upgradeLayout = view.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = view.findViewById(R.id.ll_multi_screen);
        searchLayout = view.findViewById(R.id.ll_search);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameView = view.findViewById(R.id.tv_account_name);
        expireDateView = view.findViewById(R.id.tv_expire_date);
        appLogoIcon = view.findViewById(R.id.app_logo);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleView = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = view.findViewById(R.id.iv_reminder_list);
        radioIcon = view.findViewById(R.id.iv_radio);
        // Each of the ten icons gets its own FocusScaleListener with the same 1.7f argument; the
        // layout tiles get none.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        reminderListIcon.setOnFocusChangeListener(new FocusScaleListener(reminderListIcon, 1.7f));
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        // Every view registered here needs a matching case in onClick; an id without one falls to
        // the default branch and the click does nothing.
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
        upgradeLayout.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentLayout.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        reminderListIcon.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Gives the screen a starting focus on the live TV tile so navigation without touch has a
        // defined entry point.
        liveTvLayout.requestFocus();
    }

    /**
     * Parses the stored notification JSON with Gson and shows the ticker only when a notification
     * exists and the remote config's dashboard ticker flag is on. When Gson returns null for the
     * stored value, the ticker is hidden.
     */
    private void bindTicker() {
        // The ticker shows the stored notification when the remote config enables it
        notifications = new com.google.gson.Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications == null || !remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.GONE);
        } else {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleView.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Called after both texts are set so the marquee scrolls the new message.
            tickerMarquee.startScroll();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        CommonUtils.openCategory(dashboardActivity, connectionInfo, mediaType);
    }

    /**
     * When the plugin package is installed, it finds every activity that accepts a generic
     * ACTION_SEND and keeps those whose package name contains the plugin id. It builds an explicit
     * intent for each that carries the theme colours, the remote config and the storage path, then
     * opens them through a chooser. When the plugin is missing it opens the settings page for the
     * recording plugin instead.
     */
    private void openRecordingPlugin() {
        Log.e(TAG, "openRecordingpluginwithlist: called");
        if (CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<>();

            PackageManager packageManager = dashboardActivity.getPackageManager();
            List<ResolveInfo> resInfo;
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // MATCH_DEFAULT_ONLY limits results to activities that declare the DEFAULT category,
            // which is what an implicit ACTION_SEND start would reach.
            resInfo = packageManager.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

            // Build a share intent for every activity of the recording plugin, passing the current theme and config
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.e(TAG, "Package Name:" + packageName);
                // Uses contains rather than equals, so any package whose name includes the plugin
                // id is kept.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(TAG, "openRecordingpluginwithlist: app found");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // The colours are read from this app's resources so the plugin can draw its
                    // list with the current theme.
                    ColorModel colorModel = new ColorModel();
                    colorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));

                    // Both objects are turned into JSON strings with Gson so they travel as plain
                    // string extras inside the bundle.
                    String colorModelJson = new Gson().toJson(colorModel);
                    String data = new Gson().toJson(remoteConfig);

                    Bundle remoteConfigbundle = new Bundle();
                    remoteConfigbundle.putString("colorModelforrecording", colorModelJson);
                    remoteConfigbundle.putString("remoteConfigModelforrecording", data);
                    remoteConfigbundle.putString("reqtype", "showrecordinglist");
                    remoteConfigbundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // The colour, config, request type and background image go in a nested bundle
                    // under the "showrecordinglist" key, while package name, OTG flag and path are
                    // top-level extras.
                    intent.putExtra("showrecordinglist", remoteConfigbundle);
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            // If the plugin is installed but none of its activities matched, nothing opens; only a
            // line is printed.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");

            } else {
                // The first intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS; removing it first keeps it from being listed twice. With
                // two matches, one is the target and one is an extra entry.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }

        } else {
            // Plugin not installed: opens the settings activity with the recording-plugin request
            // so the user can get it.
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intent);
        }
    }

    /**
     * Queries the same ACTION_SEND handlers as openRecordingPlugin and only logs each package and
     * activity name; it changes no state and returns nothing.
     */
    private void checkRecordingPlugin() {

        PackageManager pm = dashboardActivity.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Log.e(TAG, "checkplugin: activities:" + packageName);
            String className = resolveInfo.activityInfo.name;
            Log.e(TAG, "checkplugin: activityInfo:" + className);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... params) {
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Expiry is epoch seconds as in the code-login path; a non-numeric value
                        // throws NumberFormatException here, because this path has no catch.
                        long expiry = Long.parseLong(userInfo.getExpiry_date());
                        long millis = expiry * 1000L;
                        expiryText = CommonUtils.formatDate(millis, "dd MMM yyyy");
                    } else {
                        // A null or empty expiry is shown as unlimited rather than as a missing
                        // date.
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // Second fallback to the unlimited string in case formatting yields an empty
                    // or null result.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateView.setText(expiryText);
                    } else {
                        expireDateView.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        // Loads radio channels from the database in the background. On completion a non-empty list
        // sets radioAvailable and shows the radio icon, while a null or empty list sets
        // radioAvailable false and leaves the icon as the layout set it, since nothing here hides
        // it.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                radioChannels = DatabaseHelper.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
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

    @Override
    public void onClick(View view) {
        // Cases that break must assign intent, because the shared startActivity at the end uses
        // it; cases that start something themselves or show a toast return early, and unknown ids
        // return through default.
        Intent intent = null;
        switch (view.getId()) {
            // The search tile and the search icon share one destination, told apart from history
            // and favourites only by the media_type extra.
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.ll_livetv:
                openCategory("live");
                return;
            case R.id.ll_movies:
                openCategory("movie");
                return;
            case R.id.ll_series:
                openCategory("series");
                return;
            case R.id.ll_epg:
                // EPG reuses the category list screen with media_type "epg", so that screen
                // switches behaviour on this extra.
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;
            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;
            case R.id.ll_catch_up:
                // Catch-up opens only when CommonUtils.isCatchUpAllowed approves the config;
                // otherwise a no-permission toast is shown and the method returns before
                // startActivity.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.ll_recording:
                // The check only logs the available share targets; openRecordingPlugin does the
                // actual launch or redirect.
                checkRecordingPlugin();
                openRecordingPlugin();
                return;
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                return;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            case R.id.iv_switch_account:
                // Switch-account logs out at once with no confirmation, unlike the logout icon
                // below, which asks first.
                AppSession.isLoggedIn = false;
                logout();
                return;
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings through the platform action, so no extras are
                // needed.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The session flag is cleared only after the user confirms; cancelling
                        // just closes the dialog and leaves the session as it was.
                        AppSession.isLoggedIn = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                return;
            case R.id.iv_setting:
                // Prefer the Android TV settings app when it is installed
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    // NEW_TASK makes the explicit settings component open in its own task rather
                    // than on top of this app's stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(
                            "com.android.tv.settings", "com.android.tv.settings.MainSettings"
                    ));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.ll_vpn:
                // Unsubscribed users may unlock the VPN through a rewarded ad
                if (!remoteConfig.isIs_subscribed()) {
                    // The ad dialog is shown only when an ad object exists, in-app subscription is
                    // enabled and the ad is ready; if any of these fails, control falls through to
                    // the normal VPN check. For example, an unsubscribed user with no loaded ad
                    // reaches the is_vpn_on test.
                    if (dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status()) {
                        if (AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                            AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                            return;
                        }
                    }
                }
                // The VPN page opens only when the config turns VPN on; otherwise a no-permission
                // toast is shown and no activity starts.
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            case R.id.iv_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                // The reminder list is opened with media_type "catch_up", the same value the
                // catch-up tile sends.
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                break;
            case R.id.iv_radio:
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                // Radio starts its own activity and returns, and it does not consult
                // radioAvailable, so it depends on the icon only being visible once channels
                // exist.
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                return;
            default:
                return;
        }
        // Single launch point for every case that ended with break and a non-null intent.
        startActivity(intent);
    }

}
