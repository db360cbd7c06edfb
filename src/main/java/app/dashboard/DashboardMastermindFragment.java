/*
 * Builds a dashboard screen inside DashBoardActivity and routes its tiles and icons to other
 * screens. onCreateView inflates the layout, bindViews finds every tile and icon, sets their
 * content and sends their clicks to onClick, and bindData then applies visibility rules, the
 * account name, the expiry date and the notification ticker. Two background tasks read the local
 * database after the views exist: one fills in the expiry date for non-code logins and one reveals
 * the radio icon when radio channels are stored. onCreate must run before all of this, because it
 * captures the hosting activity and the connection model that every later step reads. onClick maps
 * each view id to an activity launch, a system settings screen, the recording plugin chooser or
 * logout.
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
import com.purple.iptv.player.views.MastermindDashboardTextView;

import java.util.ArrayList;
import java.util.List;

import core.session.AppSession;
import core.task.BackgroundTask;
import app.database.DatabaseHelper;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.settings.store.FocusScaleListener;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;

/**
 * One instance serves as the click listener for every clickable view, so onClick tells sources
 * apart only by view id. Its state is filled in stages: the host and connection in onCreate, the
 * views in bindViews, and the remote config in bindData.
 */
public class DashboardMastermindFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument keys written by newInstance and read back in onCreate into param1 and param2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String LOG_TAG = "DashboardMastermind";
    private String param1;
    private String param2;

    private DashBoardActivity dashBoardActivity;
    /**
     * Taken from the activity's static connectionInfoModel in onCreate and may be null. Most
     * intents built in onClick pass it on as the "connectionInfoModel" extra.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Assigned in bindData from MyApplication, so it is null until onCreateView has run. onClick,
     * bindTicker and fetchExpiryDate all read it after that point.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Parsed from stored JSON in bindTicker and read only there.
     */
    private ModelNotifications notifications;

    private MastermindDashboardTextView liveTvView, moviesView, seriesView, epgView, recentView, favouriteView,
            settingsView, searchView, catchUpView, recordingView, accountView,
            vpnView, appListView, multiScreenView;

    private ImageView searchIcon, reminderIcon, settingIcon, wifiIcon, refreshIcon, logoutIcon,
            switchAccountIcon, appLogoView, lockAppListIcon, radioIcon, appListIcon;

    private TextView expireDateText, accountNameText, tickerTitleText;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerMarquee;
    /**
     * Starts false and is written only in fetchRadioChannels' onPostExecute, so it reads false
     * until that query has finished.
     */
    public boolean radioAvailable = false;
    /**
     * Replaced wholesale by the database result on the background thread. The initial empty list
     * is never used for the icon decision.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    public DashboardMastermindFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments bundle, which the framework keeps across fragment
     * re-creation. onCreate then reads them back.
     */
    public static DashboardMastermindFragment newInstance(String param1, String param2) {
        DashboardMastermindFragment fragment = new DashboardMastermindFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a DashBoardActivity, and any other host throws
        // ClassCastException here. Every later step uses this reference for resources, the
        // database and starting activities.
        dashBoardActivity = (DashBoardActivity) getActivity();
        // Captured once. bindData reads the static field again for the account name, while the
        // expiry, logout and intent code use this copy.
        connectionInfo = DashBoardActivity.connectionInfoModel;

        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_mastermind, container, false);
        // bindViews must run before bindData, because bindData sets visibility and text on fields
        // that bindViews assigns.
        bindViews(view);
        bindData();

        // The query runs in the background, so this method returns before the radio icon's
        // visibility is decided.
        fetchRadioChannels(); // first check radios exists or not,if exits then show icon

        return view;
    }

    private void bindData() {

        String referenceKey = "app_logo";

        // Passes the "app_logo" key, the logo view and the logo_wide drawable to
        // AppUtils.loadImage.
        AppUtils.loadImage(dashBoardActivity, referenceKey, appLogoView, R.drawable.logo_wide);

        remoteConfig = MyApplication.getRemoteConfig();
        // The app type chooses the first state of the switch-account and logout icons. When
        // remoteConfig is non-null, the logout-mode check below always sets both icons again, so
        // this choice stands only when remoteConfig is null.
        String brand = MyApplication.getInstance().getPrefManager().getAppType();

        if (brand != null && brand.equalsIgnoreCase("Violet Stream")){
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        }
        else{
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Reads the static model rather than the connectionInfo copy. With no connection, the
        // localized "unknown" string is shown.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }

        // With a null config, the reminder, wifi, settings, app list and lock icons keep whatever
        // visibility the layout gives them.
        if (remoteConfig != null) {
            if (remoteConfig.getRemind_me()) {
                reminderIcon.setVisibility(View.VISIBLE);
            } else {
                reminderIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowWIFI()) {
                wifiIcon.setVisibility(View.VISIBLE);
            } else {
                wifiIcon.setVisibility(View.GONE);
            }
            if (remoteConfig.isShowSettings()){
                settingIcon.setVisibility(View.VISIBLE);
            }else{
                settingIcon.setVisibility(View.GONE);
            }

            if (remoteConfig.isShowAppList()) {
                appListView.setVisibility(View.VISIBLE);
            } else {
                appListView.setVisibility(View.GONE);
            }

            if (remoteConfig.isPrivate_menu()){
                lockAppListIcon.setVisibility(View.VISIBLE);
            }else{
                lockAppListIcon.setVisibility(View.GONE);
            }

            // Later rules override earlier ones. For example, if logout mode is on and multi
            // profile is also on, this branch first shows logout, then the multi-profile check
            // shows switch-account and hides logout again.
            if (CommonUtils.isLogoutMode(remoteConfig)){
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            }else{
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }


            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())){
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // With no connection, the expiry text is left as the layout defines it.
        if (connectionInfo != null) {
            // Code logins keep their server info as a JSON string on the connection, so the expiry
            // date is parsed here synchronously instead of read from the database.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo serverinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (serverinfo != null) {
                        if (serverinfo.getUserInfo() != null && serverinfo.getUserInfo().getExpDate() != null) {
                            // The stored expiry is multiplied by 1000, which treats it as seconds
                            // and converts it to milliseconds for formatDate. For example, "100"
                            // becomes 100000.
                            long l = Long.parseLong(serverinfo.getUserInfo().getExpDate()) * 1000L;
                            String formattedDate = CommonUtils.formatDate(l, "dd MMM yyyy");
                            expireDateText.setText(formattedDate);
                            Log.e(LOG_TAG, "bindData: exp date: " + formattedDate);
                        } else {
                            expireDateText.setText("N/A");
                        }
                    } else {
                        expireDateText.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
            } else {
                // Non-code logins read the expiry from the database off the main thread, so the
                // text is set later by that task.
                fetchExpiryDate();
            }
        }

        // Checks the activity's own remoteConfigModel, not the field set above. With a sub-profile
        // name present, this forces switch-account on and shows the sub-profile name in place of
        // the friendly name.
        if (AppUtils.useParentProfile(dashBoardActivity.remoteConfigModel)){
            if (connectionInfo != null && connectionInfo.getSub_profile_name() != null){
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());

            }
        }

        // Puts the name view in the selected state, which a TextView needs for marquee scrolling
        // when the layout uses that ellipsize mode.
        accountNameText.setSelected(true);

        // bind ticker
        bindTicker();
    }

    /**
     * Must run before bindData and before either background task touches radioIcon or
     * expireDateText, since it is the only place these fields are assigned.
     */
    private void bindViews(View view) {
        liveTvView = view.findViewById(R.id.ll_livetv);
        moviesView = view.findViewById(R.id.ll_movies);
        seriesView = view.findViewById(R.id.ll_series);
        epgView = view.findViewById(R.id.ll_epg);
        vpnView = view.findViewById(R.id.ll_vpn);
        recentView = view.findViewById(R.id.ll_recent);
        favouriteView = view.findViewById(R.id.ll_favourite);
        settingsView = view.findViewById(R.id.ll_settings);
        catchUpView = view.findViewById(R.id.ll_catch_up);
        recordingView = view.findViewById(R.id.ll_recording);
        multiScreenView = view.findViewById(R.id.ll_multi_screen);
        searchView = view.findViewById(R.id.ll_search);
        appListView = view.findViewById(R.id.ll_app_list);
        accountView = view.findViewById(R.id.ll_account);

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

        appLogoView = view.findViewById(R.id.app_logo);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // The reminder icon gets its focus listener and click listener here. The other icons get
        // theirs at the end of this method.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);

        // Each tile receives a label string, a number that is 17 for most tiles and 15 for
        // favourites and recording, an icon drawable and a size. getDimension returns pixels as a
        // float, which the int cast truncates.
        liveTvView.setContent(dashBoardActivity.getString(R.string.str_dashboard_live_tv),
                17, R.drawable.new_ic_tv, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_50));

        moviesView.setContent(dashBoardActivity.getString(R.string.str_dashboard_movie),
                17, R.drawable.new_ic_movies, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        seriesView.setContent(dashBoardActivity.getString(R.string.str_dashboard_series),
                17, R.drawable.new_ic_series, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        vpnView.setContent(dashBoardActivity.getString(R.string.str_dashboard_vpn),
                17, R.drawable.ic_settings_vpn_svg, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        appListView.setContent(dashBoardActivity.getString(R.string.str_dashboard_app_list),
                17, R.drawable.ic_settings_app, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        epgView.setContent(dashBoardActivity.getString(R.string.str_dashboard_epg),
                17, R.drawable.new_ic_epg, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        recentView.setContent(dashBoardActivity.getString(R.string.str_dashboard_recents),
                17, R.drawable.new_ic_history, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        favouriteView.setContent(dashBoardActivity.getString(R.string.str_dashboard_favourites),
                15, R.drawable.new_ic_favourites, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        settingsView.setContent(dashBoardActivity.getString(R.string.str_dashboard_settings),
                17, R.drawable.new_ic_settings, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        catchUpView.setContent(dashBoardActivity.getString(R.string.str_dashboard_catch_up),
                17, R.drawable.new_ic_catch_up, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        recordingView.setContent(dashBoardActivity.getString(R.string.str_dashboard_recording),
                15, R.drawable.new_ic_recording, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        multiScreenView.setContent(dashBoardActivity.getString(R.string.str_dashboard_multi_screen),
                17, R.drawable.new_ic_multi_screen, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(
                dashBoardActivity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );

        accountView.setContent(
                dashBoardActivity.getString(R.string.settings_acc), 17,
                R.drawable.ic_dashboard_acc_info, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30)
        );

        // The radio icon is wired up like the others, but only fetchRadioChannels ever makes it
        // visible.
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);

        // Every top-bar icon gets a FocusScaleListener with factor 1.7, the same as the reminder
        // and radio icons.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon,1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Every tile and icon routes to this fragment's onClick, which dispatches on the view id.
        appListView.setOnClickListener(this);
        accountView.setOnClickListener(this);

        searchView.setOnClickListener(this);
        liveTvView.setOnClickListener(this);
        moviesView.setOnClickListener(this);
        seriesView.setOnClickListener(this);
        epgView.setOnClickListener(this);
        vpnView.setOnClickListener(this);
        favouriteView.setOnClickListener(this);
        catchUpView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        multiScreenView.setOnClickListener(this);
        settingsView.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentView.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // Gives initial focus to the live TV tile once all listeners are in place.
        liveTvView.requestFocus();
    }


    /**
     * Reads the notification JSON saved in preferences. Gson returns null for a null or empty
     * string, which hides the ticker, as does the dashbord_ticker flag being false.
     */
    private void bindTicker() {
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Scrolling starts only after the message text has been set.
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Looks up the stored user info off the main thread and updates expireDateText in
     * onPostExecute on the main thread. It relies on connectionInfo being non-null, which bindData
     * checks before calling it.
     */
    @SuppressLint("StaticFieldLeak")
    private void fetchExpiryDate() {
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                // With parent profiles in use, the record is keyed by the parent profile id;
                // otherwise it is keyed by the connection's uid.
                if (AppUtils.useParentProfile(remoteConfig))
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                else
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // If no record is found, the expiry text is left untouched.
                if (userInfo != null) {
                    // A null or empty expiry is shown as "unlimited" rather than parsed.
                    if (userInfo == null || userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expiryText = dashBoardActivity.getString(R.string.str_unlimited);
                    } else {
                        // The stored value is in seconds and is scaled to milliseconds before
                        // formatting, as in the code-login path.
                        long l = Long.parseLong(userInfo.getExpiry_date()) * 1000L;
                        expiryText = CommonUtils.formatDate(l, "dd MMM yyyy");
                    }

                    CommonUtils.log("expire123_", String.valueOf(expiryText));

                    // If formatDate produced an empty string, the text falls back to "unlimited"
                    // as well.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void fetchRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = DatabaseHelper.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null list and an empty list both leave radioAvailable false. The icon is only
                // ever made visible here and is never hidden.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioIcon.setVisibility(View.VISIBLE);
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

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        CommonUtils.openCategory(dashBoardActivity,connectionInfo,mediaType);
    }


    /**
     * If the recording plugin package is installed, builds one explicit ACTION_SEND intent for
     * each plugin activity and offers them in a chooser. Otherwise, it opens the settings page for
     * the plugin with req_tag 12.
     */
    private void shareRecordings() {

        if (CommonUtils.isPackageInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)){
            final String PACKAGE_NAME = AppConstants.RECORDING_PLUGIN_PACKAGE;
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager packageManager = dashBoardActivity.getPackageManager();
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("*/*");
            // Lists every activity on the device that accepts ACTION_SEND with any MIME type, then
            // keeps those from the plugin package.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // The match uses contains, not equals, so any package whose name includes the
                // plugin package name also qualifies.
                if (packageName.contains(PACKAGE_NAME)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    // The dashboard's theme colours are read from resources and sent to the plugin
                    // as JSON, next to the remote config serialized the same way.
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
                    String remoteConfigModelforplugin = gson.toJson(remoteConfig);
                    String colorModelforplugin = gson.toJson(colorModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("colorModelforrecording", colorModelforplugin);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelforplugin);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // The string settings travel as a nested bundle under the "showrecordinglist"
                    // extra. The OTG flag, this app's package name and the storage path are sent
                    // as top-level extras.
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }

            // Show one chooser with all matching plugin targets once the scan is done
            if (targetedShareIntents.isEmpty()) {
                // If no plugin activity accepts the share intent, nothing is launched and the
                // message only goes to standard output.
                System.out.println("Do not Have Intent");
            } else {
                // The first match becomes the chooser's main target and the rest go in
                // EXTRA_INITIAL_INTENTS. For example, with three matches the chooser wraps the
                // first, and the other two are listed alongside it.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }
        }else{
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("reqfor", "Recording Plugin");
            dashBoardActivity.startActivity(intent);
        }
    }

    /**
     * Delegates to AppUtils.logout with the host, the connection and the remote config. Both
     * logout paths in onClick clear AppSession.isLoggedIn before calling this.
     */
    public void logout() {
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);
    }


    /**
     * Each case either starts an activity, shows a toast or delegates. Nothing runs after the
     * switch, so return and break end the method the same way.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        String mediaType = "";

        switch (view.getId()) {
            case R.id.ll_account:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.ll_livetv:
                mediaType = "live";
                openCategory(mediaType);
                break;
            case R.id.ll_movies:
                mediaType = "movie";
                openCategory(mediaType);
                break;
            case R.id.ll_series:
                mediaType = "series";
                openCategory(mediaType);
                break;
            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;
            case R.id.ll_epg:
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            case R.id.ll_vpn:
                // Unsubscribed users with a loaded, ready rewarded ad and in-app subscriptions
                // turned on get the rewarded-ad dialog. Only users outside that case reach the VPN
                // permission check.
                if (!remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                } else {
                    // If the config is missing or VPN is turned off, a no-permission toast is
                    // shown instead of opening the VPN page.
                    if (remoteConfig == null || !remoteConfig.isIs_vpn_on()) {
                        Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                       return;
                    }
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                }

                break;
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            // The app list tile and the app list icon open the same page, with req_tag 22.
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                break;
            case R.id.ll_catch_up:
                // The break is inside the if block, so a refused catch-up falls through to the
                // no-permission toast and returns.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                    break;
                }

                Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                return;
            case R.id.ll_recording:
                // The recording plugin or its settings page is handled entirely by
                // shareRecordings.
                shareRecordings();
                return;
            case R.id.ll_search:
            // The search tile and the search icon both open universal search.
            case R.id.iv_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // If the Android TV settings package is present, it is opened through its
                // MainSettings component in a new task. Otherwise, the generic system settings
                // action is used.
                if (CommonUtils.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {
                    // The Settings for Android TV exists.
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            case R.id.iv_radio:
                // Opens LiveTVActivity with the "radio_streams" media type. The radio icon becomes
                // visible only after fetchRadioChannels has found channels.
                Intent radioIntent = new Intent(dashBoardActivity, LiveTVActivity.class);
                radioIntent.putExtra("connectionInfoModel", connectionInfo);
                radioIntent.putExtra("media_type", "radio_streams");
                startActivity(radioIntent);
                Log.e(LOG_TAG, "onClick: iv_radio");
                break;
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                // The reminder list is launched with the "catch_up" media type and the connection.
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                return;
            // Switch-account logs out straight away with no confirmation. iv_logout below asks
            // first. Both clear AppSession.isLoggedIn before calling logout().
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                logout();
                break;
            case R.id.iv_logout:
                // Logout only happens in onConfirm, which dismisses the dialog before clearing the
                // login flag and logging out. Cancel only dismisses the dialog.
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
                break;
            case R.id.iv_lock_app_list:
                // Opens the locked app list page with req_tag 23.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            case R.id.ll_upgrade_to_premium:
                // Opens the premium upgrade page with req_tag 20.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;
        }
    }

}
