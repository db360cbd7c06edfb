/*
 * Runs a dashboard screen that fills a grid of menu buttons and icons from remote config, stored
 * preferences and the database, and plays a live channel preview through a MediaPlayer drawing on
 * a TextureView. onCreate captures the host activity and connection. onCreateView then calls
 * bindViews, bindData (which parses code-login data or calls loadExpiryDate, then bindTicker) and
 * loadRadioChannels. onResume starts the preview through loadFirstPlayingUrl, whose background
 * result goes to playMedia. A playback error calls loadFirstPlayingUrl again with a larger index
 * until a logout or account switch sets isPlaylistReset. onClick sends each registered view to an
 * activity, a system settings screen, a confirm dialog or the recording plugin chooser.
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
 * Acts as the single click listener for every menu view it binds, so each id registered in
 * bindViews needs a matching case in onClick. The host must be a DashBoardActivity, because
 * onCreate casts getActivity() to that type and most methods call through it.
 */
public class DashboardFiveFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardFiveFragment";
    /**
     * Bundle keys shared by newInstance, which writes the two arguments, and onCreate, which reads
     * them back.
     */
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";
    /**
     * Channel picked by the last loadFirstPlayingUrl run. It is written on the background thread
     * and read in onClick to open the full-screen player, so it stays null until a load finds a
     * channel.
     */
    public LiveChannelWithEpgModel currentChannel;
    /**
     * Surface wrapped around the TextureView's SurfaceTexture once it becomes available. The
     * texture listener creates it and releases it.
     */
    private Surface previewSurface;
    /**
     * Set only by loadRadioChannels after its database read finishes, so it is false until then.
     */
    public boolean hasRadioChannels = false;
    /**
     * Set by resetLoginPlaylist on logout or account switch; once true, the MediaPlayer error
     * listener stops loading further channels.
     */
    public boolean isPlaylistReset = false;
    private DashBoardActivity dashBoardActivity;
    /**
     * Copied from the static DashBoardActivity.connectionInfoModel once in onCreate. A later
     * change to the static is not seen here, except where code reads the static directly.
     */
    private ConnectionInfoModel connectionInfo;
    /**
     * Assigned in bindData from MyApplication.getRemoteConfig(); bindTicker and the click handlers
     * read it afterwards.
     */
    private RemoteConfigModel remoteConfig;
    private String paramOne;
    private String paramTwo;
    private MastermindDashboardTextView liveTvButton, moviesButton, seriesButton, epgButton, recentButton, favouriteButton, settingsButton, channel247Button, remoteSupportButton;
    private ImageView refreshIcon, wifiIcon;
    private TextView expireDateText;
    private MastermindDashboardTextView catchUpButton;
    private ImageView logoutIcon;
    private ImageView appLogoIcon;
    private MastermindDashboardTextView recordingButton;
    private MastermindDashboardTextView multiScreenButton;
    private TextView accountNameText, noContentText;
    private ImageView reminderIcon, switchAccountIcon;
    private ImageView searchIcon, settingIcon;
    private MastermindDashboardTextView vpnButton;
    private MastermindDashboardTextView searchButton;
    private ImageView appListIcon;
    private MastermindDashboardTextView appListButton;
    private MastermindDashboardTextView accountButton;
    private ImageView lockAppListIcon;
    private FrameLayout playerFrame;
    private TextureView textureView;
    private ProgressBar playerProgressBar;
    private MediaPlayer mediaPlayer;
    private RelativeLayout tickerLayout;
    private TextView tickerTitleText;
    private MarqueeView tickerMarquee;
    private ModelNotifications notifications;
    private ImageView radioIcon;
    /**
     * isPaused follows onPause/onResume and stops a preparation that finishes while the fragment
     * is paused from starting playback.
     */
    private boolean isPlaying = false, isPaused = false;
    /**
     * Index handed to loadFirstPlayingUrl. It grows by one on each playback error and is never
     * reset here, so onResume carries on from the last index reached instead of going back to the
     * first channel.
     */
    private int errorRetryCount = 0;
    /**
     * Replaced wholesale by loadRadioChannels with the database result, which may be null.
     */
    private List<LiveChannelModel> radioChannelList = new ArrayList<>();

    /**
     * Fills views found by bindViews, so it must run after that method. It ends with bindTicker,
     * which depends on remoteConfig being assigned at the top of this method. Icon visibility is
     * decided in layers, and a later layer overrides an earlier one: first the stored app type,
     * then the remote logout mode, then the multi-profile flag.
     */
    private void bindData() {
        // Load the app logo
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogoIcon, R.drawable.logo_wide);

        // Initialize remote config
        remoteConfig = MyApplication.getRemoteConfig();

        // Choose between the Switch Account and Logout icons by the stored app name
        boolean isDefaultProfile = false;
        // The app type picks the default: a match against the fixed name, ignoring case, shows
        // Switch Account; any other value, or null, shows Logout.
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        if (appType != null && appType.equalsIgnoreCase("Purple IPTV")) {
            isDefaultProfile = true;
        }

        // Toggle visibility between Switch Account and Logout icons
        if (isDefaultProfile) {
            // This choice only holds when remoteConfig is null, because the remote config block
            // below sets both icons again.
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);
        }

        // Set account name
        if (DashBoardActivity.connectionInfoModel != null) {
            // Reads the static connection directly rather than the connectionInfo field, so it
            // shows whatever the activity holds when this runs.
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }
        // Selection is what lets a single-line marquee TextView scroll a long name; expireDateText
        // is selected for the same reason.
        accountNameText.setSelected(true);

        // Apply remote config settings to UI elements
        if (remoteConfig != null) {
            // Reminder Icon
            reminderIcon.setVisibility(remoteConfig.getRemind_me() ? View.VISIBLE : View.GONE);

            // Wi-Fi Icon
            wifiIcon.setVisibility(remoteConfig.isShowWIFI() ? View.VISIBLE : View.GONE);

            // Settings Icon
            settingIcon.setVisibility(remoteConfig.isShowSettings() ? View.VISIBLE : View.GONE);

            // App List Button
            appListButton.setVisibility(remoteConfig.isShowAppList() ? View.VISIBLE : View.GONE);

            // Lock App List Icon
            lockAppListIcon.setVisibility(remoteConfig.isPrivate_menu() ? View.VISIBLE : View.GONE);

            // Override switch account/logout based on the remote config
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                // Logout mode from the remote config decides between the two icons, whatever the
                // app type check chose above.
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            } else {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }

            // Override based on multi-profile setting
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                // Multi-profile has the last word and forces Switch Account even when logout mode
                // chose Logout.
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }

        // Set expiry date
        if (connectionInfo != null) {
            // Code-login connections keep their server info as a JSON string on the connection
            // itself, so the expiry date is parsed here on the main thread. Other connections read
            // it from the database in loadExpiryDate.
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    // Gson maps the stored JSON onto ModelServerinfo; a malformed string throws
                    // and lands in the catch below, which shows "N/A".
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null && modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                        // The stored expiry is in seconds and formatDate takes milliseconds, so
                        // "86400" becomes 86400000. A value that is not a number throws
                        // NumberFormatException, which the catch turns into "N/A".
                        long expiryTimestamp = Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L;
                        String formattedExpiry = CommonUtils.formatDate(expiryTimestamp, "dd MMM yyyy");
                        expireDateText.setText(formattedExpiry);
                        Log.e(TAG, "bindData: exp date: " + formattedExpiry);
                    } else {
                        // Shown when the parse returns no object, no user info or no expiry value.
                        expireDateText.setText("N/A");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    expireDateText.setText("N/A");
                }
                expireDateText.setSelected(true);
            } else {
                // Reads the expiry from the database on a background thread and writes the text
                // later.
                loadExpiryDate();
            }
        }

        // Bind ticker/notification data
        bindTicker();
    }

    /**
     * Looks up every view, creates a fresh MediaPlayer, hooks the preview surface, sets the button
     * contents and registers this fragment as the click listener. dashBoardActivity must already
     * be set by onCreate, since button labels and dimensions come from it.
     */
    private void bindViews(View root) {
        // Menu Buttons
        liveTvButton = root.findViewById(R.id.ll_livetv);
        moviesButton = root.findViewById(R.id.ll_movies);
        seriesButton = root.findViewById(R.id.ll_series);
        epgButton = root.findViewById(R.id.ll_epg);
        vpnButton = root.findViewById(R.id.ll_vpn);
        recentButton = root.findViewById(R.id.ll_recent);
        favouriteButton = root.findViewById(R.id.ll_favourite);
        settingsButton = root.findViewById(R.id.ll_settings);
        catchUpButton = root.findViewById(R.id.ll_catch_up);
        recordingButton = root.findViewById(R.id.ll_recording);
        multiScreenButton = root.findViewById(R.id.ll_multi_screen);
        searchButton = root.findViewById(R.id.ll_search);
        appListButton = root.findViewById(R.id.ll_app_list);
        accountButton = root.findViewById(R.id.ll_account);
        channel247Button = root.findViewById(R.id.ll_247);
        remoteSupportButton = root.findViewById(R.id.ll_remotesupport);
        radioIcon = root.findViewById(R.id.iv_radio);
        // Each focusable icon gets a FocusScaleListener with the same 1.7f argument, so focus
        // changes on a remote or keyboard show visible feedback.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // App List & Account Management
        lockAppListIcon = root.findViewById(R.id.iv_lock_app_list);
        appListIcon = root.findViewById(R.id.iv_app_list);
        switchAccountIcon = root.findViewById(R.id.iv_switch_account);
        logoutIcon = root.findViewById(R.id.iv_logout);

        // Icons
        searchIcon = root.findViewById(R.id.iv_search);
        settingIcon = root.findViewById(R.id.iv_setting);
        refreshIcon = root.findViewById(R.id.iv_refresh);
        wifiIcon = root.findViewById(R.id.iv_wifi);

        // Text Views
        accountNameText = root.findViewById(R.id.tv_account_name);
        expireDateText = root.findViewById(R.id.tv_expire_date);
        appLogoIcon = root.findViewById(R.id.app_logo);

        // No Content Text
        noContentText = root.findViewById(R.id.txt_no_content);
        // Hidden from the start; playMedia shows it only when no stream can be played.
        noContentText.setVisibility(View.GONE);

        // Ticker/Notification Views
        tickerLayout = root.findViewById(R.id.rl_tickerinfo);
        tickerTitleText = root.findViewById(R.id.txt_tickertitle);
        tickerMarquee = root.findViewById(R.id.txttickertext);

        // Video Player Views
        playerFrame = root.findViewById(R.id.fl_player);
        textureView = root.findViewById(R.id.texture_view);
        playerProgressBar = root.findViewById(R.id.progressBar_player);

        // Initialize MediaPlayer instance, releasing the one of an earlier view first
        if (mediaPlayer != null) {
            // A new view, for example after the fragment's view is recreated, would otherwise
            // leave the old player's native resources held.
            mediaPlayer.release();
        }
        // The player is created on the thread running onCreateView, so its callbacks come back on
        // that thread's looper.
        mediaPlayer = new MediaPlayer();

        // Set up SurfaceTextureListener on TextureView
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                // If the player was replaced or is null, no surface is created here.
                if (mediaPlayer != null) {
                    // Until this surface is attached, a prepared stream plays without video output
                    // on the preview.
                    previewSurface = new Surface(st);
                    mediaPlayer.setSurface(previewSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
                // No action needed
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                // The Surface is released here, and returning true tells TextureView to release
                // the SurfaceTexture itself.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
                // No action needed
            }
        });

        // Set up button labels, icons, and sizes
        liveTvButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_live_tv),
                17, R.drawable.new_ic_tv,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        moviesButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_movie),
                17, R.drawable.new_ic_movies,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        seriesButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_series),
                17, R.drawable.new_ic_series,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        vpnButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_vpn),
                17, R.drawable.ic_settings_vpn_svg,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        appListButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_app_list),
                17, R.drawable.ic_settings_app,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        epgButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_epg),
                17, R.drawable.new_ic_epg,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        // The recents, favourites and search buttons pass 0 as the last size argument, where the
        // others pass a dimension resource.
        recentButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_recents),
                17, R.drawable.new_ic_history, 0);

        favouriteButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_favourites),
                15, R.drawable.new_ic_favourites, 0);

        settingsButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_settings),
                17, R.drawable.new_ic_settings,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        catchUpButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_catch_up),
                17, R.drawable.new_ic_catch_up,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        recordingButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_recording),
                15, R.drawable.new_ic_recording,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        multiScreenButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_multi_screen),
                17, R.drawable.new_ic_multi_screen,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        searchButton.setContent(dashBoardActivity.getString(R.string.str_search),
                17, R.drawable.ic_search_svg, 0);

        accountButton.setContent(dashBoardActivity.getString(R.string.settings_acc),
                17, R.drawable.ic_dashboard_acc_info,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        channel247Button.setContent(dashBoardActivity.getString(R.string.str_dashboard_247),
                17, R.drawable.ic_247_video_white_24dp,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        remoteSupportButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_remotesupport),
                17, R.drawable.ic_share_screen_white_svg,
                (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));

        // Set focus change listeners for icon buttons
        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        // Uses the same scale argument as the other icons so focus looks alike across the top bar.
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Reminder list icon
        reminderIcon = root.findViewById(R.id.iv_reminder_list);
        // Found here, after the first icon group, because it is registered together with its
        // listeners; bindData later sets its visibility from remote config.
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));

        // Set click listeners
        reminderIcon.setOnClickListener(this);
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
        // Clicking the preview frame opens the full-screen player in onClick; playMedia removes
        // this listener when no URL could be found.
        playerFrame.setOnClickListener(this);
        channel247Button.setOnClickListener(this);
        remoteSupportButton.setOnClickListener(this);
        radioIcon.setOnClickListener(this);

        // Request focus on first menu item
        liveTvButton.requestFocus();
    }

    /**
     * Reads the notification stored as JSON in preferences and shows the ticker row only when that
     * parse gives an object and the remote config's dashboard ticker flag is on. It dereferences
     * remoteConfig once notifications is non-null, so it relies on bindData having set that field
     * first.
     */
    private void bindTicker() {
        // Parse ticker data from stored JSON
        notifications = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);

        // Show ticker only if data exists and enabled in remote config
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerMarquee.setText(notifications.getMsg());
            // The marquee is started explicitly after its text is set, so the scroll uses the new
            // message.
            tickerMarquee.startScroll(); // Start marquee scrolling
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a channel and builds its stream URL off the main thread, then hands the URL to
     * playMedia on the main thread. With position 0, the stored last-played channel is used when
     * one exists; otherwise, or for any position above 0, the channel at that index in the first
     * live channel's category is taken. Example: position 2 with a category of 5 channels gives
     * the third one; with only 2 channels currentChannel stays null, streamUrl stays null and
     * playMedia shows the no-content text.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFirstPlayingUrl(final int position) {
        Log.e(TAG, "getFirstPlayingUrl: called 1");
        // The anonymous task holds the fragment, which is why the static-field-leak lint warning
        // is suppressed.
        new BackgroundTask<Void, Void>() {
            // Stores the URL of the stream to be played
            String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Show progress bar and disable play state before starting the background task
                Log.e(TAG, "getFirstPlayingUrl: called 2");
                // The spinner is shown before the database work so the preview area signals
                // loading straight away.
                playerProgressBar.setVisibility(View.VISIBLE);
                // Cleared here and set again only by playMedia's prepared callback.
                isPlaying = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                Log.e(TAG, "getFirstPlayingUrl: called 3");

                // Fetch list of live channels from the database
                List<LiveChannelModel> liveChannelList = DatabaseHelper.getInstance(dashBoardActivity)
                        .getLiveChannels(connectionInfo.getUid(), true, "live");

                // Channel with EPG stored for this connection, if any
                LiveChannelWithEpgModel liveChannelWithEpg = DatabaseHelper.getInstance(dashBoardActivity)
                        .getLastPlayedChannel(connectionInfo.getUid());

                // If no stored channel was found, or on a retry after an error
                if (liveChannelWithEpg == null || position > 0) {
                    // Only the first live channel's category is searched, so index N means the Nth
                    // channel with EPG in that one category.
                    Log.e(TAG, "getFirstPlayingUrl: called 4");
                    // Past the end of the list there is no channel, and no content shows
                    currentChannel = null;

                    // If channel list exists, fetch channels by the first category
                    if (liveChannelList != null && !liveChannelList.isEmpty()) {
                        // Channels are listed by the category name of the first channel in the
                        // live list, together with their EPG data.
                        List<LiveChannelWithEpgModel> groupList = DatabaseHelper.getInstance(dashBoardActivity)
                                .getChannelsWithEpg(connectionInfo.getUid(), liveChannelList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", groupList + "");

                        // Pick the channel based on the given position index
                        if (groupList != null && groupList.size() > position) {
                            // Guarded by size() > position, so an index past the end leaves
                            // currentChannel null instead of throwing.
                            currentChannel = groupList.get(position);
                        }
                    }
                } else {
                    // Reached only for position 0 with a stored channel, so that channel is tried
                    // just once before the index moves on.
                    Log.e(TAG, "getFirstPlayingUrl: called 5");
                    // Use the stored channel
                    currentChannel = liveChannelWithEpg;
                }

                // Generate URL for current channel
                if (currentChannel != null) {
                    Log.e(TAG, "getFirstPlayingUrl: called 6");
                    // A channel with no live model produces no URL even though currentChannel is
                    // set, so the preview frame can still open it.
                    LiveChannelModel mChannel = currentChannel.getLiveTVModel();
                    if (mChannel != null) {
                        // If the stream id already contains "http", use it directly
                        if (mChannel.getStream_id().contains("http")) {
                            // A stream id that already holds a full address is played as is; a
                            // plain id such as "1234" is turned into a "live" URL with the "ts"
                            // extension by AppUtils.buildStreamUrl.
                            streamUrl = mChannel.getStream_id();
                        } else {
                            // Otherwise, build the URL using stream ID
                            streamUrl = AppUtils.buildStreamUrl(
                                    dashBoardActivity,
                                    connectionInfo,
                                    "live",
                                    mChannel.getStream_id(),
                                    "ts");
                        }
                    }
                }
				// The result travels in the streamUrl field rather than the return value.
				return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                // Runs on the main thread, which playMedia needs because it touches views and the
                // player.
                super.onPostExecute(unused);
                // Start playback once background task completes
                playMedia(streamUrl);
            }
        }.execute();
    }

    /**
     * Looks up the account's expiry in the database on a background thread and writes the
     * formatted date, or the "unlimited" string, to expireDateText on the main thread. It uses
     * connectionInfo and remoteConfig, so bindData must have run its remote config step first.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            // Filled in doInBackground and read in onPostExecute, which runs after the background
            // work completes.
            public XstreamUserInfoModel userInfo;
            private String expiryText;

            @Override
            public Void doInBackground(Void... voids) {
                // Fetch user info from database, checking if it uses a parent profile
                if (AppUtils.useParentProfile(remoteConfig)) {
                    // When the remote config says to use the parent profile, the expiry is read
                    // for the parent profile id instead of the connection's own uid.
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity)
                            .getXstreamUserInfo(connectionInfo.getParent_profile_id());
                } else {
                    userInfo = DatabaseHelper.getInstance(dashBoardActivity)
                            .getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // When no user info is found the text keeps whatever it showed before.
                if (userInfo != null) {
                    // Check if expiry date is valid; if not, set as "Unlimited"
                    if (userInfo == null ||
                            userInfo.getExpiry_date() == null ||
                            userInfo.getExpiry_date().equalsIgnoreCase("")) {
                        // A missing or empty expiry is shown as unlimited instead of being parsed.
                        expiryText = dashBoardActivity.getString(R.string.str_unlimited);
                    } else {
                        // Convert expiry timestamp to readable format
                        expiryText = CommonUtils.formatDate(
                                Long.parseLong(userInfo.getExpiry_date()) * 1000,
                                "dd MMM yyyy");
                    }

                    CommonUtils.log("expire123_", expiryText + "");

                    // Set expiry date to UI
                    if (!TextUtils.isEmpty(expiryText)) {
                        // If formatDate gives an empty string, the text falls back to unlimited in
                        // the branch below.
                        expireDateText.setText(expiryText);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }

                    // Selected so a long date or label can scroll like the other marquee texts.
                    expireDateText.setSelected(true);
                }
            }
        }.execute();
    }

    /**
     * Reads radio channels off the main thread and shows the radio icon only when at least one
     * exists. It never hides the icon, so with an empty or null result the icon keeps the
     * visibility it got from the layout.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // Fetch list of radio channels from the database
                radioChannelList = DatabaseHelper.getInstance(dashBoardActivity)
                        .getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // Check if radio channel list is not null and not empty
                if (radioChannelList != null && !radioChannelList.isEmpty()) {
                    // hasRadioChannels is public so code outside this class can check for radio
                    // content without a second query.
                    hasRadioChannels = true;
                    // Make the radio icon visible
                    radioIcon.setVisibility(View.VISIBLE);
                } else {
                    hasRadioChannels = false;
                    // Null and empty results are logged separately, but both leave
                    // hasRadioChannels false.
                    if (radioChannelList == null) {
                        Log.e(TAG, "onPostExecute: getradiochannel is null");
                    } else {
                        Log.e(TAG, "onPostExecute: getradiochannel is   empty:");
                    }
                }
            }
        }.execute();
    }

    /**
     * Stores both strings in the arguments Bundle, which survives fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static DashboardFiveFragment newInstance(String param1, String param2) {
        DashboardFiveFragment fragment = new DashboardFiveFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates to CommonUtils with the fragment's captured connection; the media type string
     * decides which category list opens.
     */
    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        // Open the category list for the given media type
        CommonUtils.openCategory(dashBoardActivity, connectionInfo, mediaType);
    }

    /**
     * When the recording plugin is installed, it finds the plugin's activities that accept
     * ACTION_SEND for any type and sends each an explicit intent carrying the app's colours,
     * remote config and recording path. Otherwise it opens the settings screen for the recording
     * plugin request.
     */
    private void openRecordingPlugin() {
        // Check if the recording plugin app is installed
        if (CommonUtils.isPackageInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            // Collects one explicit intent per matching plugin activity, so several matches all
            // reach the chooser.
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager packageManager = dashBoardActivity.getPackageManager();
            // The query intent uses the widest type so every activity that accepts a send action
            // is listed.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");

            // Get list of apps that can handle this intent
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(shareIntent, 0);

            // Package names are matched with contains, so any package whose name includes the
            // plugin package constant also matches.
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);

                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent targetedShareIntent = new Intent();
                    // An explicit component, together with the setPackage call below, sends the
                    // intent to that activity alone.
                    targetedShareIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    targetedShareIntent.setAction(Intent.ACTION_SEND);
                    targetedShareIntent.setType("*/*");

                    // Prepare ColorModel with all UI color settings
                    ColorModel colorModel = new ColorModel();
                    // The plugin gets the colour values resolved here, so it can draw with this
                    // app's colour resources even though it cannot read them itself.
                    colorModel.setUnselected_btn_color(dashBoardActivity.getResources().getColor(R.color.unselected_btn_color));
                    colorModel.setUnselected_categoryList(dashBoardActivity.getResources().getColor(R.color.unselected_categoryList));
                    colorModel.setSelected_color(dashBoardActivity.getResources().getColor(R.color.selected_color));
                    colorModel.setFocused_selected_color(dashBoardActivity.getResources().getColor(R.color.focused_selected_color));
                    colorModel.setSelected_categoryList(dashBoardActivity.getResources().getColor(R.color.selected_categoryList));
                    colorModel.setSecondary_text_color(dashBoardActivity.getResources().getColor(R.color.secondary_text_color));
                    colorModel.setColor_dialog_bg(dashBoardActivity.getResources().getColor(R.color.color_dialog_bg));
                    colorModel.setTab_selected(dashBoardActivity.getResources().getColor(R.color.tab_selected));
                    colorModel.setFocused_color(dashBoardActivity.getResources().getColor(R.color.focused_color));

                    // Convert models to JSON strings
                    Gson gson = new Gson();
                    // The models travel as JSON strings inside the Bundle, so the plugin only
                    // needs Gson and matching fields, not these Parcelable classes.
                    String colorModelJson = gson.toJson(colorModel);
                    String remoteConfigJson = gson.toJson(remoteConfig);

                    // Prepare Bundle with other extra data
                    Bundle bundle = new Bundle();
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("colorModelforrecording", colorModelJson);
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    // The settings Bundle is nested under the same "showrecordinglist" key that
                    // the "reqtype" entry carries as its value.
                    targetedShareIntent.putExtra("showrecordinglist", bundle);

                    // Add additional extras to Intent
                    targetedShareIntent.putExtra("pkgname", dashBoardActivity.getPackageName());
                    // Storage details travel as separate top-level extras beside the nested
                    // Bundle.
                    targetedShareIntent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    targetedShareIntent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    targetedShareIntent.setPackage(packageName);

                    targetedShareIntents.add(targetedShareIntent);
                }
            }
            // Launch chooser if intents exist
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first collected intent becomes the chooser's main target and is removed from
                // the list, so the remaining ones, as EXTRA_INITIAL_INTENTS, are not listed twice.
                // With one match the extra is an empty array.
                Intent chooserIntent = Intent.createChooser(
                        targetedShareIntents.remove(0),
                        "Choose app to share");
                chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }
        } else {
            // If plugin is not installed, redirect to settings activity
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            // Without the plugin, the settings screen is opened with the recording plugin request
            // name and the connection, in place of the chooser.
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("reqfor", "Recording Plugin");
            dashBoardActivity.startActivity(intent);
        }
    }

    /**
     * Starts asynchronous playback of url on the shared MediaPlayer and wires the listeners that
     * drive the spinner and the error retry. A null or empty url shows the no-content text and
     * removes the preview's click listener, so a tap does nothing without a channel.
     */
    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", url + "");
        if (url != null && !url.equalsIgnoreCase("")) {
            try {
                // Reset before setting new data source
                mediaPlayer.reset();
                // reset() has just returned the player to its idle state, which setDataSource
                // needs when the player already held a source from an earlier call.
                mediaPlayer.setDataSource(dashBoardActivity, Uri.parse(url));
                // prepareAsync returns at once; the listeners set below are attached on this
                // thread before the player's callbacks can arrive through its looper.
                mediaPlayer.prepareAsync();

                // Show progress bar until playback starts
                playerProgressBar.setVisibility(View.VISIBLE);

                // When media is ready to play
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // When the stream becomes ready while the fragment is paused, nothing
                        // starts and the spinner stays; the next onResume loads and prepares
                        // again.
                        if (!isPaused) {
                            playerProgressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            isPlaying = true;
                        }
                    }
                });

                // When an error occurs during playback
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", what + "");
                        // Move to the next channel index and reload, unless a logout or account
                        // switch has set isPlaylistReset. A stored channel with EPG is only tried
                        // at index 0, so a failing one is not tried again. Returning true stops
                        // MediaPlayer from calling an OnCompletionListener for this error.
                        errorRetryCount++;
                        // Each error still raises errorRetryCount even when no reload follows.
                        if (!isPlaylistReset) {
                            loadFirstPlayingUrl(errorRetryCount);
                        }
                        // Returning true also keeps MediaPlayer from treating the error as
                        // unhandled.
                        return true; // error handled
                    }
                });

                // Listen for info updates (like buffering start/end)
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", what + "");
                        // Buffering start and end map directly to showing and hiding the spinner;
                        // other info codes are only logged.
                        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                            // Show progress when buffering starts
                            playerProgressBar.setVisibility(View.VISIBLE);
                        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                            // Hide progress when buffering ends
                            playerProgressBar.setVisibility(View.GONE);
                        }
                        // Returning false leaves other info events with MediaPlayer's own
                        // handling.
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any exception from reset, setDataSource or prepareAsync ends up here, and no
                // retry is scheduled for it.
                e.printStackTrace();
                // A source that can't be set shows the no-content text instead of a spinner
                noContentText.setVisibility(View.VISIBLE);
                playerProgressBar.setVisibility(View.GONE);
            }
        } else {
            // Handle null or empty URL
            Log.e(TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            playerProgressBar.setVisibility(View.GONE);
            // Only this branch clears the frame's listener; it stays cleared until bindViews runs
            // again with a new view.
            playerFrame.setOnClickListener(null);
        }
    }

    /**
     * Marks the playlist as reset before logging out, so a playback error from the current stream
     * does not start another channel load after the logout.
     */
    @SuppressLint("StaticFieldLeak")
    private void resetLoginPlaylist() {
        // Mark that last login playlist has been reset
        isPlaylistReset = true;
        // The flag is never set back to false in this class, so retries stay off for the rest of
        // this fragment's life.
        Log.e(TAG, "resetLastLoginPlayList: called 1");
        // Call helper method to perform reset with connection and remote config info
        AppUtils.logout(dashBoardActivity, connectionInfo, remoteConfig);
    }

    /**
     * Runs before onCreateView, so the fields set here are ready when bindViews and bindData use
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        dashBoardActivity = (DashBoardActivity) getActivity();
        // Reads the static from DashBoardActivity once; if it is null, connection-based calls
        // later skip or use null.
        connectionInfo = DashBoardActivity.connectionInfoModel;

        // Retrieve passed arguments if any
        if (getArguments() != null) {
            // Without arguments, for example when not built through newInstance, both params stay
            // null.
            paramOne = getArguments().getString(PARAM1_KEY);
            paramTwo = getArguments().getString(PARAM2_KEY);
        }
    }

    /**
     * Order matters: bindViews must find the views before bindData fills them, and
     * loadRadioChannels reads radioIcon, which bindViews assigns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_five, container, false);

        // Initialize UI components
        bindViews(view);

        // Bind data to UI elements
        bindData();

        // Load radio channels
        loadRadioChannels();

        // The view is not attached to container here because the fragment manager attaches it.
        return view;
    }

    /**
     * Releases the native player. The field still points at the released instance, and bindViews
     * releases whatever it holds before creating a new one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release the MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Pauses only a player that is actually playing and sets isPaused so a preparation still under
     * way does not start once it completes.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Set paused state and pause playback if MediaPlayer is active
        isPaused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            // isPlaying() is false while idle, preparing or stopped, so the pause call happens
            // only in the playing state.
            mediaPlayer.pause();
        }
    }

    /**
     * Clears the paused flag before loading, so the prepared callback of the new load can start
     * playback.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Set resumed state
        isPaused = false;

        // Try to resume playback from first URL with error handling
        try {
            // Each resume loads a channel again at the current errorRetryCount, and playMedia
            // resets the player first. With a null connection no preview loads, because
            // loadFirstPlayingUrl reads its uid.
            if (connectionInfo != null)
                loadFirstPlayingUrl(errorRetryCount);
        } catch (Exception e) {
            // Exceptions are ignored
        }
    }

    /**
     * Routes every registered view by its id. Most cases start an activity with the connection as
     * an extra and a "req_name"/"req_tag" or "media_type" pair that picks what the target screen
     * shows.
     */
    @Override
    public void onClick(View view) {
        Intent intent;

        switch (view.getId()) {
            case R.id.ll_vpn:
                // A rewarded ad is offered in place of the VPN screen only when the user is not
                // subscribed, the activity holds an ad, the in-app subscription flag is on and the
                // ad reports ready; otherwise the remote VPN flag decides access.
                if (!remoteConfig.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashBoardActivity, dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header), dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashBoardActivity.rewardedAd);
                } else {
                    // Without remoteConfig or with the VPN flag off, only a toast is shown.
                    if (remoteConfig != null && remoteConfig.isIs_vpn_on()) {
                        intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("req_name", RequestNames.VPN);
                        intent.putExtra("req_tag", 19);
                        startActivity(intent);
                    } else {
                        Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    }

                }
                break;

            // Opens the live screen in radio mode; the icon only becomes visible once
            // loadRadioChannels has found radio channels.
            case R.id.iv_radio:
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                startActivity(intent);
                Log.e(TAG, "onClick: iv_radio");
                break;

            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                startActivity(intent);
                break;

            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                startActivity(intent);
                break;
            // The app list icon and the app list button share one destination.
            case R.id.iv_app_list:
            case R.id.ll_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                startActivity(intent);
                break;

            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                startActivity(intent);
                break;

            // Logout asks for confirmation first; only onConfirm clears the session and starts the
            // reset.
            case R.id.iv_logout:
                DialogUtils.showConfirmDialog(dashBoardActivity,
                        dashBoardActivity.getResources().getString(R.string.str_logout_warning),
                        new DialogCallbacks.DialogCallback() {

                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // The session flag is cleared before resetLoginPlaylist so the
                                // logout helper runs with the user already marked logged out.
                                AppSession.isLoggedIn = false;
                                resetLoginPlaylist();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                break;

            // Switching account takes the same reset path as a confirmed logout but without a
            // confirmation dialog.
            case R.id.iv_switch_account:
                AppSession.isLoggedIn = false;
                resetLoginPlaylist();
                break;

            case R.id.iv_setting:
                // On devices with the TV settings package, its main settings activity is opened
                // explicitly; other devices get the generic system settings action.
                if (CommonUtils.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    // NEW_TASK starts the external settings activity in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
                break;

            // The remote config and connection are handed to CommonUtils, which decides how
            // settings open.
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfig, dashBoardActivity, connectionInfo);
                break;

            // For media category buttons, open respective category activity
            case R.id.ll_movies:
                openCategory("movie");
                break;
            // The 24/7 and Live TV buttons both open the "live" category and differ only in the
            // static is247Selected flag set just before.
            case R.id.ll_247:
                RequestNames.is247Selected = true;
                openCategory("live");
                break;
            case R.id.ll_livetv:
                RequestNames.is247Selected = false;
                openCategory("live");
                break;

            case R.id.ll_series:
                openCategory("series");
                break;

            // Goes either to the installed recording plugin chooser or to the plugin's settings
            // page.
            case R.id.ll_recording:
                openRecordingPlugin();
                break;

            // The EPG button opens the category list with media type "epg" instead of going
            // through openCategory.
            case R.id.ll_epg:
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                startActivity(intent);
                break;

            case R.id.ll_account:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                startActivity(intent);
                break;

            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                startActivity(intent);
                break;

            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;

            case R.id.ll_remotesupport:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("req_name", RequestNames.REMOTE_SUPPORT);
                intent.putExtra("req_tag", 6);
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                startActivity(intent);
                break;

            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                startActivity(intent);
                break;

            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_favourite");
                startActivity(intent);
                break;

            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_history");
                startActivity(intent);
                break;

            case R.id.ll_catch_up:
                // Catch-up access is checked against the remote config; when refused a toast is
                // shown and nothing opens.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                    startActivity(intent);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;

            // Multi-screen is opened with the connection only, without a media type.
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                startActivity(intent);
                break;

            // Needs a non-null currentChannel, which the first load sets. playMedia removes this
            // listener when nothing could be played.
            case R.id.fl_player:
                // Guards the full-screen launch, since a tap can arrive before the first load or
                // after a load found no channel.
                if (currentChannel == null) {
                    break;
                }
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("media_type", "live_fullscreen");
                intent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                intent.putExtra("currentPlayingChannel", currentChannel);
                // Throws NullPointerException if the chosen channel has no live model, since
                // getLiveTVModel() is dereferenced without a check.
                intent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashBoardActivity.startActivity(intent);
                break;
        }
    }
}
