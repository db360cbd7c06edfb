/*
 * Builds one dashboard screen hosted by DashBoardActivity: a grid of tiles, a row of header icons,
 * an account and expiry area, a news ticker and a small live-channel preview. onCreateView reads
 * the connection from the activity's static field, then calls initViews to wire views and create
 * the MediaPlayer, bindData to fill text and icon visibility from the remote config, and
 * checkRadioChannels to reveal the radio icon. Each onResume calls playChannelAt, which picks a
 * channel on a background task and hands its URL to playMedia; every playback error raises
 * errorCount and retries with that count as the channel index. onClick sends each view id to an
 * activity, dialog, system settings screen or the recording plugin.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.purple.iptv.player.views.SevenDashboardTextView;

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
import core.session.AppSession;
import core.task.BackgroundTask;

/**
 * A single onClick implementation serves every tile and icon, so each new clickable view needs
 * both a setOnClickListener call in initViews and a case for its id in onClick.
 */
public class DashboardEightFragment extends Fragment implements View.OnClickListener {

    private static final String LOG_TAG = "DashboardEightFrag";
    /**
     * Bundle keys written by newInstance and read back in onCreate; the two must stay identical.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the fragment arguments in onCreate.
     */
    private String mParam1;
    private String mParam2;


    /**
     * Dashboard tiles; initViews gives each one a label, a drawable and the same icon size.
     */
    private SevenDashboardTextView liveTvView, moviesView, seriesView, vpnView, recentView, favouriteView, catchUpView;

    private SevenDashboardTextView refreshDataView, recordingView, multiScreenView, epgView, settingsView;
    private ImageView radioIcon;
    private ImageView switchAccountIcon, logoutIcon, reminderIcon;
    private ImageView searchIcon, settingsIcon, wifiIcon, refreshIcon;
    private ImageView lockAppListIcon, appListIcon;
    private TextView
            accountNameText, tickerTitleText;
    private TextView noContentText;
    private MarqueeView tickerMarquee;
    private RelativeLayout tickerLayout;
    private LinearLayout accountLayout, playlistLayout;
    private TextView
            expireDateText;
    private ImageView appLogo;


    /**
     * Assigned in bindData from MyApplication; bindData checks it for null before reading its
     * flags, but bindTicker, the click handlers and loadExpiryDate read it afterwards.
     */
    private RemoteConfigModel remoteConfig;
    /**
     * Set in onCreateView from DashBoardActivity's static field; playChannelAt and loadExpiryDate
     * read its uid, and onResume skips playback when it is null.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Cast from getActivity() in onCreate, so the fragment can only be attached to a
     * DashBoardActivity; any other host throws ClassCastException.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * Written from playChannelAt's background work and read by the preview click in onClick; it
     * stays null until a channel has been chosen, and the click is then ignored.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
     * released when it is destroyed.
     */
    private Surface previewSurface;


    //player
    private TextureView textureView;
    /**
     * Tapping this frame opens the previewed channel full screen; playMedia removes its click
     * listener when there is nothing to play.
     */
    private FrameLayout playerFrame;
    private ProgressBar progressBar;
    /**
     * Cleared before each channel lookup and set once the prepared player starts.
     */
    private boolean isPlaying = false;
    private MediaPlayer mediaPlayer;
    /**
     * Set by switchAccount so that a playback error during logout does not start another channel
     * lookup.
     */
    public boolean isSwitchingAccount = false;
    /**
     * Set in onPause and cleared in onResume; onPrepared checks it so a preparation that finishes
     * after the screen was paused does not start playback.
     */
    private boolean isPaused = false;
    private ModelNotifications notifications;
    private SevenDashboardTextView searchView, appListView;
    /**
     * Counts playback errors and doubles as the channel index for the next attempt: after the
     * first error, playChannelAt(1) tries the second channel of the first live group. The shown
     * code only ever increments it.
     */
    private int errorCount = 0;
    /**
     * Set by checkRadioChannels once the database query returns.
     */
    public boolean hasRadioChannels = false;

    /**
     * Replaced with the database result in checkRadioChannels.
     */
    private List<LiveChannelModel> radioChannels=new ArrayList<>();


    public DashboardEightFragment() {
        // Required empty public constructor
    }

