/*
 * Builds the dashboard home screen that the host activity shows after login. onCreate stores the
 * host activity. onCreateView then binds views and listeners, sets what is shown, and starts a
 * background radio-channel lookup. The shown items depend on the stored app type, the remote
 * config and the login mode, and the screen shows the account name, expiry date and an optional
 * scrolling ticker. Every tile and icon click goes through one onClick switch. Each branch either
 * hands off to a helper and returns, or builds an Intent that a single startActivity call at the
 * end launches. Two background tasks store their results in fields and only update views in
 * onPostExecute.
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

import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import app.database.DatabaseHelper;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import core.session.AppSession;
import core.task.BackgroundTask;

/**
 * Implements View.OnClickListener so that the tiles and icons bound in bindViews can share one
 * handler that dispatches on the view id.
 */
public class PurpleDashboardFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "DashboardPurpleFragment";
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys that newInstance writes and onCreate reads back into param1Value and
     * param2Value.
     */
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String param1Value;
    private String param2Value;
    private TextView accountNameView, expireDateView;
    private LinearLayout recentLayout, settingsLayout, multiScreenLayout, upgradeLayout;
    private LinearLayout liveTvLayout, moviesLayout, seriesLayout, searchLayout;
    private LinearLayout epgLayout, vpnLayout, favouriteLayout, recordingLayout, catchUpLayout;
    private ImageView logoutIcon, switchAccountIcon, searchIcon, settingIcon, refreshIcon, appListIcon;
    private ImageView wifiIcon, appLogoView, lockAppListIcon, reminderListIcon, radioIcon;
    private TextView tickerTitleView, searchLabel, epgLabel, liveTvLabel, vodLabel, seriesLabel, vpnLabel;
    private TextView favouriteLabel, historyLabel, catchUpLabel, settingsLabel, recordingLabel, multiScreenLabel;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerTextView;
    /**
     * Copied from DashBoardActivity's static connectionInfoModel each time the view is created. It
     * may be null: bindData then shows the unknown-account text and skips the expiry lookup.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Set in bindData from MyApplication.getRemoteConfig(). Later visibility checks, click
     * branches and the recording plugin extras all read this field rather than fetching the config
     * again.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Host activity cast once in onCreate. Every helper here uses it as the Context for intents,
     * resources, toasts and database access.
     */
    private DashBoardActivity dashBoardActivity;
    /**
     * Parsed by bindTicker from the JSON stored in preferences. It stays null when nothing is
     * stored, and then the ticker stays hidden.
     */
    private ModelNotifications notifications;

    /**
     * False until loadRadioChannels' onPostExecute runs. It is then true only when the database
     * returned a non-empty radio list.
     */
    public boolean radioAvailable=false;
    /**
     * Starts as an empty list. The background task replaces it with whatever the database returns,
     * which may be null.
     */
    private List<LiveChannelModel> radioChannels =new ArrayList<>();
    public PurpleDashboardFragment() {
        // Required empty public constructor
    }

    // TODO: Rename and change types and number of parameters
    public static PurpleDashboardFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle rather than constructor fields, so the
        // framework can restore them when it recreates the fragment through the empty constructor.
        PurpleDashboardFragment fragment = new PurpleDashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the host is not a DashBoardActivity. It is done in onCreate so the
        // field is set before onCreateView runs bindData and the background tasks, all of which
        // use it.
        dashBoardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Read on every view creation, so a recreated view picks up the account currently stored
        // in the activity's static field.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_purple_dashboard, container, false);
        // The order matters. bindViews must fill the view fields before bindData changes their
        // visibility and text. loadRadioChannels runs last because its onPostExecute touches
        // radioIcon.
        bindViews(rootView);
        bindData();
        loadRadioChannels();
        return rootView;
    }

    @SuppressLint("StaticFieldLeak")
    private void bindViews(View rootview) {
        // All lookups use ids from fragment_purple_dashboard. A missing id leaves the field null,
        // and the listener calls below would then throw.
        liveTvLayout = rootview.findViewById(R.id.ll_livetv);
        moviesLayout = rootview.findViewById(R.id.ll_movies);
        seriesLayout = rootview.findViewById(R.id.ll_series);
        epgLayout = rootview.findViewById(R.id.ll_epg);
        vpnLayout = rootview.findViewById(R.id.ll_vpn);
        recentLayout = rootview.findViewById(R.id.ll_recent);
        favouriteLayout = rootview.findViewById(R.id.ll_favourite);
        settingsLayout = rootview.findViewById(R.id.ll_settings);
        catchUpLayout = rootview.findViewById(R.id.ll_catch_up);
        recordingLayout = rootview.findViewById(R.id.ll_recording);
        upgradeLayout = rootview.findViewById(R.id.ll_upgrade_to_premium);
        multiScreenLayout = rootview.findViewById(R.id.ll_multi_screen);
        searchLayout = rootview.findViewById(R.id.ll_search);
        appListIcon = rootview.findViewById(R.id.iv_app_list);
        switchAccountIcon = rootview.findViewById(R.id.iv_switch_account);
        logoutIcon = rootview.findViewById(R.id.iv_logout);
        searchIcon = rootview.findViewById(R.id.iv_search);
        settingIcon = rootview.findViewById(R.id.iv_setting);
        refreshIcon = rootview.findViewById(R.id.iv_refresh);
        wifiIcon = rootview.findViewById(R.id.iv_wifi);
        accountNameView = rootview.findViewById(R.id.tv_account_name);
        expireDateView = rootview.findViewById(R.id.tv_expire_date);
        appLogoView = rootview.findViewById(R.id.app_logo);
        tickerLayout = rootview.findViewById(R.id.rl_tickerinfo);
        tickerTitleView = rootview.findViewById(R.id.txt_tickertitle);
        tickerTextView = rootview.findViewById(R.id.txttickertext);

        lockAppListIcon = rootview.findViewById(R.id.iv_lock_app_list);
        reminderListIcon = rootview.findViewById(R.id.iv_reminder_list);
        radioIcon = rootview.findViewById(R.id.iv_radio);

        // Textviews

        searchLabel = rootview.findViewById(R.id.txt_lable_search);
        epgLabel = rootview.findViewById(R.id.txt_lable_epg);
        liveTvLabel = rootview.findViewById(R.id.txt_lable_livetv);
        vodLabel = rootview.findViewById(R.id.txt_lable_vod);
        seriesLabel = rootview.findViewById(R.id.txt_lable_series);
        vpnLabel = rootview.findViewById(R.id.txt_lable_vpn);
        favouriteLabel = rootview.findViewById(R.id.txt_lable_fav);
        historyLabel = rootview.findViewById(R.id.txt_lable_his);
        catchUpLabel = rootview.findViewById(R.id.txt_lable_catchup);
        settingsLabel = rootview.findViewById(R.id.txt_lable_setting);
        recordingLabel = rootview.findViewById(R.id.txt_lable_recording);
        multiScreenLabel = rootview.findViewById(R.id.txt_lable_multiscreen);

        // Make sure to set label selected.
        searchLabel.setSelected(true);
        // If the layout gives these labels marquee ellipsizing, the selected state is what lets
        // long text scroll while the label does not have focus.
        epgLabel.setSelected(true);
        liveTvLabel.setSelected(true);
        vodLabel.setSelected(true);
        vpnLabel.setSelected(true);
        favouriteLabel.setSelected(true);
        historyLabel.setSelected(true);
        catchUpLabel.setSelected(true);
        settingsLabel.setSelected(true);
        recordingLabel.setSelected(true);
        multiScreenLabel.setSelected(true);
        seriesLabel.setSelected(true);

        // Only the small top-bar icons get a FocusScaleListener, each with the same 1.7 factor.
        // The content tiles below get click listeners only.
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

        // Every tile and icon registers this fragment as its listener, so onClick has to handle
        // each of these view ids or it falls through to the default return.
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


        // Gives the live TV tile the initial focus, so D-pad navigation on a TV starts on the
        // first content tile.
        liveTvLayout.requestFocus();
    }

    private void bindData() {

        // Loads the image under the key "app_logo" into appLogoView, passing R.drawable.logo_wide
        // as the drawable argument.
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogoView, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();

        // The stored app type decides the first switch-account versus logout choice below. A null
        // value takes the else branch, which shows logout.
        String brandName = MyApplication.getInstance().getPrefManager().getAppType();
        // set default switch account option is visible and logout  option is gone
        if (brandName != null && brandName.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // The upgrade tile appears only if all of these hold: the app type matches, the activity's
        // remoteConfigModel is non-null, in-app subscription status is on, and the user is not
        // subscribed. This check reads dashBoardActivity.remoteConfigModel, while the check at
        // remoteConfig.isIs_subscribed below reads the application-level config and can hide the
        // tile again.
        if (brandName != null && dashBoardActivity.remoteConfigModel != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && brandName.equalsIgnoreCase("Purple IPTV") && !dashBoardActivity.remoteConfigModel.isIs_subscribed()) {
            upgradeLayout.setVisibility(View.VISIBLE);
        } else {
            upgradeLayout.setVisibility(View.GONE);
        }

        if (connectionInfo != null) {
            accountNameView.setText(connectionInfo.getFriendly_name());
        } else {
            accountNameView.setText(dashBoardActivity.getString(R.string.unknown));
        }

        // When remoteConfig is non-null, the checks inside overwrite the earlier switch/logout
        // choice. The logout-mode test decides first, then multi-profile forces switch-account
        // back on. For example, with logout mode true and multi-profile true, the result is switch
        // visible and logout gone.
        if (remoteConfig != null) {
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

            // Debug log of the logout-mode result that the next branch uses.
            Log.e(LOG_TAG, "bindData: getmodexstreamorm3u(remoteConfigModel) " + CommonUtils.isLogoutMode(remoteConfig));
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Expiry comes from two sources. Code logins carry server info as JSON inside
        // connectionInfo and are parsed here on the main thread. Other logins read user info from
        // the database through loadExpiryDate.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The server value is epoch seconds as a string, so it is multiplied
                            // by 1000 to get milliseconds before formatting. For example, "86400"
                            // becomes 86400000 ms, formatted as "dd MMM yyyy".
                            String expDate = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000, "dd MMM yyyy");
                            expireDateView.setText(expDate);
                            Log.e(LOG_TAG, "bindData: exp date: " + expDate);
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
                loadExpiryDate();
            }
        }
        // Runs last because bindTicker reads the remoteConfig field assigned earlier in this
        // method.
        bindTicker();
    }

    private void bindTicker() {
        Gson gson = new Gson();
        // The stored notification is JSON. Gson returns null for null or empty input, which leads
        // to the hidden-ticker branch.
        String noti = MyApplication.getInstance().getPrefManager().getStoreNotificationModel();
        notifications = gson.fromJson(noti, ModelNotifications.class);
        if (notifications != null) {
            // The ticker shows only when a notification is stored and the remote config's
            // dashboard ticker flag is on. In every other case the whole layout is hidden.
            if (remoteConfig.getDashbord_ticker()) {
                tickerLayout.setVisibility(View.VISIBLE);
                tickerTitleView.setText(notifications.getTitle());
                tickerTextView.setText(notifications.getMsg());
                // Scrolling starts only after both title and message are set, so the marquee
                // measures the new text.
                tickerTextView.startScroll();
            } else {
                tickerLayout.setVisibility(View.GONE);
            }

        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Branches that build an intent must break so they reach the shared startActivity at the
        // end. Branches that act on their own, or refuse, must return so a null intent is never
        // started.
        Intent intent = null;
        // Each branch picks a media type string that the target activity receives as the
        // "media_type" extra.
        String mediaType = "";
        switch (v.getId()) {
            // Live, movie and series tiles skip the intent path and go through
            // CommonUtils.openCategory with their media type.
            case R.id.ll_livetv:
                mediaType = "live";
                openCategory(mediaType);
                return;
            case R.id.ll_movies:
                mediaType = "movie";
                openCategory(mediaType);
                return;
            case R.id.ll_series:
                mediaType = "series";
                openCategory(mediaType);
                return;


            case R.id.ll_catch_up:
                // The break sits inside the allowed branch so that only a permitted catch-up click
                // reaches startActivity. A refused click shows the no-permission toast and
                // returns.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    mediaType = "catch_up";
                    intent.putExtra("media_type", mediaType);
                    break;
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                return;
            case R.id.ll_epg:
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                mediaType = "epg";
                intent.putExtra("media_type", mediaType);
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                mediaType = "universal_favourite";
                intent.putExtra("media_type", mediaType);
                break;
            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                mediaType = "universal_history";
                intent.putExtra("media_type", mediaType);
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;

            // Settings opening, including any gating on the remote config, is left to
            // CommonUtils.openSettings.
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                return;
            case R.id.ll_vpn:
                // VPN has three outcomes, checked in order. An unsubscribed user with a ready
                // rewarded ad and in-app status on gets the unlock-by-ad dialog. Otherwise, if VPN
                // is enabled in the config, the VPN settings page opens with req_tag 19. Otherwise
                // a no-permission toast appears.
                if (!remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                    break;
                } else Toast.makeText(dashBoardActivity,
                        dashBoardActivity.getResources().getString(R.string.no_permission),
                        Toast.LENGTH_LONG).show();
                return;
            // The premium upgrade page is a SettingsFragmentActivity screen chosen by req_name
            // UPGRADE_PREMIUM and req_tag 20, the same pattern used by refresh (17), app list (22)
            // and locked app list (23).
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            // The search icon and the search tile share one case, so both open universal search.
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                mediaType = "universal_search";
                intent.putExtra("media_type", mediaType);
                break;
            case R.id.iv_setting:
                // When the TV settings package is installed, its main settings activity is
                // targeted by explicit component. Otherwise the generic system settings action is
                // used. Both reach the shared startActivity.
                if (CommonUtils.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {

                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));

                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.iv_wifi:
                // Opens the system Wi-Fi settings screen through the standard Settings action.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            // Switching account logs out at once with no confirmation, unlike the logout icon
            // below. In both cases AppSession.isLoggedIn is cleared before logout runs.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                logout();
                return;
            case R.id.iv_logout:
                // Only onConfirm clears the session flag and logs out. Cancel just dismisses the
                // dialog and leaves the user signed in.
                DialogUtils.showConfirmDialog(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.DialogCallback() {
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

            // The locked app list uses the same settings host as the app list and differs only in
            // req_name LOCKED_APP_LIST and req_tag 23.
            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                // The reminder list receives the same "catch_up" media type extra as the catch-up
                // tile.
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                mediaType = "catch_up";
                intent.putExtra("media_type", mediaType);
                break;
            case R.id.iv_radio:
                // Radio builds its own intent, starts LiveTVActivity with media type
                // "radio_streams" directly, and returns without touching the shared intent
                // variable.
                Intent radioIntent = new Intent(dashBoardActivity, LiveTVActivity.class);
                radioIntent.putExtra("connectionInfoModel", connectionInfo);
                radioIntent.putExtra("media_type", "radio_streams");
                startActivity(radioIntent);
                Log.e(LOG_TAG, "onClick: iv_radio");
                return;

            case R.id.ll_recording:
                // listSharePlugins only writes log lines. openRecordingPlugin does the actual
                // launch or the install prompt.
                listSharePlugins();
                openRecordingPlugin();
                return;
            // Unknown ids return here, so the startActivity below is reached only with an intent
            // set by one of the breaking branches.
            default:
                return;
        }
        // Shared launch for every case that left the switch through break.
        startActivity(intent);
    }

    private void listSharePlugins(){
        // Queries every activity that can handle ACTION_SEND with any MIME type in the default
        // category and logs its package and class name. Nothing else changes.
        PackageManager pm = dashBoardActivity.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("*/*");

        List<ResolveInfo> activities = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo app:activities) {
            Log.e(LOG_TAG,"checkplugin: activities:"+app.activityInfo.packageName);
            Log.e(LOG_TAG,"checkplugin: activityInfo:"+app.activityInfo.name);
        }



    }

    private void openRecordingPlugin(){
        Log.e(LOG_TAG, "openRecordingpluginwithlist: called");
        // The plugin's presence is checked by package name. When it is missing, the else branch
        // opens the recording plugin page in settings with req_tag 12.
        boolean pluginInstalled= CommonUtils.isPackageInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE);
        if(pluginInstalled){

            List<Intent> targetShareIntents=new ArrayList<>();
            PackageManager pm = dashBoardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // Finds share targets the same way as listSharePlugins, then keeps only those whose
            // package name contains the plugin package string. Longer names that include it also
            // match.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (int i=0;i<resInfo.size();i++){
                ResolveInfo ri=resInfo.get(i);
                String packageName= ri.activityInfo.packageName;
                Log.e(LOG_TAG,"Package Name:"+packageName);
                if(packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)){
                    Log.e(LOG_TAG, "openRecordingpluginwithlist: app found");
                    Intent intent=new Intent();
                    // Combines an explicit component with setPackage, so each intent reaches that
                    // exact activity rather than triggering a new resolution.
                    intent.setComponent(new ComponentName(packageName,ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    intent.setPackage(packageName);

                    // Collects the app's theme colors into a ColorModel. It is serialized to JSON
                    // below so the plugin receives them as a plain string extra.
                    ColorModel colorModel= new ColorModel();

                    colorModel.setUnselected_btn_color(dashBoardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashBoardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashBoardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashBoardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashBoardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashBoardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashBoardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashBoardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashBoardActivity.getResources().getColor(R.color.focused_color));

                    Gson gson= new Gson();
                    String colorModelForRecording=  gson.toJson(colorModel);
                    // The current remote config is also sent as JSON. Gson writes the text "null"
                    // if the field is null.
                    String remoteConfigModelForRecording=  gson.toJson(remoteConfig);

                    // The colors, config, request type and background image are nested in one
                    // Bundle under the "showrecordinglist" extra. The package name, OTG flag and
                    // storage path travel as top-level extras.
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording",colorModelForRecording);
                    bundle.putString("remoteConfigModelforrecording",remoteConfigModelForRecording);
                    bundle.putString("reqtype","showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);

                    intent.putExtra("showrecordinglist",bundle);
                    intent.putExtra("pkgname",dashBoardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    targetShareIntents.add(intent);
                }
            }

            // If the plugin is installed but exposes no matching share activity, only a console
            // line is printed and nothing opens.
            if (targetShareIntents.isEmpty()){
                System.out.println("Do not Have Intent");
            }else{
                // The first matching intent becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. With three matches, that is one target plus two initial
                // intents. With one match, the chooser lists only that entry.
                Intent chooserIntent= Intent.createChooser(targetShareIntents.remove(0),"Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,targetShareIntents.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }

        }else{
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
        // Category opening is delegated to CommonUtils with the current account and the chosen
        // media type.
        CommonUtils.openCategory(dashBoardActivity, connectionInfo, mediaType);
    }

    @SuppressLint("StaticFieldLeak")
    public void logout() {
        // Shared by the switch-account and confirmed-logout paths. Both clear
        // AppSession.isLoggedIn before calling this method.
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        // The database read happens in doInBackground, and expireDateView is only changed in
        // onPostExecute. The userInfo field carries the result between the two.
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... params) {

                // The remote config decides whose user info is read: the parent profile id or this
                // connection's own uid.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    // Unlimited is the default. It is replaced only when an expiry string is
                    // present and non-empty, as epoch seconds times 1000. For example, "86400"
                    // becomes 86400000 ms before formatting.
                    String expDate = dashBoardActivity.getString(R.string.str_unlimited); // Unlimited
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expDate = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                    }
                    CommonUtils.log("expire123_", String.valueOf(expDate));
                    // Falls back to Unlimited if formatting produced an empty string, so the view
                    // never ends up blank.
                    if (!TextUtils.isEmpty(expDate))
                        expireDateView.setText(expDate);
                    else
                        expireDateView.setText(dashBoardActivity.getString(R.string.str_unlimited));

                } else {
                    // No stored user info for this profile also shows Unlimited rather than N/A.
                    expireDateView.setText(dashBoardActivity.getString(R.string.str_unlimited));
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels(){
        new BackgroundTask<Void,Void>(){
            @Override
            public Void doInBackground(Void... params) {
                // The task field is replaced by the database result, which may be null or empty.
                // onPostExecute checks for both.
                radioChannels=DatabaseHelper.getInstance(dashBoardActivity)
                        .getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Only a non-empty list marks radio as available and makes radioIcon visible. Null
                // and empty results both leave the flag false and do not change the icon's
                // visibility.
                if (radioChannels!=null){
                    if (radioChannels.isEmpty()){
                        //no radio channels found
                        radioAvailable=false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:" );
                    }else {
                        radioAvailable=true;
                        radioIcon.setVisibility(View.VISIBLE);
                    }
                }else {
                    //no radio channels found
                    radioAvailable=false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null" );
                }
            }
        }.execute();



    }
}
