/*
 * Builds a dashboard screen for a TV-style player: a grid of menu tiles and icons, the account
 * name and expiry date, an optional news ticker, and a small live-preview player. onCreateView
 * runs bindViews (finds views, creates the MediaPlayer and wires its TextureView surface, sets
 * labels and listeners), then bindData (visibility from remote config and profile state, expiry
 * date, ticker, first preview load), then loadRadioChannels. The preview works as a pipeline:
 * loadLiveChannel picks a channel and URL off the main flow, playMedia prepares it, and each
 * player error bumps errorCount and reloads the next channel of the first live category. onPause,
 * onResume and onDestroy pause, reload and release the shared player, and onClick dispatches every
 * clickable view by id to an activity or settings request.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.ModelNotifications;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.models.XstreamUserInfoModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.MarqueeView;
import com.purple.iptv.player.views.MastermindDashboardTextView;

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
 * A simple {@link Fragment} subclass.
 * Use the {@link DashboardSixFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class DashboardSixFragment extends Fragment implements View.OnClickListener {
    private static final String LOG_TAG = "DashboardSixFragment";
    /**
     * Set only by loadRadioChannels' completion step: true when the database returned at least one
     * radio channel, false on an empty or null result.
     */
    public boolean hasRadioChannels = false;
    /**
     * Turned on by resetLastLoginPlaylist before logging out; while true, the player's error
     * listener stops starting new channel loads.
     */
    public boolean resettingPlaylist = false;
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Snapshot of the activity's static connection model taken in onCreate; its uid keys every
     * database query here and it is passed as the "connectionInfoModel" extra by most click
     * targets.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Replaced wholesale by the background query in loadRadioChannels; may become null if that
     * query returns null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    private String paramOne;
    private String paramTwo;
    /**
     * Host activity cast in onCreate; used as the Context for strings, resources, database access
     * and starting activities, and for its rewarded ad and remote config fields.
     */
    private DashBoardActivity dashboardActivity;
    private ImageView lockAppListIcon, appListIcon, settingsIcon, searchIcon, reminderIcon,
            appLogoView, wifiIcon, switchAccountIcon, refreshIcon, logoutIcon, radioIcon;
    private MastermindDashboardTextView liveTvButton, moviesButton, seriesButton, accountButton, epgButton, vpnButton, recentButton, favouriteButton, searchButton, settingsButton,
            catchUpButton, recordingButton, multiScreenButton, refreshButton, appListButton;
    private TextView accountNameText, expireDateText, noContentText, tickerTitleText;
    private RemoteConfigModel remoteConfig;
    private MarqueeView tickerMarquee;
    private RelativeLayout tickerLayout;
    private ModelNotifications notifications;
    private FrameLayout playerFrame;
    private TextureView playerTextureView;
    private ProgressBar playerProgressBar;
    /**
     * One player per view hierarchy: created in bindViews, reset and reused by each playMedia
     * call, paused in onPause and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Cleared when a load begins in onPreExecute and set once a prepared stream has actually
     * started.
     */
    private boolean playerReady = false;
    /**
     * Mirrors the fragment's pause state; the prepared listener checks it so a stream that
     * finishes preparing while paused is not started.
     */
    private boolean paused = false;
    /**
     * Written by loadLiveChannel's background step, read by the player-frame click to open the
     * same channel full screen; null when no channel could be chosen.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
     * released when it is destroyed.
     */
    private Surface previewSurface;
    /**
     * Counts player errors and doubles as the channel index for the next load. At 0 the
     * last-played channel is used if there is one; after two errors loadLiveChannel(2) takes the
     * third channel of the first category. It is never reset, so onResume continues from the same
     * index.
     */
    private int errorCount = 0;

    public DashboardSixFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DashboardSixFragment.
     */
    public static DashboardSixFragment newInstance(String param1, String param2) {
        // Packs both strings into an arguments Bundle so they survive the fragment being recreated
        // through its empty constructor; onCreate unpacks them.
        DashboardSixFragment fragment = new DashboardSixFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any other activity
        // type, so it must stay inside DashBoardActivity.
        dashboardActivity = (DashBoardActivity) getActivity();
        // Read once here; later changes to the static field reach only the full-screen click,
        // which reads the static field directly.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        if (connectionInfo != null) {
            Log.e(LOG_TAG, "onCreate: connectionInfoModel" + connectionInfo.toString());
        }
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, in which case both params stay null.
        if (getArguments() != null) {
            paramOne = getArguments().getString(ARG_PARAM1);
            paramTwo = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_six, container, false);
        // Order matters: bindData sets visibility and text on views that bindViews looks up, and
        // loadRadioChannels' completion step shows radioIcon, which must already be bound.
        bindViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }


    private void bindViews(View view) {
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        vpnButton = view.findViewById(R.id.ll_vpn);
        recentButton = view.findViewById(R.id.ll_recent);
        favouriteButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        appListButton = view.findViewById(R.id.ll_app_list);
        accountButton = view.findViewById(R.id.ll_account);
        refreshButton = view.findViewById(R.id.ll_refresh_data);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Hidden at start; playMedia shows it when no URL is found or setting up the player
        // throws.
        noContentText.setVisibility(View.GONE);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoView = view.findViewById(R.id.app_logo);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // The reminder icon gets both listeners here; the other top-bar icons get the same
        // FocusScaleListener with the same 1.7f argument further down.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        playerFrame = view.findViewById(R.id.fl_player);
        playerTextureView = view.findViewById(R.id.texture_view);
        playerProgressBar = view.findViewById(R.id.progressBar_player);
        // Created once per view, on the main thread, so that player callbacks are delivered on the
        // main thread. The player of an earlier view is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The player may be set up by playMedia before or after the texture exists; this callback
        // attaches the surface whenever the texture becomes available, so video output depends on
        // both having happened.
        playerTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Guards against a callback arriving when no player was created.
                if (mediaPlayer != null) {
                    previewSurface = new Surface(surfaceTexture);
                    // setSurface lets the existing player render into the new texture without
                    // being prepared again.
                    mediaPlayer.setSurface(previewSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // The Surface is released here, and returning true lets TextureView release the
                // SurfaceTexture.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // The three large tiles pass 0 as the last argument; every other tile passes a dimension
        // resource, which getDimension returns in pixels as a float and the cast truncates to int.
        liveTvButton.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), 15, R.drawable.new_ic_tv, 0);
        moviesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), 15, R.drawable.new_ic_movies, 0);
        seriesButton.setContent(dashboardActivity.getString(R.string.str_dashboard_series), 15, R.drawable.new_ic_series, 0);
        vpnButton.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListButton.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgButton.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), 15, R.drawable.new_ic_history,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        favouriteButton.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        settingsButton.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpButton.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), 17, R.drawable.new_ic_recording,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setContent(dashboardActivity.getString(R.string.str_search), 15, R.drawable.ic_search_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        accountButton.setContent(dashboardActivity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshButton.setContent(dashboardActivity.getString(R.string.settings_refresh_data), 15, R.drawable.ic_refresh_white_svg,
                (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        // Bound here but only made visible by loadRadioChannels when the database has radio
        // channels.
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));
        radioIcon.setOnClickListener(this);
        // Set focus change listeners
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));
        // Every clickable view routes to this fragment's onClick, which tells them apart by view
        // id.
        appListButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // This listener stays only while a URL can be found; playMedia sets it to null when there
        // is none.
        playerFrame.setOnClickListener(this);
        // Initial focus on the live TV button
        liveTvButton.requestFocus();
    }

    /**
     * Sets logo, visibility of icons and the account area, then the expiry date, ticker and first
     * preview load. The switch-account and logout icons are decided by several rules in turn, and
     * each later matching rule overwrites the earlier ones, so the parent-profile rule near the
     * end has the final say.
     */
    private void bindData() {
        // Loads the image stored under the "app_logo" key into the logo view, with logo_wide as
        // the fallback drawable.
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogoView, R.drawable.logo_wide);
        // Remote config is fetched from the application here and reused by bindTicker,
        // loadExpiryDate, openRecordingPlugin and onClick.
        this.remoteConfig = MyApplication.getRemoteConfig();
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        // A case-insensitive match on one fixed app type name shows switch-account in place of
        // logout; any other or null type shows logout.
        if (appType != null && appType.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }
        // Reminder icon follows the remote config's remind-me flag.
        if (remoteConfig.getRemind_me()) {
            reminderIcon.setVisibility(View.VISIBLE);
        } else {
            reminderIcon.setVisibility(View.GONE);
        }
        // Uses the static connection model directly and falls back to the "unknown" string when it
        // is null.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }
        // Each optional icon below is shown or hidden by one remote config flag.
        if (this.remoteConfig != null) {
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
                appListButton.setVisibility(View.VISIBLE);
            } else {
                appListButton.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // When remote config exists, logout mode overrides the app-type choice made above.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Multi-profile configs force switch-account back on even in logout mode.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        if (this.connectionInfo != null) {
            // For code logins the expiry comes from JSON stored on the connection. expDate is
            // seconds since the epoch as a string and is multiplied by 1000 to get milliseconds,
            // so "1700000000" becomes 1700000000000 before formatting as day, short month and
            // year.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // A non-numeric expDate makes parseLong throw, and the catch below
                            // shows "N/A".
                            String expireDate = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expireDate);
                            Log.e(LOG_TAG, "bindData: exp date: " + expireDate);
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
                // Other logins read the expiry from the database asynchronously, so the text stays
                // as laid out until that task completes.
                loadExpiryDate();
            }
        }
        // This rule checks the activity's remote config field, not the one fetched above; with a
        // sub-profile name it shows that name and switch-account.
        if (AppUtils.useParentProfile(dashboardActivity.remoteConfigModel)) {
            if (connectionInfo != null && connectionInfo.getSub_profile_name() != null) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
                accountNameText.setVisibility(View.VISIBLE);
                accountNameText.setText(connectionInfo.getSub_profile_name());
            }
        }
        // A TextView must be selected for marquee scrolling, so long account names can scroll.
        accountNameText.setSelected(true);
        bindTicker();
        // The first preview load uses the current error count as index, 0 on a fresh fragment.
        loadLiveChannel(errorCount);


    }

    /**
     * The ticker shows only when a stored notification parses and the remote config ticker flag is
     * on; otherwise the whole ticker row is hidden.
     */
    private void bindTicker() {
        // Gson returns null for null or empty input, which falls into the hidden branch below.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // Scrolling starts only after the message text is set.
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses a channel and builds its stream URL in the background, then hands the URL to
     * playMedia. With pos 0 and a last-played channel, that channel is used; otherwise channel pos
     * of the first live channel's category, so pos 3 picks the fourth channel in that group.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadLiveChannel(int pos) {
        new BackgroundTask<Void, Void>() {
            // Stays null unless a channel with a live model is found, which makes playMedia show
            // the no-content text.
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Progress is shown before the lookup starts and hidden by playMedia or the
                // player's listeners.
                playerProgressBar.setVisibility(View.VISIBLE);
                playerReady = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // This list is used only to pick the first channel's category when there is no
                // last-watched channel, or on a retry after an error.
                List<LiveChannelModel> liveCategoryList = DatabaseHelper.getInstance(dashboardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                // Looked up on every call, but only used when pos is 0.
                LiveChannelWithEpgModel lastPlayedChannel = DatabaseHelper.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());
                // Once any error has been counted, the last-played channel is skipped and the
                // index walks the first category instead.
                if (lastPlayedChannel == null || pos > 0) {
                    currentChannel = null;
                    if (liveCategoryList != null && !liveCategoryList.isEmpty()) {
                        List<LiveChannelWithEpgModel> groupList = DatabaseHelper.getInstance(dashboardActivity).
                                getChannelsWithEpg(connectionInfo.getUid(), liveCategoryList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(groupList));
                        // If the index runs past the end of the group, there is no channel, the
                        // URL stays null and playMedia shows the no-content text.
                        if (groupList != null && groupList.size() > pos) {
                            // The chosen channel is stored in the fragment field so the
                            // full-screen click can open it later.
                            currentChannel = groupList.get(pos);
                        }
                    }
                } else {
                    currentChannel = lastPlayedChannel;
                }
                if (currentChannel != null) {
                    LiveChannelModel liveChannelModel = currentChannel.getLiveTVModel();
                    if (liveChannelModel != null) {
                        // A stream id already holding "http" is used as the URL; any other id is
                        // turned into a live ".ts" URL from the connection details.
                        if (liveChannelModel.getStream_id().contains("http")) {
                            streamUrl = liveChannelModel.getStream_id();
                        } else {
                            streamUrl = AppUtils.buildStreamUrl(dashboardActivity, connectionInfo, "live", liveChannelModel.getStream_id(), "ts");
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs after the lookup, passing the URL even when it is null so playMedia can
                // show the empty state.
                playMedia(streamUrl);
            }
        }.execute();
    }

    /**
     * Reads account info from the database by parent profile id when parent profiles are in use,
     * otherwise by the connection's own uid. Expiry seconds are scaled to milliseconds and
     * formatted; a null or empty expiry shows the unlimited string, and no account info at all
     * leaves the text untouched.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            private String expiryText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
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
                    // Uses the same seconds-to-milliseconds scaling as the code-login path in
                    // bindData.
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                    } else {
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // Second guard: an empty formatted result still ends up as the unlimited
                    // string.
                    if (!TextUtils.isEmpty(expiryText)) {
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashboardActivity.getString(R.string.str_unlimited));
                    }

                }
            }
        }.execute();
    }

    /**
     * Loads radio channels in the background; the completion step shows the radio icon only for a
     * non-empty result, leaving it hidden otherwise.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Assigns the field directly, so the completion step must handle a null list.
                radioChannels = DatabaseHelper.getInstance(dashboardActivity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        hasRadioChannels = true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {

                        hasRadioChannels = false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadioChannels = false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }


    @SuppressLint("StaticFieldLeak")
    private void openCategory(String type) {
        // All three category tiles share this one delegate, differing only in the type string.
        CommonUtils.openCategory(dashboardActivity, connectionInfo, type);
    }


    /**
     * With the recording plugin installed, finds every activity that accepts ACTION_SEND for any
     * type and whose package name contains the plugin package, and builds an explicit intent for
     * each carrying theme colors, remote config JSON and storage details. Without the plugin,
     * opens the settings screen for the recording plugin request.
     */
    private void openRecordingPlugin() {
        boolean isPackageRecordingInstalled = CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE);
        if (isPackageRecordingInstalled) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager packageManager = dashboardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Querying by action and type lists all share targets; the package filter below
            // narrows them to the plugin.
            List<ResolveInfo> resList = packageManager.queryIntentActivities(shareIntent, 0);

            for (int i = 0; i < resList.size(); i++) {
                ResolveInfo resInfo = resList.get(i);
                String packageName = resInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // A substring match, so any package whose name contains the plugin package also
                // qualifies.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // Current color resources are copied into a model and sent as JSON alongside
                    // the remote config.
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
                    String strRemoteConfigModel = gson.toJson(remoteConfig);
                    String strColorModel = gson.toJson(colorModel);
                    Bundle mbundle = new Bundle();
                    mbundle.putString("colorModelforrecording", strColorModel);
                    mbundle.putString("remoteConfigModelforrecording", strRemoteConfigModel);
                    mbundle.putString("reqtype", "showrecordinglist");
                    mbundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // The data travels in a nested Bundle under the "showrecordinglist" key; the
                    // OTG flag, this app's package name and the recording path go in as top-level
                    // extras.
                    intent.putExtra("showrecordinglist", mbundle);
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);

                }
            }
            // With no matching activity nothing is started and only a console line is printed.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // createChooser takes one target intent, so the first match is removed as the
                // target and the rest go in as initial intents; with two matches the chooser gets
                // one of each.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }

        } else {
            // Request tag 12 with the recording plugin request name tells the settings screen
            // which page to open.
            Intent intentSetting = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intentSetting.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intentSetting.putExtra("req_tag", 12);
            intentSetting.putExtra("reqfor", "Recording Plugin");
            intentSetting.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intentSetting);
        }
    }

    /**
     * Null or empty URLs, or a missing player, show the no-content text, hide progress and remove
     * the frame's click listener. Otherwise the player is reset, given the new source and prepared
     * asynchronously, and the prepared, error and info listeners drive playback, retries and the
     * progress bar.
     */
    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));
        if (url != null && !url.equalsIgnoreCase("")) {
            if (mediaPlayer != null) {
                try {
                    // reset returns the reused player to its idle state whatever the previous load
                    // left it in; setDataSource would fail on a player that is not idle.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(dashboardActivity, Uri.parse(url));
                    mediaPlayer.prepareAsync();
                    playerProgressBar.setVisibility(View.VISIBLE);
                    // Listeners are set after prepareAsync; this holds because MediaPlayer posts
                    // callbacks to the thread that created it, so none can run before this method
                    // returns.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // A stream that finishes preparing while paused stays unstarted with
                            // progress still showing; onResume later starts a fresh load.
                            if (!paused) {
                                playerProgressBar.setVisibility(View.GONE);
                                mediaPlayer.start();
                                playerReady = true;
                            }
                        }
                    });

                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            CommonUtils.log("groupList123_error", String.valueOf(what));
                            // Each error moves to the next index: errors on channels 0 and 1 lead
                            // to loading index 2. Once the index passes the group size, the URL is
                            // null and the chain stops at the no-content text.
                            errorCount++;
                            // No new load is started while a logout or account switch is in
                            // progress.
                            if (!resettingPlaylist)
                                loadLiveChannel(errorCount);
                            // Returning true marks the error handled, so MediaPlayer does not go
                            // on to call a completion listener.
                            return true;
                        }
                    });

                    mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                        @Override
                        public boolean onInfo(MediaPlayer mp, int what, int extra) {
                            CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                            // The progress bar tracks buffering start and end events after
                            // playback has begun.
                            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                                playerProgressBar.setVisibility(View.VISIBLE);
                            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                                playerProgressBar.setVisibility(View.GONE);
                            }
                            // Returning false leaves the info event unconsumed; only the progress
                            // bar reacts to it.
                            return false;
                        }
                    });
                    // Success and failure both leave here. A thrown exception is logged and shows
                    // the no-content text, but keeps the full-screen click of its channel.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    noContentText.setVisibility(View.VISIBLE);
                    playerProgressBar.setVisibility(View.GONE);
                    return;
                }
            }
        }
        // Reached for a null or empty URL, and for a missing player.
        Log.e(LOG_TAG, "playMedia: url is null");
        noContentText.setVisibility(View.VISIBLE);
        playerProgressBar.setVisibility(View.GONE);
        // Clearing the listener stops the frame from opening full screen when no channel could be
        // played.
        playerFrame.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the native player created in bindViews; the surface listener checks for a player
        // before using it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing so a prepare that completes afterwards does not start playback.
        paused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading so the new load may start when prepared.
        paused = false;
        // Any exception thrown while starting the load is ignored, leaving the preview as it was.
        try {
            // Also runs right after the first onCreateView, following the load bindData began;
            // each load resets the player in playMedia before preparing again.
            loadLiveChannel(errorCount);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the flag first so player errors during logout no longer start channel loads, then hands
     * off to the shared logout routine with the current connection and remote config.
     */
    @SuppressLint("StaticFieldLeak")
    private void resetLastLoginPlaylist() {
        Log.e(LOG_TAG, "resetLastLoginPlayList: called.......1");
        resettingPlaylist = true;
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    /**
     * Dispatches by view id. Most cases pass the connection as "connectionInfoModel" and either a
     * req_name and req_tag pair for SettingsFragmentActivity or a media_type for the list and
     * search activities; icons and tiles that do the same thing share a case.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            // App-list icon and tile both open the app list page, tag 22.
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;
            // The locked app list uses tag 23 on the same settings activity.
            case R.id.iv_lock_app_list:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
            // Settings routing is left to the shared helper, which gets the remote config and
            // connection.
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                break;
            // Live TV, movies and series differ only in the category type string passed.
            case R.id.ll_livetv:
                openCategory("live");
                break;
            case R.id.ll_movies:
                openCategory("movie");
                break;
            case R.id.ll_series:
                openCategory("series");
                break;
            // EPG opens the category list with media type "epg".
            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;
            // Unsubscribed users with a ready rewarded ad and in-app subscriptions on see the ad
            // dialog and stop there. Otherwise the VPN page opens when the remote config enables
            // VPN, or a no-permission toast is shown.
            case R.id.ll_vpn:
                if (!remoteConfig.isIs_subscribed()) {
                    if (dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                        AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                                dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                        return;
                    }
                }
                if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            // Radio reuses the live TV activity with the "radio_streams" media type.
            case R.id.iv_radio:
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(LOG_TAG, "onClick: iv_radio");
                break;
            // The reminder list is opened with media type "catch_up".
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;
            // Favourites, search and recents share one activity and differ only in media type.
            case R.id.ll_favourite:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;
            // Recording either starts the plugin chooser or the plugin settings page, decided
            // inside openRecordingPlugin.
            case R.id.ll_recording:
                openRecordingPlugin();
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            // Catch-up opens only when the remote config allows it; otherwise a no-permission
            // toast is shown.
            case R.id.ll_catch_up:
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            // Multi-screen needs only the connection extra.
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            // Refresh icon and tile both open the refresh-data page, tag 17.
            case R.id.iv_refresh:
            case R.id.ll_refresh_data:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;

            // When the TV settings package is installed its main settings activity is opened
            // explicitly with a new-task flag; otherwise the generic system settings action is
            // used.
            case R.id.iv_setting:
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;
            // The static login flag is cleared before the reset, with no confirmation, unlike the
            // logout icon.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                resetLastLoginPlaylist();
                break;
            // Logout asks for confirmation first; only onConfirm clears the login flag and resets,
            // while cancel just closes the dialog.
            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashboardActivity,
                        dashboardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AppSession.isLoggedIn = false;
                                resetLastLoginPlaylist();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;
            // Opens the system Wi-Fi settings directly.
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
            // Account info page, tag 1.
            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;
            case R.id.ll_recent:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;
            case R.id.fl_player:
                // playMedia removes this listener whenever no URL was found, and until the first
                // load sets currentChannel there is no channel to open.
                if (currentChannel == null) {
                    break;
                }
                // The full-screen view gets the static connection model, the channel chosen by the
                // last load and that channel's category name as the group to show.
                Intent fullScreenIntent = new Intent(dashboardActivity, LiveTVActivity.class);
                fullScreenIntent.putExtra("media_type", "live_fullscreen");
                fullScreenIntent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                fullScreenIntent.putExtra("currentPlayingChannel", currentChannel);
                fullScreenIntent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(fullScreenIntent);
                break;
        }
    }
}