    /**
     * Fills the header from the remote config and connection. Icon visibility is decided by three
     * rules applied in turn, and the last one that applies wins: the app type, then logout mode,
     * then multi-profile. For example, with logout mode on and multi-profile on, the
     * switch-account icon ends up visible and the logout icon hidden. It also starts the
     * expiry-date load and the ticker, so initViews must already have found every view it touches.
     */
    private void bindData() {
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();

        // The app type from preferences is compared without regard to case; a null type takes the
        // else branch and shows the logout icon.
        String appType = MyApplication.getInstance().getPrefManager().getAppType();

        if (appType != null && appType.equalsIgnoreCase("Purple IPTV")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);

        }

        // Reads the activity's static field directly; onCreateView copies the same value into
        // connectionInfo just before this runs.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }



        // With no remote config, the reminder, Wi-Fi, settings and lock icons keep their layout
        // visibility, and only the app-type rule decides the account icons.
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
            if (remoteConfig.isShowSettings()) {
                settingsIcon.setVisibility(View.VISIBLE);
            } else {
                settingsIcon.setVisibility(View.GONE);
            }

            remoteConfig.isShowAppList();

            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }
            // Logout mode overrides the app-type choice from above.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // A multi-profile setting forces the switch-account icon back on, whatever logout mode
            // chose just above.
            String multi_profile = remoteConfig.getMulti_profile();
            if (CustomLoginActivity.isMultiProfile(multi_profile)) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // Code-login connections carry their server info as JSON inside the connection, so the
        // expiry is read synchronously here; any other connection loads it from the database
        // through loadExpiryDate.
        if (connectionInfo != null) {
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    // Any failure inside this block, such as malformed JSON or a non-numeric
                    // expiry, lands in the catch below and shows "N/A".
                    ModelServerinfo codeserverModel = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);

                    if (codeserverModel != null) {
                        if (codeserverModel.getUserInfo() != null) {
                            if (codeserverModel.getUserInfo().getExpDate() != null) {
                                // The expiry is a count of seconds and is multiplied by 1000 to
                                // get milliseconds before formatting as day, short month name and
                                // four-digit year; for example "86400" becomes 86,400,000 ms.
                                String dateExp = CommonUtils.formatDate(Long.parseLong(codeserverModel.getUserInfo().getExpDate())
                                        * 1000L, "dd MMM yyyy");

                                expireDateText.setText(dateExp);
                                Log.e(LOG_TAG, "bindData: exp date: " + dateExp);
                            } else {
                                expireDateText.setText("N/A");
                            }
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

                loadExpiryDate();
            }
        }
        // Runs last because bindTicker reads remoteConfig, which is assigned earlier in this
        // method.
        bindTicker();
    }

    /**
     * Finds every view, gives each tile its text and icon, attaches focus and click listeners, and
     * creates the MediaPlayer the preview uses. It must run before bindData, which writes to these
     * views, and before onResume, whose playback path calls the player.
     */
    private void initViews(View view) {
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
        refreshDataView = view.findViewById(R.id.ll_refreshdata);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);

        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingsIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);

        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Hidden until playMedia finds no URL or fails to set a source.
        noContentText.setVisibility(View.GONE);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);


        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);
        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        // Every header icon gets a FocusScaleListener with the same factor of 1.7; the tiles get
        // none.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        reminderIcon.setOnClickListener(this);

        // Created before the surface listener is set, so the surface callback always finds a
        // player to attach to. The player of an earlier view is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // The player normally exists by now because it is created just above before this
                // listener is set; the check only skips attaching when it does not.
                if (mediaPlayer != null) {
                    // A new Surface is made each time the texture becomes available, so the player
                    // is attached again after the texture is recreated.
                    previewSurface = new Surface(surface);
                    mediaPlayer.setSurface(previewSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface is released here, and returning true tells the TextureView to release
                // the SurfaceTexture itself.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Its visibility is only ever set to VISIBLE, by checkRadioChannels; until then it keeps
        // the layout's setting.
        radioIcon = view.findViewById(R.id.iv_radio);
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Every tile is centred and uses the same icon dimension. Only the label and drawable
        // change.
        liveTvView.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER,
                R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER,
                R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesView.setContent(dashboardActivity.getString(R.string.str_dashboard_series), Gravity.CENTER,
                R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnView.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), Gravity.CENTER,
                R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListView.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), Gravity.CENTER,
                R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataView.setContent(dashboardActivity.getString(R.string.str_refresh), Gravity.CENTER,
                R.drawable.ic_refresh_fullwhite_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        epgView.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER,
                R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER,
                R.drawable.new_ic_history, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteView.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER,
                R.drawable.new_ic_favourites, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsView.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER,
                R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpView.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER,
                R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER,
                R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenView.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER,
                R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(dashboardActivity.getString(R.string.str_search), Gravity.CENTER,
                R.drawable.ic_search_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingsIcon.setOnFocusChangeListener(new FocusScaleListener(settingsIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Every listener here is this fragment, so the behaviour of each view lives in onClick
        // under its id.
        appListView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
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
        settingsIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);

        // playMedia sets this listener to null when no URL is found, so a preview with no channel
        // cannot be tapped.
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        refreshDataView.setOnClickListener(this);

        // Gives the live-TV tile the initial focus for remote or keyboard navigation.
        liveTvView.requestFocus();
    }


    /**
     * Shows the ticker only when a stored notification parses and the remote config enables the
     * dashboard ticker; otherwise the whole ticker row is hidden.
     */
    private void bindTicker() {
        Gson gson = new Gson();
        // Gson returns null for a null or empty string, which takes the hidden branch below.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);

        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses a channel to preview and builds its stream URL on a BackgroundTask, then calls
     * playMedia with the result. The task's url field carries the value from doInBackground to
     * onPostExecute and stays null when no channel or model is found. channelPosition is the index
     * into the first live group; onResume and the error listener both pass errorCount.
     */
    @SuppressLint("StaticFieldLeak")
    private void playChannelAt(int channelPosition) {
        new BackgroundTask<Void, Void>() {
            String url;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Shows the spinner and clears isPlaying before the lookup, so both reflect a load
                // in progress until playback starts or fails.
                progressBar.setVisibility(View.VISIBLE);
                isPlaying = false;
            }

            @Override
            public Void doInBackground(Void... params) {
                // The first live group is taken from the database. Its channels are used when no
                // last-played channel is stored, and on a retry after an error.
                List<LiveChannelModel>
                        groupList = DatabaseHelper.getInstance(dashboardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel lastStoredChannel = DatabaseHelper.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());
                // A stored last-played channel is played first. Once it fails, channelPosition
                // picks the channel instead.
                if (lastStoredChannel != null && channelPosition == 0) {
                    currentChannel = lastStoredChannel;
                } else {
                    // Cleared first so that a failed lookup yields a null URL instead of replaying
                    // the previous channel.
                    currentChannel = null;
                    if (groupList != null && !groupList.isEmpty()) {


                        List<LiveChannelWithEpgModel>  liveChannelList= DatabaseHelper.getInstance
                                (dashboardActivity).getChannelsWithEpg(connectionInfo.getUid(), groupList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        if (liveChannelList != null) {
                            // When channelPosition is past the end of the group, there is no
                            // channel, and the preview shows no content.
                            if (liveChannelList.size() > channelPosition) {
                                currentChannel = liveChannelList.get(channelPosition);
                            }
                        }

                    }
                }

                if (currentChannel != null) {
                    LiveChannelModel model = currentChannel.getLiveTVModel();
                    if (model != null) {
                        // A stream id that already contains "http" is played as a full URL; any
                        // other id is combined with the connection's server details into a live
                        // URL with the "ts" extension.
                        if (model.getStream_id().contains("http")) {
                            url = model.getStream_id();
                        } else {
                            url = AppUtils.buildStreamUrl(dashboardActivity, connectionInfo, "live", model.getStream_id(), "ts");
                        }

                    }

                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Receives the URL chosen above, which may be null; playMedia handles the null
                // case.
                DashboardEightFragment.this.playMedia(url);
            }


        }.execute();
    }

    /**
     * Reads the stored user info for this connection, or for its parent profile when the remote
     * config says so, on a BackgroundTask, then formats its expiry date. When no user info is
     * found the expiry text is left as it was.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            String expiryText;
            XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... params) {
                // AppUtils.useParentProfile decides whether the parent profile id or this
                // connection's own uid is the lookup key.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (userInfo != null) {
                    if (userInfo == null || userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // A null or empty expiry is shown as the unlimited string.
                        expiryText = dashboardActivity.getString(R.string.str_unlimited);
                    } else {
                        // Seconds are multiplied by 1000 to get milliseconds, with the same day,
                        // short month and year pattern as the code-login path in bindData.
                        expiryText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");

                    }
                    CommonUtils.log("expire123_", String.valueOf(expiryText));
                    // If formatting produced an empty string, the unlimited text is shown instead.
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
     * Loads radio channels on a BackgroundTask and records whether any exist. The radio icon is
     * made visible only when the list is non-empty; on a null or empty result only the flag is
     * cleared and the icon keeps its current visibility.
     */
    @SuppressLint("StaticFieldLeak")
    private void checkRadioChannels() {
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... params) {
                radioChannels = DatabaseHelper.getInstance(dashboardActivity).getRadioChannels();

                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);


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

    /**
     * Stores both strings in the arguments bundle, which is where onCreate reads them back.
     */
    public static DashboardEightFragment newInstance(String param1, String param2) {
        DashboardEightFragment fragment = new DashboardEightFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(final String typeString) {
        // Category navigation for the live, movie and series tiles is handled entirely by
        // CommonUtils.openCategory.
        CommonUtils.openCategory(dashboardActivity, connectionInfo, typeString);
    }

    /**
     * When the recording plugin is installed, builds one explicit ACTION_SEND intent for each
     * activity of that package that accepts any MIME type, carrying the remote config and app
     * colours as JSON plus the storage path, and shows a chooser over them. When it is not
     * installed, opens the settings screen on the recording-plugin request instead.
     */
    private void shareRecordings() {

        if (CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");
            // Lists every activity that accepts a SEND of any type; the loop below keeps only
            // those whose package name contains the plugin package.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(share, 0);
            for (int index = 0; index < resInfo.size(); index++) {
                ResolveInfo info = resInfo.get(index);

                String packageName = info.activityInfo.packageName;

                Log.e("Package Name", packageName);

                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {


                    final Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();

                    String remoteConfigJson = gson.toJson(remoteConfig);


                    Bundle bundle = new Bundle();

                    // Copies the app's colour resources into a model that is sent to the plugin as
                    // JSON alongside the remote config.
                    ColorModel appColorModel = new ColorModel();
                    appColorModel.setUnselected_btn_color(dashboardActivity.getResources().getColor(R.color.unselected_btn_color));
                    appColorModel.setUnselected_categoryList(dashboardActivity.getResources().getColor(R.color.unselected_categoryList));
                    appColorModel.setSelected_color(dashboardActivity.getResources().getColor(R.color.selected_color));
                    appColorModel.setFocused_selected_color(dashboardActivity.getResources().getColor(R.color.focused_selected_color));
                    appColorModel.setSelected_categoryList(dashboardActivity.getResources().getColor(R.color.selected_categoryList));
                    appColorModel.setSecondary_text_color(dashboardActivity.getResources().getColor(R.color.secondary_text_color));
                    appColorModel.setColor_dialog_bg(dashboardActivity.getResources().getColor(R.color.color_dialog_bg));
                    appColorModel.setTab_selected(dashboardActivity.getResources().getColor(R.color.tab_selected));
                    appColorModel.setFocused_color(dashboardActivity.getResources().getColor(R.color.focused_color));

                    String appColorModelJson = gson.toJson(appColorModel);


                    bundle.putString("colorModelforrecording", appColorModelJson);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);
                    bundle.putString("reqtype", "showrecordinglist");

                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);

                    // The config, colours, request type and background image travel together in
                    // one nested bundle stored under the "showrecordinglist" key.
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());

                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }

            }
            if (!targetedShareIntents.isEmpty()) {
                // Let the user pick which activity of the recording app receives the data
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            } else {
                // No matching activity was found, so nothing is started.
                System.out.println("Do not Have Intent");
            }
        } else {
            // Opens the settings screen on the recording-plugin request with tag 12 when the
            // plugin is not installed.
            Intent in = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            in.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            in.putExtra("req_tag", 12);
            in.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(in);
        }


    }

    /**
     * Starts asynchronous playback of the URL in the shared MediaPlayer and installs the prepared,
     * error and info listeners. A null or empty URL ends with the no-content text and no tappable
     * preview; an exception while setting the source shows the same text.
     */
    private void playMedia(String mediaUrl) {
        CommonUtils.log("groupList123_url", String.valueOf(mediaUrl));
        if (mediaUrl == null || mediaUrl.equalsIgnoreCase("")) {
            Log.e(LOG_TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerFrame.setOnClickListener(null);
            return;
        }

        try {
            // reset returns the player to its idle state, which setDataSource requires after any
            // earlier playback or error.
            mediaPlayer.reset();
                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(mediaUrl));
            mediaPlayer.prepareAsync();
            progressBar.setVisibility(View.VISIBLE);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // A preparation that completes while the fragment is paused leaves the player
                    // prepared but not started, and the spinner stays visible.
                    if (!isPaused) {
                        progressBar.setVisibility(View.GONE);
                        mediaPlayer.start();
                        isPlaying = true;
                    }
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    CommonUtils.log("groupList123_error", String.valueOf(what));

                    // Each error advances errorCount and retries with it as the channel index,
                    // walking through the first live group one channel per error until the index
                    // passes the end and playMedia gets no URL.
                    errorCount++;
                    if (!isSwitchingAccount) {
                        playChannelAt(errorCount);
                    }

                    // Returning true marks the error as handled, so the player does not go on to
                    // report completion.
                    return true;
                }
            });

            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                    // Buffering start and end only toggle the spinner; returning false leaves
                    // other info events unhandled.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // A source that can't be set shows the no-content text instead of a spinner.
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Sets isSwitchingAccount before logging out so that any playback error raised during the
     * logout does not begin another channel lookup.
     */
    @SuppressLint("StaticFieldLeak")
    private void switchAccount() {
        isSwitchingAccount = true;
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }

    /**
     * Caches the host activity once, so dashboardActivity is available before onCreateView runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dashboardActivity = (DashBoardActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    /**
     * connectionInfo must be set before bindData, which reads it, and initViews must run before
     * bindData because bindData writes into the views it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_eight, container, false);
        initViews(view);
        bindData();
        checkRadioChannels();


        return view;
    }

    /**
     * Releases the player when the fragment is destroyed; initViews releases any older player
     * itself before creating a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * isPaused is set even when the player is not playing, so a later onPrepared will not start
     * playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();

        }

    }

    /**
     * Resuming does not restart the paused player; it runs a new lookup through playChannelAt,
     * using errorCount as the index, so the channel that last failed is not retried. Exceptions
     * from starting that lookup are ignored.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        try {
            if (connectionInfo != null) {
                playChannelAt(errorCount);
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Routes each clicked view by id. typeString carries the media type for cases that pass one,
     * and requestCode defaults to 1 but is only used as the req_tag extra, since every launch here
     * uses startActivity.
     */
    @Override
    public void onClick(View v) {
        Intent in;
        String typeString = "";

        int requestCode = 1;

        switch (v.getId()) {
            // Opens the previewed channel full screen, passing the connection, the channel and its
            // group name.
            case R.id.fl_player:
                // Until the preview has loaded a channel there is none to open.
                if (currentChannel == null) {
                    break;
                }
                in = new Intent(dashboardActivity, LiveTVActivity.class);
                in.putExtra("media_type", "live_fullscreen");
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("currentPlayingChannel", currentChannel);
                in.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(in);
                break;

            // The app-list tile and icon share one action: the settings screen on the APP_LIST
            // request with tag 22.
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                in = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("req_name", RequestNames.APP_LIST);
                requestCode = 22;
                in.putExtra("req_tag", requestCode);
                startActivity(in);
                break;
            // Opens the settings screen on the locked-app-list request with tag 23.
            case R.id.iv_lock_app_list:
                in = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                requestCode = 23;
                in.putExtra("req_tag", requestCode);
                startActivity(in);
                break;
            // Logout asks for confirmation; on confirm the dialog is dismissed, the session is
            // marked logged out and switchAccount runs.
            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashboardActivity, dashboardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AppSession.isLoggedIn = false;
                                switchAccount();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });

                break;
            // Opens the live TV screen in radio mode.
            case R.id.iv_radio:
                in = new Intent(dashboardActivity, LiveTVActivity.class);
                typeString = "radio_streams";
                in.putExtra("media_type", typeString);
                in.putExtra("connectionInfoModel", connectionInfo);
                startActivity(in);

                break;

            // Opens the reminder list with the "catch_up" media type.
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                in = new Intent(dashboardActivity, RemainderListActivity.class);
                typeString = "catch_up";
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("media_type", typeString);
                startActivity(in);
                break;

            // The search tile and icon both open the universal search screen.
            case R.id.ll_search:
            case R.id.iv_search:

                in = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                typeString = "universal_search";
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("media_type", typeString);
                startActivity(in);
                break;
            // Opens the TV settings app when that package is installed, with a new-task flag;
            // otherwise it opens the general system settings.
            case R.id.iv_setting:
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    // Open TV Settings
                    in = new Intent();
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    in.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    // Open Android Settings
                    in = new Intent(android.provider.Settings.ACTION_SETTINGS);
                }
                startActivity(in);
                break;
            // The switch-account icon logs out at once, with no confirmation dialog.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                switchAccount();
                break;
            case R.id.iv_wifi:
                startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ll_livetv:
                typeString = "live";
                openCategory(typeString);
                break;
            case R.id.ll_movies:
                typeString = "movie";
                openCategory(typeString);
                break;
            case R.id.ll_series:
                typeString = "series";
                openCategory(typeString);
                break;
            // The confirmation text depends on logout mode; on confirm it marks the session logged
            // out and runs switchAccount.
            case R.id.llplaylist:
                DialogUtils.showConfirmDialog(dashboardActivity, CommonUtils.isLogoutMode(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {

                        AppSession.isLoggedIn = false;
                        switchAccount();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                break;
            case R.id.ll_multi_screen:

                in = new Intent(dashboardActivity, MultiScreenActivity.class);
                in.putExtra("connectionInfoModel", connectionInfo);
                startActivity(in);
                break;

            case R.id.ll_epg:
                in = new Intent(dashboardActivity, CategoryListActivity.class);
                in.putExtra("connectionInfoModel", connectionInfo);
                typeString = "epg";
                in.putExtra("media_type", typeString);
                startActivity(in);
                break;

            // The catch-up list opens only when the remote config allows catch-up; otherwise a
            // no-permission toast is shown.
            case R.id.ll_catch_up:
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    in = new Intent(dashboardActivity, CategoryListActivity.class);
                    in.putExtra("connectionInfoModel", connectionInfo);
                    typeString = "catch_up";
                    in.putExtra("media_type", typeString);
                    startActivity(in);
                } else {

                    Toast.makeText(dashboardActivity,
                            dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }

                break;
            // Recordings go through the plugin or the settings screen; see shareRecordings.
            case R.id.ll_recording:
                shareRecordings();

                break;

            // Favourites and history both use the universal search screen with different media
            // types.
            case R.id.ll_favourite:
                in = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                typeString = "universal_favourite";
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("media_type", typeString);
                startActivity(in);
                break;
            case R.id.ll_recent:
                in = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                typeString = "universal_history";
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("media_type", typeString);
                startActivity(in);
                break;
            // Settings navigation is handled entirely by CommonUtils.openSettings.
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                break;
            // Opens the settings screen on the account request with tag 1.
            case R.id.ll_account:

                in = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("req_name", RequestNames.ACCOUNT);
                in.putExtra("req_tag", 1);
                startActivity(in);
                break;
            // For an unsubscribed user, the rewarded-ad dialog is shown when the activity holds a
            // rewarded ad that is ready and its own remote config enables in-app subscription.
            // Otherwise the VPN screen opens with tag 19 if VPN is enabled, or a no-permission
            // toast is shown.
            case R.id.ll_vpn:

                if (remoteConfig != null && !remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);


                } else {
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        in = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                        in.putExtra("connectionInfoModel", connectionInfo);
                        in.putExtra("req_name", RequestNames.VPN);
                        in.putExtra("req_tag", 19);
                        startActivity(in);
                    } else {

                        Toast.makeText(dashboardActivity,
                                dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Opens the settings screen on the upgrade request with tag 20.
            case R.id.ll_upgrade_to_premium:
                in = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                in.putExtra("connectionInfoModel", connectionInfo);
                in.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                requestCode = 20;
                in.putExtra("req_tag", requestCode);
                startActivity(in);
                break;

            // The refresh icon and the refresh tile both open the settings screen on the
            // refresh-data request with tag 17, started through the host activity.
            case R.id.iv_refresh:
            case R.id.ll_refreshdata:
                Intent i = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                i.putExtra("req_name", RequestNames.REFRESH_DATA);
                i.putExtra("req_tag", 17);
                i.putExtra("connectionInfoModel", connectionInfo);
                dashboardActivity.startActivity(i);
                break;
        }
    }
}
