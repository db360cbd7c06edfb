/*
 * Runs the dashboard screen inside the host activity: it finds the tiles and icons, sets their
 * labels and visibility from the remote config and session, and sends every tap through one click
 * handler that starts activities or system screens. onCreate must run first because it takes the
 * host activity and connection model that every later step reads. onCreateView then calls
 * initViews before bindData, since bindData sets visibility and text on views that initViews looks
 * up. bindData stores the remote config in a field that onClick, bindTicker and loadExpiryDate
 * read later, and it fills the expiry date either in place or through an async database read.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.purple.iptv.player.activities.MultiScreenActivity;
import com.purple.iptv.player.activities.RemainderListActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.UniversalSearchHistoryLiveActivity;
import com.purple.iptv.player.models.ColorModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.TeqiqDashboardTextView;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import core.task.BackgroundTask;
import core.session.AppSession;

/**
 * Handles clicks itself, so each clickable view registered in initViews goes to the single onClick
 * switch keyed by view id.
 */
public class TeqiqDashboardFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "DashboardTeqiqFragment";
    private ImageView appListIcon, lockAppListIcon, searchIcon, reminderIcon, settingIcon, refreshIcon, switchAccountIcon, logoutIcon, wifiIcon, appLogo;
    private TeqiqDashboardTextView liveTvButton, moviesButton, seriesButton, epgButton, settingsButton, catchUpButton, recordingButton, multiScreenButton, searchButton, appListButton, wifiSettingButton, androidSettingButton;
    private TextView accountNameText, expireDateText;
    /**
     * Taken from the static DashBoardActivity.connectionInfoModel in onCreate and passed as the
     * "connectionInfoModel" extra on most intents started from this screen; it may be null if the
     * activity had none set.
     */
    private ConnectionInfoModel connectionInfoModel;
    /**
     * Left null until bindData reads it from MyApplication, so any code that runs before
     * onCreateView sees no config.
     */
    private RemoteConfigModel remoteConfigModel;

    //TICKER
    private ModelNotifications notificationsModel;
    private RelativeLayout tickerLayout;
    private TextView tickerTitleText;

    public TeqiqDashboardFragment() {
    }
    /**
     * Filled by casting getActivity() in onCreate, so the fragment must be hosted by a
     * DashBoardActivity or the cast throws ClassCastException.
     */
    private DashBoardActivity dashboardActivity;
    private String param1Value;
    private String param2Value;
    /**
     * Bundle keys that newInstance writes and onCreate reads back, so the two must stay equal.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Scrolling text view for the ticker message; bindTicker sets its text and starts it
     * scrolling.
     */
    private MarqueeView tickerMarquee;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here because initViews, bindData and onClick all use it as their Context and
        // resource source.
        dashboardActivity = (DashBoardActivity) getActivity();
        // Copies the static reference at creation time, so later changes to the static field are
        // not seen by this field, though bindData reads the static one directly for the account
        // name.
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_teqiq, container, false);
        // Must come before bindData, which changes visibility on views that initViews assigns.
        initViews(view);
        // Runs on every view creation, so visibility and texts are rebuilt from current config and
        // session each time the view is recreated.
        bindData();
        return view;
    }

    private void bindData()
    {
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        // Assigned here and not in onCreate, so bindTicker and the click handlers depend on
        // bindData having run first.
        remoteConfigModel = MyApplication.getRemoteConfig();

        // First pass at the account icons: only the switch-account icon or only the logout icon is
        // shown. When a remote config exists, the blocks below overwrite this choice.
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        if (appType != null && appType.equalsIgnoreCase("Sample Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Reads the static model, not the field, and falls back to the localized unknown string
        // when it is null.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }
        // With no remote config every flag-driven view keeps its layout visibility, and only the
        // app-type choice above decides the account icons. With a config, the switch/logout pair
        // is set three times in order, and the last write wins. Example: logout mode true sets
        // logout visible, but if multi profile is also true the last block makes switch-account
        // visible and hides logout again.
        if (remoteConfigModel != null) {
            if (remoteConfigModel.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isShowSettings()) {
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }

            // Hides the whole on-demand tile, not an icon, when the app list flag is off.
            if (remoteConfigModel.isShowAppList()) {
                appListButton.setVisibility(View.VISIBLE);
            } else {
                appListButton.setVisibility(View.GONE);
            }
            //LOCK APP ICON
            if (remoteConfigModel.isPrivate_menu()) {
                // The lock icon opens the locked app list page from onClick, so it is shown only
                // when the private menu flag is set.
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            //MULTI PROFILE
            if (CommonUtils.isLogoutMode(remoteConfigModel)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            //MULTI PROFILE OF SWITCH ACCOUNT
            if (CustomLoginActivity.isMultiProfile(remoteConfigModel.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        //Expiry Date
        if (connectionInfoModel != null) {
            // Code-login accounts store their server info as JSON on the model, so the expiry is
            // parsed here on the main thread. Other accounts read it from the database in
            // loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                try {
                    ModelServerinfo serverInfo = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                    // The parsed exp date is a string of seconds, multiplied by 1000 to give
                    // milliseconds for formatDate. Example: "86400" becomes 86,400,000 ms. A
                    // missing user info or date shows "N/A".
                    if (serverInfo != null) {
                        if (serverInfo.getUserInfo() != null && serverInfo.getUserInfo().getExpDate() != null) {
                            String expireAt = CommonUtils.formatDate(Long.parseLong(serverInfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expireAt);
                            Log.e(LOG_TAG, "bindData: exp date: " + expireAt);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }

                } catch (Exception ex) {
                    // Any JSON or number parse error, such as a non-numeric exp date raising
                    // NumberFormatException, ends up here and shows "N/A" instead of crashing.
                    ex.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                // Async path. The expiry view keeps its current text until the database read
                // finishes, and keeps it for good if no user info is found.
                loadExpiryDate();
            }
        }
        //BIND TICKER
        bindTicker();
    }

    /**
     * Looks up every view, sets tile labels and icons, and wires focus and click listeners. Only
     * views registered here reach onClick.
     */
    private void initViews(View view)
    {
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.ll_app_list);
        wifiSettingButton = view.findViewById(R.id.ll_wifi_setting);
        androidSettingButton = view.findViewById(R.id.ll_android_setting);

        // Ticker views are only looked up here. bindTicker decides whether the layout is shown.
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);

        // The reminder icon is wired here on its own. The other icons get their listeners in the
        // grouped blocks below.
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // Attaches a FocusScaleListener with factor 1.7, the same factor used for every top icon.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7F));
        reminderIcon.setOnClickListener(this);


        // Each tile gets a localized label, the fixed value 15, a drawable and a pixel size.
        // getDimension returns a float, so the cast to int truncates it; for example 30.75 becomes
        // 30.
        liveTvButton.setContent(dashboardActivity.getString(R.string.str_teqiq_live_tv), 15, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_tvshows), 15, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListButton.setContent(dashboardActivity.getString(R.string.str_teqiq_on_demand), 15, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgButton.setContent(dashboardActivity.getString(R.string.str_teqiq_epg), 15, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsButton.setContent(dashboardActivity.getString(R.string.str_teqiq_app_setting), 15, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpButton.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), 15, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setContent(dashboardActivity.getString(R.string.str_teqiq_recording), 15, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 15, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setContent(dashboardActivity.getString(R.string.str_search), 15, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        wifiSettingButton.setContent(dashboardActivity.getString(R.string.str_teqiq_wifi_setting), 15, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        androidSettingButton.setContent(dashboardActivity.getString(R.string.str_teqiq_android_setting), 15, R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // Focus listeners go only on the top icons. The dashboard tiles get click listeners but no
        // FocusScaleListener.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7F));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7F));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7F));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7F));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7F));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7F));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7F));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7F));

        // Every registration passes this fragment, so adding a new clickable view also needs a
        // matching case in onClick.
        appListButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        wifiSettingButton.setOnClickListener(this);
        androidSettingButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);

        // Gives the live TV tile the first focus, so remote or keyboard navigation starts there.
        liveTvButton.requestFocus();
    }

    /**
     * Dispatches on the clicked view's id. Most cases build an explicit intent carrying the
     * connection model and a media_type or a req_name with a numeric req_tag. Some open system
     * settings or other apps, and some only show a toast.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        String mediaType;
        // Cases that share a body (settings icon with Android settings tile, search tile with
        // search icon, Wi-Fi icon with Wi-Fi tile) are stacked so both ids run the same code.
        switch (v.getId()) {
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                // Opens the reminder list with media_type "catch_up", the same value the catch-up
                // tile sends to the category list.
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            // Live TV, movies and series differ only by the media type string handed to
            // openCategoryList.
            case R.id.ll_livetv:
                mediaType = "live";
                openCategoryList(mediaType);
                break;
            case R.id.ll_account:
                // Opens the settings host activity on its account page, picked by req_name ACCOUNT
                // with req_tag 1.
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.ll_movies:
                mediaType = "movie";
                openCategoryList(mediaType);
                break;
            case R.id.ll_series:
                mediaType = "series";
                openCategoryList(mediaType);
                break;
            case R.id.ll_recording:
                openRecordingShare();
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                startActivity(intent);
                break;
            case R.id.ll_catch_up:
                // Catch-up is gated by the remote config through CommonUtils. When it is denied
                // the user gets a long toast and nothing opens.
                if (CommonUtils.isCatchUpAllowed(remoteConfigModel)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_setting:
            case R.id.ll_android_setting:
                // Prefers the TV settings app by explicit component when its package is installed,
                // and otherwise falls back to the generic system settings action.
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    Intent tvSettingsIntent = new Intent();
                    // The target activity lives in another package, and FLAG_ACTIVITY_NEW_TASK
                    // starts it in its own task rather than on top of this one.
                    tvSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings");
                    tvSettingsIntent.setComponent(cn);
                    startActivity(tvSettingsIntent);
                } else {
                    startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                }
                break;
            case R.id.ll_settings:
                // Opening the in-app settings is left to CommonUtils, which receives the config,
                // the activity and the connection model.
                CommonUtils.openSettings(remoteConfigModel, dashboardActivity, connectionInfoModel);
                break;
            case R.id.ll_epg:
                // EPG reuses the category list activity and tells it apart only by media_type
                // "epg".
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_upgrade_to_premium:
                // Opens the settings host on its premium upgrade page, picked by req_name
                // UPGRADE_PREMIUM with req_tag 20.
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                //Rewarded INTEGRATION
                if (!remoteConfigModel.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                    // First branch: an unsubscribed user with a ready rewarded ad and in-app
                    // subscriptions on sees the ad dialog instead of the VPN page. The next branch
                    // opens the VPN page only when the VPN flag is on, and every other case shows
                    // the no-permission toast.
                    AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                } else if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();

                break;
            case R.id.ll_search:
            case R.id.iv_search:
                // The search tile and search icon both open the universal search screen with
                // media_type "universal_search".
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.ll_recent:
                // Opens the same screen as search, but with media_type "universal_history".
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.iv_wifi:
            case R.id.ll_wifi_setting:
                // The Wi-Fi icon and the Wi-Fi tile both go straight to the system Wi-Fi settings
                // screen.
                Intent wifiIntent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                startActivity(wifiIntent);
                break;
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                // The SettingsFragmentActivity cases here and below all pass the same "req_name"
                // and "req_tag" extras, with the pair deciding which page opens: 17 for refresh,
                // 22 for the app list, 23 for the locked app list.
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            case R.id.iv_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.iv_logout:
                // Logout asks for confirmation first. Cancel only dismisses the dialog, while
                // confirm clears the session flag and then calls logout.
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The session flag is cleared before logout runs, so code reached from
                        // AppUtils.logout already sees the user as logged out.
                        AppSession.isLoggedIn = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.iv_switch_account:
                // Switching account does the same as a confirmed logout but shows no dialog.
                AppSession.isLoggedIn = false;
                logout();
                break;
            case R.id.ll_app_list:
                // The on-demand tile launches another installed app by package name. If it is not
                // installed a short toast shows, and if it has no launch intent nothing happens.
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.example.ondemand")) {
                    Intent launchIntent = dashboardActivity.getPackageManager().getLaunchIntentForPackage("com.example.ondemand");
                    if (launchIntent != null)
                        dashboardActivity.startActivity(launchIntent);
                } else
                    Toast.makeText(dashboardActivity, dashboardActivity.getString(R.string.str_error_app_not_installed), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Single entry point for the live, movie and series tiles, passing the media type on to
     * CommonUtils.openCategory together with the host activity and connection model.
     */
    private void openCategoryList(String mediaType)
    {
        CommonUtils.openCategory(dashboardActivity, connectionInfoModel, mediaType);
    }

    //TICKER

    private void bindTicker()
    {
        // Rebuilds the notification model from JSON stored in preferences each time bindData runs.
        // Gson returns null for a null or empty string, which hides the ticker.
        Gson gson = new Gson();
        String jsonData = MyApplication.getInstance().getPrefManager().getStoreNotificationModel();
        notificationsModel = gson.fromJson(jsonData, ModelNotifications.class);
        // Needs both a stored notification and the dashboard ticker flag in the remote config.
        // Since remoteConfigModel is set earlier in bindData, calling this method any earlier
        // would always hide the ticker.
        if (notificationsModel != null && remoteConfigModel != null && remoteConfigModel.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notificationsModel.getTitle());
            tickerMarquee.setText(notificationsModel.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    //EXPIRY DATE

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // Reads the account's user info in doInBackground and writes the expiry text in
        // onPostExecute, so the database read and the view update are split across the two
        // callbacks.
        new BackgroundTask<Void, Void>() {

            // Per-task state filled in doInBackground and read in onPostExecute, so nothing is
            // shared with the fragment's fields.
            private String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                // Profiles that use their parent's data look up user info by the parent profile
                // id. All others use the connection's own uid.
                if (AppUtils.useParentProfile(remoteConfigModel)) {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfoModel.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfoModel.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // A null result leaves the expiry text as it was. An empty or missing expiry date
                // is shown as "unlimited" and is not parsed.
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // Same seconds-to-milliseconds step as the code-login path; "3600" becomes
                        // 3,600,000 ms before formatting as "dd MMM yyyy".
                        expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                    } else {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // If formatDate returns an empty string, the view shows "unlimited" instead of
                    // a blank label.
                    if (!TextUtils.isEmpty(expiryText))
                        expireDateText.setText(expiryText);
                    else
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));

                }
            }
        }.execute();
    }

    /**
     * Builds the fragment with both strings in its arguments Bundle. onCreate reads them back
     * under the same keys when the arguments are present.
     */
    public static TeqiqDashboardFragment newInstance(String param1, String param2) {
        TeqiqDashboardFragment fragment = new TeqiqDashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    //LOGOUT

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Passes the cached activity, connection model and config to AppUtils, which does the
        // actual logout.
        AppUtils.logout(dashboardActivity, connectionInfoModel, remoteConfigModel);
    }

    /**
     * When the recording plugin is installed, builds explicit share intents to it that carry this
     * app's colors, config, storage path and OTG flag, then shows a chooser. When it is not
     * installed, opens the plugin page in settings instead.
     */
    private void openRecordingShare() {
        if (CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that accepts ACTION_SEND with any MIME type, then filters them
            // by package name below.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);

                // Matches by substring, so any package whose name contains the plugin package name
                // is kept, and one package can add several intents, one per matching activity.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    // An explicit component plus setPackage ties each intent to that one activity,
                    // so the chooser offers only the plugin's targets.
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");


                    // Copies the current theme colors into a model that is sent as JSON, so the
                    // plugin's recording list is drawn with these colors.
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

                    Gson gson = new Gson();

                    // Config and colors cross the process boundary as JSON strings inside a nested
                    // Bundle under the "showrecordinglist" extra.
                    String config = gson.toJson(remoteConfigModel);
                    String colorScheme = gson.toJson(colorModel);

                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorScheme);
                    bundle.putString("remoteConfigModelforrecording", config);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);

                }
            }

            // If the plugin is installed but no matching share activity is found, only a console
            // line is printed and nothing opens.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first intent becomes the chooser's main target and is removed from the list,
                // so it is not offered twice. Example: with two matches, the first is the target
                // and the second is passed as the single initial intent.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }

        } else {
            // Opens the settings host on its recording plugin page, picked by req_tag 12 with the
            // label "Recording Plugin".
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("reqfor", "Recording Plugin");
            dashboardActivity.startActivity(intent);
        }
    }

}
