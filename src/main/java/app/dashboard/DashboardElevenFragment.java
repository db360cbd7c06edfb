/*
 * Builds a dashboard screen with tiles, top-bar icons, account and expiry info, an optional ticker
 * and a small live-channel preview. onCreate caches the host DashBoardActivity, and onCreateView
 * takes connectionInfo from DashBoardActivity's static field and then runs bindViews, bindData and
 * checkRadioAvailability, in that order, because each later step writes into views the earlier one
 * found. The preview runs in a chain: onResume calls loadChannelAt with errorCount, which resolves
 * a stream URL in a BackgroundTask and hands it to playMedia. Each playback error raises
 * errorCount and loads the next channel, unless switchProfile has set isSwitching. Every clickable
 * view reports to the single onClick, which dispatches on view id to activities, dialogs or
 * logout.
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
import android.provider.Settings;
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
import java.util.Date;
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
 * Serves as the click listener for every tile and icon that bindViews registers, so a new
 * clickable view needs both a setOnClickListener(this) call there and a matching case in onClick.
 */
public class DashboardElevenFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardElevenFragment";
    /**
     * Keys under which newInstance stores its two strings; onCreate reads them back with the same
     * keys.
     */
    private static final String ARG_PARAM1_KEY = "param1";
    private static final String ARG_PARAM2_KEY = "param2";

    /**
     * Set once in onCreate and used by every later step for strings, resources, the database
     * helper and starting activities, so it must not be read before onCreate.
     */
    private DashBoardActivity activity;

    /**
     * Copied from DashBoardActivity's static field each time the view is created; when it is null,
     * no expiry is looked up and onResume starts no preview.
     */
    private ConnectionInfoModel connectionInfo;

    /**
     * Top-bar icons; bindData decides from the brand name and remote config which of these are
     * visible, and bindViews gives each a focus listener and a click listener.
     */
    private ImageView appListIcon, lockAppListIcon,
            switchAccountIcon, logoutIcon, searchIcon, settingIcon, wifiIcon,
            refreshIcon, appLogoView;

    private TextView accountNameText, tickerTitleText, noContentText;

    /**
     * Dashboard tiles; bindViews gives every one a label, centred content, an icon and the same
     * icon size, and registers this fragment as its click listener.
     */
    private SevenDashboardTextView liveTvButton, moviesButton,
            seriesButton, epgButton, vpnButton,
            favouriteButton, settingsButton, channel247Button,
            catchUpButton, recordingButton, multiScreenButton,
            searchButton, appListButton, refreshDataButton;

    private TextView expireDateText;
    private SevenDashboardTextView recentButton;
    private MarqueeView tickerTextView;
    private RelativeLayout tickerLayout;

    private LinearLayout accountLayout, playlistLayout;

    /**
     * The channel the preview is showing. It is written inside loadChannelAt's doInBackground and
     * read by the preview-frame click, which does nothing while it is null.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Wraps the TextureView's SurfaceTexture once it becomes available and is handed to the
     * MediaPlayer as its output; it is released when the texture is destroyed.
     */
    private Surface previewSurface;
    private ImageView reminderIcon;
    /**
     * Parsed from JSON stored in the preference manager by bindTicker; it supplies the ticker
     * title and message.
     */
    private ModelNotifications notifications;
    /**
     * Fetched from MyApplication in bindData and then read by the ticker, the expiry lookup, the
     * recording plugin hand-off and several onClick cases, so bindData must run before any of
     * those.
     */
    private RemoteConfigModel remoteConfig;
    private ImageView radioIcon;
    /**
     * Replaced wholesale by the background query in checkRadioAvailability; only its emptiness
     * decides whether the radio icon is shown.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();
    private String argument1;
    private String argument2;
    private FrameLayout playerFrame;
    private TextureView textureView;
    private ProgressBar progressBar;
    /**
     * One player per created view, attached to previewSurface when the texture is ready and driven
     * by playMedia through reset, setDataSource and prepareAsync.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Cleared when a channel load begins and set only once onPrepared has actually started
     * playback.
     */
    private boolean isPlaying = false;
    /**
     * Set in onPause and cleared in onResume; onPrepared checks it so a stream that finishes
     * preparing while the screen is paused does not start.
     */
    private boolean isPaused = false;
    /**
     * Counts playback errors and is also the channel index passed to loadChannelAt. It is only
     * ever incremented, so after two errors onResume loads index 2 of the first group instead of
     * the last-played channel.
     */
    private int errorCount = 0;
    /**
     * Set by checkRadioAvailability once the radio channel query returns: true only for a
     * non-empty list.
     */
    public boolean hasRadio=false;
    /**
     * Set by switchProfile before logout and never cleared here; while it is true the error
     * listener stops loading further channels.
     */
    public boolean isSwitching = false;
    /**
     * Both parameters are stored in a Bundle under the param1/param2 keys and read back in onCreate.
     */
    public static DashboardElevenFragment newInstance(String param1, String param2) {
        DashboardElevenFragment fragment = new DashboardElevenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1_KEY, param1);
        args.putString(ARG_PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result of getActivity() is cast to DashBoardActivity, and any other type throws
        // ClassCastException. Every later use of activity relies on this cast.
        activity = (DashBoardActivity) getActivity();
        // Arguments are optional; without them both strings stay null.
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1_KEY);
            argument2 = getArguments().getString(ARG_PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read here rather than in onCreate, so the static field has to be set by the time this
        // fragment's view is created.
        connectionInfo = DashBoardActivity.connectionInfoModel;
        View view = inflater.inflate(R.layout.fragment_dashboard_eleven, container, false);
        // Must run first: bindData and checkRadioAvailability write into views that only bindViews
        // looks up.
        bindViews(view);
        bindData();
        // Its result arrives later in onPostExecute, which only changes the radio icon's
        // visibility and hasRadio.
        checkRadioAvailability();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the player created by the latest bindViews call.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before the pause so that a prepare finishing afterwards sees it and does not start
        // playback.
        isPaused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first lets the prepared callback of the load started below begin
        // playback.
        isPaused = false;
      // Each resume restarts the preview at index errorCount; at zero a stored last-played channel
      // takes priority, and any exception while starting the load is swallowed.
      try{
          if (connectionInfo != null)
 	            loadChannelAt(errorCount);
 	          
      }catch(Exception e){}
  
    }

    private void bindData() {

        // Loads the logo through AppUtils under the "app_logo" key, with the wide logo drawable as
        // the fallback resource.
        AppUtils.loadImage(activity, "app_logo", appLogoView, R.drawable.logo_wide);
        remoteConfig = MyApplication.getRemoteConfig();
        // The brand name sets only the starting choice between the switch-account and logout
        // icons; the remote config checks below overwrite it whenever a config is present.
        String brandName = MyApplication.getInstance().getPrefManager().getAppType();
        if (brandName != null && brandName.equalsIgnoreCase("Sample Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Reads the static field directly instead of connectionInfo; both are the same object
        // right after onCreateView.
        if (DashBoardActivity.connectionInfoModel != null) {
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(activity.getString(R.string.unknown));
        }

        // With no remote config, the reminder, Wi‑Fi, settings and lock icons keep their layout
        // state and only the brand-name choice applies.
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
                settingIcon.setVisibility(View.VISIBLE);
            } else {
                settingIcon.setVisibility(View.GONE);
            }

            remoteConfig.isShowAppList();

            if (remoteConfig.isPrivate_menu()) {
                lockAppListIcon.setVisibility(View.VISIBLE);
            } else {
                lockAppListIcon.setVisibility(View.GONE);
            }

            // Logout mode shows the logout icon; the multi-profile check that follows runs last
            // and wins. For example, with logout mode and multi-profile both on, switch-account
            // ends up visible and logout hidden.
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

        if (connectionInfo != null) {

            // For code logins the expiry comes from JSON saved on the connection. The expDate
            // string is in epoch seconds and is multiplied by 1000 for milliseconds, so "1000"
            // becomes 1,000,000 ms before it is formatted.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {

                try {
                    String codeLoginData = connectionInfo.getCodelogindata();
                    Gson gson = new Gson();
                    ModelServerinfo mServerInfo = gson.fromJson(codeLoginData, ModelServerinfo.class);

                    if (mServerInfo != null) {
                        if (mServerInfo.getUserInfo() != null && mServerInfo.getUserInfo().getExpDate() != null) {
                            String unixSeconds = mServerInfo.getUserInfo().getExpDate();
                            long unixSecondsLong = Long.parseLong(unixSeconds);
                            Date date = new Date(unixSecondsLong * 1000L);
                            String dateFormat = CommonUtils.formatDate(date.getTime(), "dd MMM yyyy");
                            expireDateText.setText(dateFormat);
                            Log.e(TAG, "bindData: exp date: " + dateFormat);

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
                // Other logins read the stored user info on a background task, so the expiry text
                // fills in after the view is returned.
                loadExpiryDate();
            }
        }

        // Runs last, after remoteConfig has been assigned above, because bindTicker reads it.
        bindTicker();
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
        refreshDataButton = view.findViewById(R.id.ll_refreshdata);
        channel247Button = view.findViewById(R.id.ll_24_7channel);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListIcon = view.findViewById(R.id.iv_lock_app_list);
        appListIcon = view.findViewById(R.id.iv_app_list);
        switchAccountIcon = view.findViewById(R.id.iv_switch_account);
        logoutIcon = view.findViewById(R.id.iv_logout);
        searchIcon = view.findViewById(R.id.iv_search);
        settingIcon = view.findViewById(R.id.iv_setting);
        refreshIcon = view.findViewById(R.id.iv_refresh);
        wifiIcon = view.findViewById(R.id.iv_wifi);
        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        noContentText = view.findViewById(R.id.txt_no_content);
        // Hidden at the start; playMedia shows it when no URL can be played.
        noContentText.setVisibility(View.GONE);
        tickerTextView = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoView = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);
        // One MediaPlayer per created view. The one of an earlier view is released here, the last
        // one in onDestroy, and onPause only pauses it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // The player only gets an output surface once the TextureView's texture exists, so
        // playback can begin before any picture is shown.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    previewSurface = new Surface(surface);
                    mediaPlayer.setSurface(previewSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface made above is released, and returning true tells TextureView to
                // release the SurfaceTexture itself after this callback.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        radioIcon = view.findViewById(R.id.iv_radio);
        // The radio icon gets the same focus scale factor, 1.7, as the other top-bar icons.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Every tile uses the same dimension resource for its icon size; getDimension returns
        // pixels as a float, and the cast truncates it to whole pixels.
        channel247Button.setContent(activity.getString(R.string.str_dashboard_247),
                Gravity.CENTER, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        liveTvButton.setContent(activity.getString(R.string.str_dashboard_live_tv),
                Gravity.CENTER, R.drawable.new_ic_tv, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesButton.setContent(activity.getString(R.string.str_dashboard_movie),
                Gravity.CENTER, R.drawable.new_ic_movies, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesButton.setContent(activity.getString(R.string.str_dashboard_series),
                Gravity.CENTER, R.drawable.new_ic_series, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        vpnButton.setContent(activity.getString(R.string.str_dashboard_vpn),
                Gravity.CENTER, R.drawable.ic_settings_vpn_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        appListButton.setContent(activity.getString(R.string.str_dashboard_app_list),
                Gravity.CENTER, R.drawable.ic_settings_app, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        refreshDataButton.setContent(activity.getString(R.string.str_refresh),
                Gravity.CENTER, R.drawable.ic_refresh_fullwhite_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgButton.setContent(activity.getString(R.string.str_dashboard_epg),
                Gravity.CENTER, R.drawable.new_ic_epg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setContent(activity.getString(R.string.str_dashboard_recents),
                Gravity.CENTER, R.drawable.new_ic_history, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteButton.setContent(activity.getString(R.string.str_dashboard_favourites),
                Gravity.CENTER, R.drawable.new_ic_favourites, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsButton.setContent(activity.getString(R.string.str_dashboard_settings),
                Gravity.CENTER, R.drawable.new_ic_settings, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpButton.setContent(activity.getString(R.string.str_dashboard_catch_up),
                Gravity.CENTER, R.drawable.new_ic_catch_up, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setContent(activity.getString(R.string.str_dashboard_recording),
                Gravity.CENTER, R.drawable.new_ic_recording, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setContent(activity.getString(R.string.str_dashboard_multi_screen),
                Gravity.CENTER, R.drawable.new_ic_multi_screen, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setContent(activity.getString(R.string.str_search),
                Gravity.CENTER, R.drawable.ic_search_svg, (int) activity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // All focusable top-bar icons share FocusScaleListener with the factor 1.7.
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon,1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon,1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon,1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon,1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon,1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon,1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon,1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon,1.7f));

        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon,1.7f));
        // Every view registered below is dispatched by id in onClick; a view registered here
        // without a case there does nothing when clicked.
        reminderIcon.setOnClickListener(this);
        appListButton.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        channel247Button.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        vpnButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountIcon.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        wifiIcon.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        logoutIcon.setOnClickListener(this);
        appListIcon.setOnClickListener(this);
        lockAppListIcon.setOnClickListener(this);
        // Playing-frame clicks open fullscreen playback; playMedia removes this listener when
        // there is no URL.
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        refreshDataButton.setOnClickListener(this);
        // Live TV holds the starting focus, so remote-control navigation begins on that tile.
        liveTvButton.requestFocus();
    }

    private void bindTicker() {
        // The notification model is stored as JSON text in preferences and parsed again on every
        // bind.
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        // When parsing gives null, or the remote config turns the dashboard ticker off, the whole
        // ticker row is hidden and nothing is scrolled.
        if (notifications == null || !remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.GONE);
            return;
        }
        tickerLayout.setVisibility(View.VISIBLE);
        tickerTitleText.setText(notifications.getTitle());
        tickerTextView.setText(notifications.getMsg());
        tickerTextView.startScroll();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannelAt(int channelIndex) {
        // The url field carries the result from doInBackground to onPostExecute, which always
        // calls playMedia; a null url therefore ends in the no-content text.
        new BackgroundTask<Void, Void>() {
            public String url;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // The spinner shows from the start of each load until playback starts, an error
                // surfaces or the no-content text replaces it.
                progressBar.setVisibility(View.VISIBLE);
                isPlaying = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Only the first entry of this list is used, through its category name, to choose
                // the channels the index selects from.
                List<LiveChannelModel> groupList = DatabaseHelper.getInstance(activity).getLiveChannels(connectionInfo.getUid(), true, "live");
                // A stored last-played channel is played first, and channelIndex matters when there
                // is none or on a retry after an error. Then the index picks a channel from the
                // first group returned for this account.
                LiveChannelWithEpgModel lastPlayedChannel = DatabaseHelper.getInstance(activity).getLastPlayedChannel(connectionInfo.getUid());
                // A positive index means a retry after an error, so the last-played channel is
                // skipped and the index picks from the first group instead.
                if (lastPlayedChannel == null || channelIndex > 0) {
                    currentChannel = null;
                    if (groupList != null && !groupList.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = DatabaseHelper.getInstance(activity).getChannelsWithEpg(connectionInfo.getUid(), groupList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        if (liveChannelList != null) {
                            // If the index is past the end of the list, there is no channel, and
                            // the preview shows no content.
                            if (liveChannelList.size() > channelIndex) {
                                currentChannel = liveChannelList.get(channelIndex);

                            }

                        }
                    }
                } else {
                    currentChannel = lastPlayedChannel;
                }

                if (currentChannel != null) {
                    LiveChannelModel liveChannelModel = currentChannel.getLiveTVModel();
                    if (liveChannelModel != null) {
                        // A stream id that already contains "http" is used as the full URL;
                        // anything else, such as a numeric id, goes to AppUtils to build a live
                        // URL with the "ts" extension from the connection.
                        if (liveChannelModel.getStream_id().contains("http")) {
                            url = liveChannelModel.getStream_id();
                        } else {
                            url = AppUtils.buildStreamUrl(activity, connectionInfo, "live", liveChannelModel.getStream_id(), "ts");
                        }
                    }
                }


                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Playback setup must run here and not in doInBackground, because playMedia
                // changes views and the player.
                playMedia(url);

            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            private String expireText;
            public XstreamUserInfoModel userInfo;

            @Override
            public Void doInBackground(Void... voids) {
                long id;
                // The remote config decides whose user info holds the expiry: the parent profile's
                // id or this connection's own uid.
                if (AppUtils.useParentProfile(remoteConfig)) {
                    id = connectionInfo.getParent_profile_id();
                } else {
                    id = connectionInfo.getUid();
                }
                // A missing row leaves userInfo null, and onPostExecute then leaves the expiry
                // text unchanged.
                userInfo = DatabaseHelper.getInstance(activity).getXstreamUserInfo(id);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    if (userInfo != null && userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // The stored expiry is epoch seconds as a string; multiplied by 1000 it
                        // becomes milliseconds and is formatted as "dd MMM yyyy". A null or empty
                        // value means the unlimited label.
                        expireText = CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000, "dd MMM yyyy");
                    } else {
                        expireText = activity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expireText));
                    if (!TextUtils.isEmpty(expireText)) {
                        expireDateText.setText(expireText);
                    } else {
                        expireDateText.setText(activity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void checkRadioAvailability() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // The query runs inside the background step, and its result is only looked at in
                // onPostExecute.
                radioChannels = DatabaseHelper.getInstance(activity).getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Only a non-empty list shows the radio icon; this method never hides it, and a
                // null or empty result only clears hasRadio and logs.
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        
                        hasRadio=true;
                        radioIcon.setVisibility(View.VISIBLE);
                    } else {
                        hasRadio=false;
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                } else {
                    hasRadio=false;
                    Log.e(TAG, "onPostExecute: getradiochannel is null");
                }
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // Receives the media type chosen in onClick: "live", "24_7", "movie" or "series".
        CommonUtils.openCategory(activity, connectionInfo, mediaType);

    }

    private void openRecordingList() {
        // With the recording plugin installed the list opens inside it; otherwise the settings
        // screen for the plugin is opened with request tag 12.
        if (CommonUtils.isPackageInstalled(activity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> sendIntentList = new ArrayList<Intent>();
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("*/*");
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(sendIntent, 0);

            for (int i = 0; i < resInfos.size(); i++) {
                ResolveInfo ri = resInfos.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {

                    Intent intent = new Intent();
                    // Each match gets an explicit intent naming its own component and package, so
                    // the chooser cannot route it to another app.
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    String remoteConfigModelforrecording = gson.toJson(remoteConfig);
                    Bundle bundle = new Bundle();
                    // Theme colours are read from this app's resources and sent as JSON with the
                    // remote config in the "showrecordinglist" bundle, together with the request
                    // type and the current background image.
                    ColorModel mColorModel = new ColorModel();
                    mColorModel.setUnselected_btn_color(activity.getResources().getColor(R.color.unselected_btn_color));
                    mColorModel.setUnselected_categoryList(activity.getResources().getColor(R.color.unselected_categoryList));
                    mColorModel.setSelected_color(activity.getResources().getColor(R.color.selected_color));
                    mColorModel.setFocused_selected_color(activity.getResources().getColor(R.color.focused_selected_color));
                    mColorModel.setSelected_categoryList(activity.getResources().getColor(R.color.selected_categoryList));
                    mColorModel.setSecondary_text_color(activity.getResources().getColor(R.color.secondary_text_color));
                    mColorModel.setColor_dialog_bg(activity.getResources().getColor(R.color.color_dialog_bg));
                    mColorModel.setTab_selected(activity.getResources().getColor(R.color.tab_selected));
                    mColorModel.setFocused_color(activity.getResources().getColor(R.color.focused_color));


                    String colorModelforrecording = gson.toJson(mColorModel);
                    bundle.putString("colorModelforrecording", colorModelforrecording);
                    bundle.putString("remoteConfigModelforrecording", remoteConfigModelforrecording);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", activity.getPackageName());
                    // The plugin also gets this app's package name, the OTG-path flag and the
                    // recording storage path from preferences.
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    sendIntentList.add(intent);
                }
            }
            // With no matching activity nothing is started and only a console line is printed.
            if (sendIntentList.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first match becomes the chooser's main target and the rest go in as
                // EXTRA_INITIAL_INTENTS; with a single match the chooser holds only that one.
                Intent openInChooser = Intent.createChooser(sendIntentList.remove(0), "Choose app to share");
                Intent[] extraIntents = sendIntentList.toArray(new Intent[0]);
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
                activity.startActivity(openInChooser);
            }
        } else {
            // The settings screen picks its page from req_name and req_tag; here that is the
            // recording plugin page, tag 12.
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            activity.startActivity(intent);
        }
    }

    private void playMedia(String url) {
    	
        CommonUtils.log("groupList123_url", String.valueOf(url));
        // A null or empty URL, as when no channel was found or the index ran past the list, skips
        // the player entirely.
        if (url != null && !url.equalsIgnoreCase("")) {
            try {
                // reset returns the player to the idle state, the only state in which
                // setDataSource is allowed, so a retry can reuse the same player after an earlier
                // stream or error.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(activity, Uri.parse(url));
                // prepareAsync returns at once; playback starts only in onPrepared, and errors
                // arrive through the error listener.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // The prepared callback can arrive after onPause has set isPaused. In that case
                        // the player is left prepared but not started and the progress bar stays
                        // visible until a later load.
                        if (!isPaused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isPlaying = true;
                        }
                    }
                });
                // Returning true marks the error as handled, so MediaPlayer does not also call a
                // completion listener.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // Called if an error occurs while playing media
                        errorCount++;
                        // Example: channel 0 fails, errorCount becomes 1 and index 1 is loaded;
                        // once the index passes the end of the list, the URL is null and the
                        // no-content text appears, ending the retries.
                        if(!isSwitching){
                        	 loadChannelAt(errorCount);
                        }
                       
                        return true;
                    }
                });
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // The spinner follows buffering: it shows when buffering starts and hides
                        // when it ends; returning false leaves other info events unhandled.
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
        } else {
            Log.e(TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Without a stream there is no channel to open, so clicks on the preview are removed.
            playerFrame.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void switchProfile() {
    	// Set before logout so that errors from the preview during logout do not start another
    	// channel load.
    	isSwitching=true;
      // AppUtils carries out the logout from the connection and remote config; both the playlist
      // confirmation and the switch-account and logout icons arrive here.
      AppUtils.logout(activity, connectionInfo, remoteConfig);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case opens a screen with connectionInfo as an extra; cases that share a destination
        // are grouped by id.
        switch (v.getId()) {
            case R.id.ll_search:
            case R.id.iv_search:
                // Search, history and favourites all open the same activity, and only the
                // media_type string chooses its mode.
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.ll_recent:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                intent = new Intent(activity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.iv_refresh:
            case R.id.ll_refreshdata:
                // The settings activity picks its page from req_name and req_tag; the refresh icon
                // and tile both use REFRESH_DATA with tag 17.
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                intent.putExtra("connectionInfoModel", connectionInfo);
                activity.startActivity(intent);
                break;

            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, activity, connectionInfo);
                break;

            case R.id.ll_account:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            case R.id.llplaylist:
                // The prompt text depends on logout mode, but confirming always clears the
                // logged-in flag and calls switchProfile.
                DialogUtils.showConfirmDialog(activity, CommonUtils.isLogoutMode(remoteConfig) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        AppSession.isLoggedIn = false;
                        switchProfile();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                break;

            case R.id.iv_switch_account:
                // Unlike the playlist and logout entries, this icon switches profile without
                // asking for confirmation.
                AppSession.isLoggedIn = false;
                switchProfile();
                break;

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            // The four content tiles differ only in the media type they pass to openCategory.
            case R.id.ll_livetv:
            openCategory("live");
                break;

            case R.id.ll_24_7channel:
                openCategory("24_7");
                break;

            case R.id.ll_movies:
            	openCategory("movie");
                break;

            case R.id.ll_series:
            	openCategory("series");
                break;

            case R.id.ll_epg:
                // EPG goes through the category list with media type "epg" rather than through
                // openCategory.
                intent = new Intent(activity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_vpn:
                // Checked in order: an unsubscribed user with a ready rewarded ad and in-app
                // status on gets the unlock dialog; otherwise a VPN-enabled config opens the VPN
                // page with tag 19; anything else gets a toast.
                if (!remoteConfig.isIs_subscribed() && activity.rewardedAd != null
                        && activity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(activity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(activity, activity.getString(R.string.str_rewarded_unlock_vpn_header),
                            activity.getString(R.string.str_rewarded_unlock_vpn_text), activity.rewardedAd);
                } else if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                    intent = new Intent(activity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.ll_multi_screen:
                intent = new Intent(activity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            case R.id.ll_recording:
                openRecordingList();
                break;

            case R.id.iv_wifi:
                // Opens the system Wi‑Fi settings screen directly.
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;

            case R.id.ll_catch_up:
                // Catch-up opens only when CommonUtils allows it for this remote config; otherwise
                // a no-permission toast is shown.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(activity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.iv_setting:
                // Uses the Android TV settings activity when that package is installed, started in
                // a new task; otherwise the generic system settings action.
                if (CommonUtils.isPackageInstalled(activity,"com.android.tv.settings")){
                    intent=new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings","com.android.tv.settings.MainSettings"));
                }else {
                   intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;

            case R.id.iv_logout:
                // Confirming dismisses the dialog, clears the logged-in flag and runs
                // switchProfile; cancelling only dismisses.
                DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        AppSession.isLoggedIn = false;
                        switchProfile();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.iv_app_list:
            case R.id.ll_app_list:
                // The app-list icon and tile share the APP_LIST page with tag 22.
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;

            case R.id.fl_player:
                // Until the preview has loaded a channel there is none to open.
                if (currentChannel == null) {
                    break;
                }
                // Fullscreen playback gets the preview's channel and its group name, so the live
                // screen opens on the same channel.
                Intent fullScreenIntent = new Intent(activity, LiveTVActivity.class);
                fullScreenIntent.putExtra("media_type", "live_fullscreen");
                fullScreenIntent.putExtra("connectionInfoModel", connectionInfo);
                fullScreenIntent.putExtra("currentPlayingChannel", currentChannel);
                fullScreenIntent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                activity.startActivity(fullScreenIntent);
                break;

            case R.id.iv_radio:
                // Opens live TV in radio mode; the icon is visible only once
                // checkRadioAvailability found radio channels.
                intent = new Intent(activity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);

                break;

            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                // The reminder list is opened with the "catch_up" media type as its extra.
                intent = new Intent(activity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.iv_lock_app_list:
                // The lock icon opens the locked app list page with tag 23.
                intent = new Intent(activity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;
        }
    }
}
