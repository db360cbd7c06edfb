/*
 * Drives a dashboard screen. It inflates the layout, finds every tile and icon, and sets which
 * ones show based on the remote config, the host activity's config and the current connection. It
 * also fills in the account name, expiry date, news ticker and radio icon, with the expiry and
 * radio lookups done on background database tasks. Every clickable view reports to the one onClick
 * handler, which either starts an activity or hands off to a helper. The host is captured in
 * onCreate and the connection is read in onCreateView, and views must be found before any binding
 * runs.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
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

import java.io.File;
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

/**
 * Acts as the click listener for all its own views, so one switch on the view id routes every tile
 * and icon.
 */
public class DashboardFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";
    private static final String LOG_TAG = "DashboardPurpleFragment";
    private String paramOne;
    private String paramTwo;
    private LinearLayout llLiveTv, llMovies, llSeries, llEpg, llRecent, llFavourite, llSettings,
            llCatchUp;
    private ImageView ivWifi, ivRefresh, ivLogout, appLogo, ivSwitchAccount, ivSearch, ivSetting;
    private TextView tvExpireDate, txtPlname;
    private LinearLayout llUpgradePremium, llRecording, llMultiScreen, llSearch;
    private TextView tvAccountName;
    private LinearLayout llVpn;
    private DashBoardActivity dashBoardActivity;
    private ConnectionInfoModel connectionInfo;
    private LinearLayout llClearCache;
    private RemoteConfigModel remoteConfig;
    private ImageView ivAppList, ivLockAppList, ivReminderList, ivRadio;
    /**
     * Stays false until the background radio query finishes, then records whether any radio
     * channel rows exist.
     */
    public boolean radioAvailable = false;
    private TextView txtTickerTitle;
    private MarqueeView marqueeTickerText;
    private RelativeLayout rlTickerInfo;
    private ModelNotifications notifications;
    private View viewClearCache;
    /**
     * Starts as an empty list so it is non-null before the query runs; the background task then
     * replaces the whole reference.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    public DashboardFragment2() {
    }

    /**
     * Stores both values in an arguments Bundle rather than in fields, so the framework can hand
     * them back when it recreates the fragment.
     */
    public static DashboardFragment2 newInstance(String param1, String param2) {
        DashboardFragment2 fragment = new DashboardFragment2();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casting the host assumes the fragment always sits in a DashBoardActivity; any other host
        // throws ClassCastException here. Every later handler reuses this reference.
        dashBoardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            paramOne = getArguments().getString(PARAM1_KEY);
            paramTwo = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the connection from the activity's static field each time the view is built, so a
        // rebuilt view picks up the current connection.
        connectionInfo = DashBoardActivity.connectionInfoModel;
// inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_twelve_dashboard, container, false);
        // Must run before bindData, because binding sets text and visibility on the views found
        // here.
        initViews(view);
        bindData();
        // The radio icon is updated later, once the database query finishes, not during this call.
        fetchRadioChannels();
        return view;
    }

    private void bindData() {
        // Falls back to the bundled wide logo drawable when the named image cannot be loaded.
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        String appName = MyApplication.getInstance().getPrefManager().getAppType();
        // Defaults for the account controls; the remote config and profile checks further down may
        // override them, and the last match wins.
        ivSwitchAccount.setVisibility(View.GONE);
        ivLogout.setVisibility(View.VISIBLE);
        // The upgrade tile shows only when the app type matches that exact name (ignoring case),
        // in-app subscription is on in the activity's config, and that config says the user is not
        // subscribed. Any null hides it.
        if (appName != null && dashBoardActivity.remoteConfigModel != null
                && dashBoardActivity.remoteConfigModel.getSub_in_app_status()
                && appName.equalsIgnoreCase("Example Player")
                && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            llUpgradePremium.setVisibility(View.VISIBLE);
        } else {
            llUpgradePremium.setVisibility(View.GONE);
        }
        if (connectionInfo != null)
            tvAccountName.setText(connectionInfo.getFriendly_name());
        else tvAccountName.setText(dashBoardActivity.getString(R.string.unknown));
        // remoteConfig comes from the application singleton, while the upgrade check above used
        // the activity's remoteConfigModel. A subscribed flag here hides the tile even if the
        // earlier check showed it.
        if (remoteConfig != null) {
            if (remoteConfig.isIs_subscribed()) {
                llUpgradePremium.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI())
                ivWifi.setVisibility(View.VISIBLE);
            else ivWifi.setVisibility(View.GONE);
            if (remoteConfig.isShowSettings())
                ivSetting.setVisibility(View.VISIBLE);
            else ivSetting.setVisibility(View.GONE);
            if (remoteConfig.isShowAppList()) {
                ivAppList.setVisibility(View.VISIBLE);
            } else {
                ivAppList.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                ivLockAppList.setVisibility(View.VISIBLE);
            } else {
                ivLockAppList.setVisibility(View.GONE);
            }
            if (remoteConfig.getRemind_me()) {
                ivReminderList.setVisibility(View.VISIBLE);
            } else {
                ivReminderList.setVisibility(View.GONE);
            }
            // Logs the logout-mode decision that drives the next branch.
            Log.e(LOG_TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.isLogoutMode(remoteConfig));
            // Logout mode shows only the logout icon; any other mode shows only the switch-account
            // icon.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                ivSwitchAccount.setVisibility(View.GONE);
                ivLogout.setVisibility(View.VISIBLE);
            } else {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
            // Multi-profile overrides the logout-mode result and always ends with the
            // switch-account icon showing.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                ivSwitchAccount.setVisibility(View.VISIBLE);
                ivLogout.setVisibility(View.GONE);
            }
        }
        // for expiry date
        if (connectionInfo != null) {
            // Code-login connections carry their server info as JSON, so the expiry is read from
            // it directly without a database lookup. Any null part, or any parse or number error,
            // leaves the expiry text empty.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                Log.e(LOG_TAG, "bindData: exp date:" + connectionInfo.getExpire_date());
                try {
                    ModelServerinfo serverinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (serverinfo != null) {
                        if (serverinfo.getUserInfo() != null && serverinfo.getUserInfo().getExpDate() != null) {
                            // The stored expiry is taken as seconds and multiplied by 1000 before
                            // formatting; for example "1700000000" becomes 1700000000000 and is
                            // shown in the "dd MMM yyyy" pattern.
                            String expiryText = CommonUtils.formatDate(Long.parseLong(serverinfo.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            tvExpireDate.setText(expiryText);
                            Log.e(LOG_TAG, "bindData: exp date: " + expiryText);
                        } else tvExpireDate.setText("");
                    } else tvExpireDate.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                    tvExpireDate.setText("");
                }
            } else fetchExpiryDate();
        }
        // This is the last word on the account controls. With a parent profile and a sub-profile
        // name, the switch icon and the sub-profile name show. Otherwise the label and name are
        // made INVISIBLE, which keeps their layout space, and the friendly name set earlier stays
        // hidden.
        if (AppUtils.useParentProfile(dashBoardActivity.remoteConfigModel)
                && connectionInfo != null && connectionInfo.getSub_profile_name() != null) {
            ivSwitchAccount.setVisibility(View.VISIBLE);
            ivLogout.setVisibility(View.GONE);
            txtPlname.setVisibility(View.VISIBLE);
            tvAccountName.setVisibility(View.VISIBLE);
            tvAccountName.setText(connectionInfo.getSub_profile_name());
        } else {
            txtPlname.setVisibility(View.INVISIBLE);
            tvAccountName.setVisibility(View.INVISIBLE);
        }
        // Runs last because bindTicker reads remoteConfig, which is assigned earlier in this
        // method.
        bindTicker();
    }

    /**
     * Looks up every view, gives each icon a focus-scale effect, and registers this fragment as
     * the click listener for every tile and icon.
     */
    @SuppressLint("StaticFieldLeak")
    private void initViews(View view) {
        llLiveTv = view.findViewById(R.id.ll_livetv);
        llMovies = view.findViewById(R.id.ll_movies);
        llSeries = view.findViewById(R.id.ll_series);
        llEpg = view.findViewById(R.id.ll_epg);
        llVpn = view.findViewById(R.id.ll_vpn);
        llRecent = view.findViewById(R.id.ll_recent);
        llFavourite = view.findViewById(R.id.ll_favourite);
        llSettings = view.findViewById(R.id.ll_settings);
        llCatchUp = view.findViewById(R.id.ll_catch_up);
        // The catch-up tile is hidden from the start, even though a click handler for it is still
        // registered below.
        llCatchUp.setVisibility(View.GONE);
        llRecording = view.findViewById(R.id.ll_recording);
        llUpgradePremium = view.findViewById(R.id.ll_upgrade_to_premium);
        llMultiScreen = view.findViewById(R.id.ll_multi_screen);
        llSearch = view.findViewById(R.id.ll_search);
        llClearCache = view.findViewById(R.id.ll_clear_cache);
        // The clear-cache divider is hidden while the clear-cache tile itself is forced visible.
        viewClearCache = view.findViewById(R.id.view_clearcache);
        viewClearCache.setVisibility(View.GONE);
        llClearCache.setVisibility(View.VISIBLE);
        ivAppList = view.findViewById(R.id.iv_app_list);
        ivSwitchAccount = view.findViewById(R.id.iv_switch_account);
        ivLogout = view.findViewById(R.id.iv_logout);
        ivSearch = view.findViewById(R.id.iv_search);
        ivSetting = view.findViewById(R.id.iv_setting);
        ivRefresh = view.findViewById(R.id.iv_refresh);
        ivWifi = view.findViewById(R.id.iv_wifi);
        tvAccountName = view.findViewById(R.id.tv_account_name);
        tvExpireDate = view.findViewById(R.id.tv_expire_date);
        txtPlname = view.findViewById(R.id.txt_plname);
        appLogo = view.findViewById(R.id.app_logo);
        rlTickerInfo = view.findViewById(R.id.rl_tickerinfo);
        txtTickerTitle = view.findViewById(R.id.txt_tickertitle);
        marqueeTickerText = view.findViewById(R.id.txttickertext);
        ivLockAppList = view.findViewById(R.id.iv_lock_app_list);
        ivReminderList = view.findViewById(R.id.iv_reminder_list);
        ivRadio = view.findViewById(R.id.iv_radio);

        // Each icon is wrapped in a FocusScaleListener with a factor of 1.7, applied when it gains
        // or loses focus.
        ivAppList.setOnFocusChangeListener(new FocusScaleListener(ivAppList, 1.7f));
        ivSearch.setOnFocusChangeListener(new FocusScaleListener(ivSearch, 1.7f));
        ivSetting.setOnFocusChangeListener(new FocusScaleListener(ivSetting, 1.7f));
        ivWifi.setOnFocusChangeListener(new FocusScaleListener(ivWifi, 1.7f));
        ivRefresh.setOnFocusChangeListener(new FocusScaleListener(ivRefresh, 1.7f));
        ivLogout.setOnFocusChangeListener(new FocusScaleListener(ivLogout, 1.7f));
        ivSwitchAccount.setOnFocusChangeListener(new FocusScaleListener(ivSwitchAccount, 1.7f));
        ivLockAppList.setOnFocusChangeListener(new FocusScaleListener(ivLockAppList, 1.7f));
        ivReminderList.setOnFocusChangeListener(new FocusScaleListener(ivReminderList, 1.7f));
        ivRadio.setOnFocusChangeListener(new FocusScaleListener(ivRadio, 1.7f));

        llSearch.setOnClickListener(this);
        llClearCache.setOnClickListener(this);
        llLiveTv.setOnClickListener(this);
        llMovies.setOnClickListener(this);
        llSeries.setOnClickListener(this);
        llEpg.setOnClickListener(this);
        llVpn.setOnClickListener(this);
        llFavourite.setOnClickListener(this);
        llCatchUp.setOnClickListener(this);
        llRecording.setOnClickListener(this);
        llMultiScreen.setOnClickListener(this);
        llSettings.setOnClickListener(this);
        llUpgradePremium.setOnClickListener(this);
        ivSwitchAccount.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        llRecent.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivWifi.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
        ivAppList.setOnClickListener(this);
        ivLockAppList.setOnClickListener(this);
        ivReminderList.setOnClickListener(this);
        ivRadio.setOnClickListener(this);

        // Gives the live TV tile the initial focus once the views are wired up.
        llLiveTv.requestFocus();
    }

    /**
     * Parses the stored notification JSON. The ticker shows and starts scrolling only when parsing
     * yields an object and the dashboard-ticker flag is on; otherwise the whole ticker row is
     * removed from the layout.
     */
    private void bindTicker() {
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            rlTickerInfo.setVisibility(View.VISIBLE);
            txtTickerTitle.setText(notifications.getTitle());
            marqueeTickerText.setText(notifications.getMsg());
            marqueeTickerText.startScroll();
        } else rlTickerInfo.setVisibility(View.GONE);
    }

    /**
     * Most cases only build an Intent and let the single startActivity at the end launch it. Cases
     * that do their own work (dialogs, delegated helpers, toasts) leave intent null, so nothing
     * extra starts.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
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
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            // Switching account logs out at once without asking, clearing the session's logged-in
            // flag before calling logout.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                logout();
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first. Confirming dismisses the dialog, then a
                // Handler clears the logged-in flag and logs out one second later; cancelling only
                // dismisses.
                DialogUtils.showConfirmDialog(dashBoardActivity,
                        dashBoardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // The no-argument Handler is bound to the looper of the thread
                                // running this click, which is the main thread, so the delayed
                                // logout also runs there.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppSession.isLoggedIn = false;
                                        logout();
                                    }
                                }, 1000);
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            // The search icon and the search tile share one case, and both open the category
            // screen with the "24_7" media type.
            case R.id.iv_search:
            case R.id.ll_search:
                openCategory("24_7");
                break;
            case R.id.ll_livetv:
                openCategory("live");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_epg:
                // EPG opens the category list directly with an Intent, not through the
                // openCategory helper used by the other media tiles.
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;
            // Recent and favourite open the same activity and differ only in the media_type extra.
            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                break;
            // Settings are opened by the helper itself, so intent stays null here.
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                break;

            case R.id.ll_catch_up:
                // Catch-up is checked against the remote config at click time; when not allowed, a
                // no-permission toast shows instead.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;
            case R.id.ll_recording:
                // The check only logs the share targets; the plugin is then opened, or its request
                // page is shown when it is not installed.
                checkRecordingPlugin();
                openRecordingPlugin();
                break;
            case R.id.ll_vpn: {
                // Three outcomes are tried in order. An unsubscribed user with in-app subscription
                // on and a ready rewarded ad gets the rewarded-ad dialog. Otherwise, if the remote
                // config has VPN on, the VPN settings page opens. Failing both, a no-permission
                // toast shows.
                if (!remoteConfig.isIs_subscribed()
                        && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status()
                        && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashBoardActivity,
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashBoardActivity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                } else
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
            }
            break;
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings screen through the platform action.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.iv_radio:
                // Radio starts its activity right away and returns, skipping the shared start at
                // the end. It does not check radioAvailable.
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(LOG_TAG, "onClick: iv_radio");
                return;
            case R.id.iv_setting:
                // When the TV settings package is installed, its main settings activity is
                // launched by explicit component in a new task; otherwise the generic system
                // settings action is used.
                String packName = "com.android.tv.settings";
                boolean packInstalled = CommonUtils.isPackageInstalled(dashBoardActivity, packName);
                if (packInstalled) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(packName, "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.ll_clear_cache:
                // Clearing the cache needs confirmation. Only confirm does any work, passing the
                // fragment's current context to clearCache.
                DialogUtils.showConfirmDialog(dashBoardActivity,
                        dashBoardActivity.getResources().getString(R.string.clear_catch_are_you_sure_want_to_clear_catch_data),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                clearCache(getContext());

                            }

                            @Override
                            public void onCancel(Dialog dialog) {

                            }
                        });
                break;
        }
        // The single launch point for every case that left an Intent built.
        if (intent != null) startActivity(intent);
    }

    /**
     * When the recording plugin is installed, finds its ACTION_SEND activities and sends each one
     * an explicit intent carrying theme colours, the remote config, the background image and the
     * storage path. When the plugin is not installed, opens the settings page with the
     * recording-plugin request instead.
     */
    private void openRecordingPlugin() {
        Log.e(LOG_TAG, "openRecordingpluginwithlist: called");
        if (CommonUtils.isPackageInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashBoardActivity.getPackageManager();
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that can take a generic ACTION_SEND of any MIME type; only the
            // plugin's entries are kept below.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e(LOG_TAG, "Package Name:" + packageName);
                // Matching uses contains, so any package whose name includes the plugin package
                // string is also accepted.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Log.e(LOG_TAG, "openRecordingpluginwithlist: app found");
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(android.content.Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Colours are resolved from this app's own resources and sent to the plugin as
                    // JSON inside the bundle, next to the remote config JSON.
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
                    String colorModelStr = gson.toJson(colorModel);
                    String remoteConfigModelStr = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelStr);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelStr);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);

                    targetedShareIntents.add(intent);
                }
            }
            // When no matching activity was found, nothing is launched and only a console line is
            // printed.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first matching intent becomes the chooser's base and the rest go in as
                // initial intents. For example, two matches give one base intent and one extra
                // entry in the chooser.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }
        } else {
            // The recording-plugin request, with its tag and the connection, is passed on to the
            // settings activity.
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("reqfor", "Recording Plugin");
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashBoardActivity.startActivity(intent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // Lets the shared helper decide how to open the category for the given media type and
        // connection.
        CommonUtils.openCategory(dashBoardActivity, connectionInfo, mediaType);
    }

    /**
     * Queries the same ACTION_SEND handlers as openRecordingPlugin but only logs each package and
     * activity name; it changes no state.
     */
    private void checkRecordingPlugin() {
        PackageManager pm = dashBoardActivity.getPackageManager();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("*/*");
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (int i = 0; i < resInfo.size(); i++) {
            Log.e(LOG_TAG, "checkplugin: activities:" + resInfo.get(i).activityInfo.packageName);
            Log.e(LOG_TAG, "checkplugin: activityInfo:" + resInfo.get(i).activityInfo.name);
        }
    }

    /**
     * Deletes the app's cache directory and shows a toast with the result.
     */
    public static void clearCache(Context context) {
        // The toast reports success only if deleteRecursive removed everything, including the
        // cache directory itself. Any exception, such as a null context, is printed and no toast
        // shows.
        try {
            Toast toast;
            if (deleteRecursive(context.getCacheDir())) {
                toast = Toast.makeText(context, context.getResources().getString(R.string.clear_catch_clear_catch_success), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, context.getResources().getString(R.string.str_error_unknown), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes depth-first and returns true only when every entry and the root were deleted. It
     * stops at the first failure, leaving the remaining entries in place. A null or missing path
     * returns false. For example, cache/a/b.txt is removed as b.txt, then a, then cache.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            String[] children = fileOrDirectory.list();
            // A directory that cannot be listed (null) or is empty is deleted directly; the delete
            // fails when an unlisted directory still has entries.
            if (children == null || children.length == 0) {
                return fileOrDirectory.delete();
            }
            for (String child : children) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) {
                    return false;
                }
            }
            return fileOrDirectory.delete();
        } else if (fileOrDirectory != null && fileOrDirectory.isFile()) {
            return fileOrDirectory.delete();
        } else {
            return false;
        }
    }

    /**
     * Loads the user info row off the main thread and shows the formatted expiry on the main
     * thread. It needs connectionInfo to be non-null, which the only caller checks first.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        new BackgroundTask<Void, Void>() {
            // These fields on the anonymous task carry the result from doInBackground to
            // onPostExecute.
            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... params) {
                // Parent-profile mode looks up the parent profile's row; otherwise the
                // connection's own uid is used.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // With no row found, the expiry text is left as it is.
                if (userInfo != null) {
                    // A missing or empty expiry counts as unlimited; otherwise the seconds value
                    // is scaled to milliseconds and formatted as in the code-login path.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                    } else {
                        expiryText = dashBoardActivity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // If formatting yields an empty string, the unlimited label is shown instead.
                    if (!TextUtils.isEmpty(expiryText)) {
                        tvExpireDate.setText(expiryText);
                    } else {
                        tvExpireDate.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * Queries the radio channels in the background, then records on the main thread whether any
     * exist and shows the radio icon when at least one does.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                radioChannels = DatabaseHelper.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        // Only this branch changes the icon, making it visible; the empty and null
                        // branches leave its visibility as it was.
                        ivRadio.setVisibility(View.VISIBLE);
                    } else {
                        radioAvailable = false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    radioAvailable = false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }

    /**
     * Hands off to the shared logout routine with the current connection and remote config; both
     * callers in onClick clear the logged-in flag before calling this.
     */
    public void logout() {
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);
    }
}
