/*
 * Runs the dashboard screen: it fills a grid of menu tiles and icons, shows the account name,
 * expiry date and a notification ticker, and plays a muted-size live preview of one channel in a
 * TextureView. onCreate takes the host activity and the shared connection. onCreateView binds the
 * views and creates the MediaPlayer, applies remote-config visibility and the expiry date, then
 * looks up radio channels in the background. Each onResume calls loadChannel, which picks a
 * channel off the main thread and hands its stream URL to playMedia. A playback error bumps
 * retryCount and loads the next channel, while isPaused and isSwitchingAccount gate those player
 * callbacks. onClick routes every tile and icon click by view id.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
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
 * One click handler serves every tile and icon, so a new clickable view needs both a
 * setOnClickListener call in bindViews and a case in onClick. The host must be a
 * DashBoardActivity, because onCreate casts getActivity() to that type.
 */
public class DashboardFourFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back
     * into param1 and param2.
     */
    private static final String PARAM1_KEY = "param1";
    private static final String PARAM2_KEY = "param2";
    private static final String LOG_TAG = "DashboardFourFragment";

    private String param1;
    private String param2;

    private MastermindDashboardTextView liveTvView;
    private MastermindDashboardTextView moviesView;
    private MastermindDashboardTextView seriesView;
    private MastermindDashboardTextView epgView;
    private MastermindDashboardTextView recentView;
    private MastermindDashboardTextView favouriteView;
    private MastermindDashboardTextView settingsView;
    private ImageView refreshIcon;
    private ImageView wifiIcon;
    private TextView expireDateText;
    private MastermindDashboardTextView catchUpView;
    private ImageView logoutIcon;
    private ImageView appLogo;
    private MastermindDashboardTextView recordingView;
    private MastermindDashboardTextView multiScreenView;
    private TextView accountNameText;
    private TextView tickerTitleText;
    private TextView noContentText;
    private MarqueeView tickerText;
    private ImageView reminderIcon;
    private ImageView switchAccountIcon;
    private ImageView searchIcon;
    private ImageView settingIcon;
    private MastermindDashboardTextView vpnView;
    /**
     * Host activity taken in onCreate. It serves as the Context for database calls, strings,
     * resources and intents, so every later method depends on it having been set.
     */
    private DashBoardActivity dashboardActivity;
    /**
     * Copied once in onCreate from the static connection of the host activity. The fl_player click
     * reads that static field directly instead of this copy.
     */
    private ConnectionInfoModel connectionInfo;
    private MastermindDashboardTextView searchView;
    /**
     * Set in bindData from the application. It stays null until onCreateView runs, and the click
     * handlers read it afterwards.
     */
    private RemoteConfigModel remoteConfig;
    private ImageView appListIcon;
    private MastermindDashboardTextView appListView;
    private MastermindDashboardTextView accountView;
    private ImageView lockAppListIcon;
    private FrameLayout playerFrame;
    private RelativeLayout tickerLayout;


    // Media player
    private TextureView textureView;
    private MediaPlayer mediaPlayer;
    private ProgressBar progressBar;
    /**
     * Set to false when a channel load begins, and set to true only once the prepared listener has
     * actually started playback.
     */
    private boolean isPrepared = false;
    /**
     * Set by onPause and cleared by onResume. The prepared listener checks it so a stream that
     * finishes preparing while the fragment is paused does not start playing.
     */
    private boolean isPaused = false;
    /**
     * Channel index passed to loadChannel, and also the number of playback errors so far. At 0 the
     * last-played channel is tried. After one error it becomes 1, so the second channel of the
     * first category is loaded. onResume passes the current value, so after earlier errors a
     * resume keeps that index instead of returning to the last-played channel.
     */
    private int retryCount = 0;
    /**
     * Written on the background thread in loadChannel and read on the main thread by the fl_player
     * click. It stays null until a channel has been found.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Surface wrapped around the TextureView's texture. It is created when the texture becomes
     * available and released when the texture is destroyed.
     */
    private Surface previewSurface;
    /**
     * Becomes true only when the radio lookup in loadRadioChannels returns a non-empty list.
     */
    public boolean hasRadio = false;
    private ModelNotifications notifications;


    private ImageView radioIcon;

    /**
     * Set by switchAccount before logging out. The error listener then stops queuing further
     * channel loads.
     */
    public boolean isSwitchingAccount = false;

    /**
     * Replaced wholesale by the database result on the background thread, and may become null if
     * that lookup returns null.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    /**
     * Puts both values into the fragment's arguments bundle rather than into fields, so the
     * framework can restore them when it recreates the fragment.
     */
    public static DashboardFourFragment newInstance(String param1, String param2) {
        DashboardFourFragment fragment = new DashboardFourFragment();
        Bundle args = new Bundle();
        args.putString(PARAM1_KEY, param1);
        args.putString(PARAM2_KEY, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        dashboardActivity = (DashBoardActivity) getActivity();
        connectionInfo = DashBoardActivity.connectionInfoModel;
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            param1 = getArguments().getString(PARAM1_KEY);
            param2 = getArguments().getString(PARAM2_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard_four, container, false);
        // Order matters here. bindData sets visibility and text on views found by bindViews, and
        // the radio task shows radioIcon when it finishes. The first channel load is not started
        // here; it starts in onResume.
        bindViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    private void bindData() {
        // Loads the image registered under "app_logo" into the logo view, with logo_wide as the
        // fallback drawable.
        AppUtils.loadImage(dashboardActivity, "app_logo", appLogo, R.drawable.logo_wide);
        // May be null. In that case every visibility rule below is skipped and only the app-type
        // choice above applies.
        remoteConfig = MyApplication.getRemoteConfig();
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        // Case-insensitive match on this exact app type shows switch-account instead of logout.
        // When remote config is present, the rules below run later and override this choice.
        if (appType!=null && appType.equalsIgnoreCase("Example Player")) {
            switchAccountIcon.setVisibility(View.VISIBLE);
            logoutIcon.setVisibility(View.GONE);
        } else {
            switchAccountIcon.setVisibility(View.GONE);
            logoutIcon.setVisibility(View.VISIBLE);

        }
        // Shows a localized "unknown" label when the host has no connection.
        if(DashBoardActivity.connectionInfoModel!=null){
            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        }else{
            accountNameText.setText(dashboardActivity.getString(R.string.unknown));
        }
        // Each flag below simply switches one icon or tile between VISIBLE and GONE.
        if(remoteConfig!=null){
            if(remoteConfig.getRemind_me()){
                reminderIcon.setVisibility(View.VISIBLE);
            }else{
                reminderIcon.setVisibility(View.GONE);
            }
            if(remoteConfig.isShowWIFI()){
                wifiIcon.setVisibility(View.VISIBLE);
            }else{
                wifiIcon.setVisibility(View.GONE);
            }
            if(remoteConfig.isShowSettings()){
                settingIcon.setVisibility(View.VISIBLE);
            }else{
                settingIcon.setVisibility(View.GONE);

            }
            if(remoteConfig.isShowAppList()){
                appListView.setVisibility(View.VISIBLE);
            }else{
                appListView.setVisibility(View.GONE);
            }
            if (remoteConfig.isPrivate_menu()){
                lockAppListIcon.setVisibility(View.VISIBLE);

            }else{
                lockAppListIcon.setVisibility(View.GONE);
            }
            // The order matters: this rule overrides the app type check above, and multi-profile
            // below overrides this rule by forcing switch-account back on.
            if (CommonUtils.isLogoutMode(remoteConfig)) {
                switchAccountIcon.setVisibility(View.GONE);
                logoutIcon.setVisibility(View.VISIBLE);
            }else{
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
            // Multi-profile has the final say. Example: app type matches, logout mode is true and
            // multi-profile is false, so the logout icon ends up visible. If multi-profile is true
            // instead, switch-account is shown whatever the earlier rules decided.
            if (CustomLoginActivity.isMultiProfile(remoteConfig.getMulti_profile())) {
                switchAccountIcon.setVisibility(View.VISIBLE);
                logoutIcon.setVisibility(View.GONE);
            }
        }
        // Code-login accounts read the expiry date from the JSON stored on the connection,
        // synchronously. All other accounts load it from the database in the background.
        if(connectionInfo!=null){
            if (FetchDataActivity.isCodeLogin(connectionInfo)) {
                try {
                    Gson gson = new Gson();
                    ModelServerinfo modelServerinfo = gson.fromJson(connectionInfo.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The expiry is stored in seconds, so it is multiplied by 1000 to get
                            // milliseconds. Example: "1700000000" becomes 1700000000000 ms before
                            // formatting. A non-numeric string throws NumberFormatException and
                            // falls into the catch, which shows N/A.
                            long timestampLong = Long.parseLong(modelServerinfo.getUserInfo().getExpDate());
                            String formattedDate = CommonUtils.formatDate(timestampLong * 1000L,"dd MMM yyyy");
                            expireDateText.setText(formattedDate);
                            Log.e(LOG_TAG, "bindData: exp date: "+formattedDate );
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
                // Runs asynchronously, so the expiry text keeps its layout value until the
                // database read finishes.
                loadExpiryDate();
            }
        }
        // Runs last because it reads remoteConfig, which was assigned earlier in this method.
        bindNotificationTicker();

    }

    /**
     * Finds every view, creates the preview MediaPlayer with its surface listener, sets tile
     * content and focus listeners, and registers this fragment as the click listener. It runs on
     * every onCreateView, so it may run more than once for one fragment instance.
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
        tickerLayout =  view.findViewById(R.id.rl_tickerinfo);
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
        // Hidden at first. playMedia shows it only when no URL was found or the data source could
        // not be set.
        noContentText.setVisibility(View.GONE);
        tickerText = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogo = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        progressBar = view.findViewById(R.id.progressBar_player);

        // Initialize MediaPlayer. A player of an earlier view of this fragment is released first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();

        // The texture becomes available asynchronously once the TextureView is attached. The
        // player is handed a Surface only at that point, so video has no output until then even if
        // preparation is already under way.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    // A new Surface is made for each texture that becomes available.
                    // onSurfaceTextureDestroyed releases it.
                    previewSurface = new Surface(surface);
                    mediaPlayer.setSurface(previewSurface);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // The Surface made above is released here, and returning true tells TextureView
                // to release the SurfaceTexture itself.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {}

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {}
        });

        // Radio icon
        radioIcon = view.findViewById(R.id.iv_radio);
        // Every icon in this fragment gets the same focus listener with the same 1.7f factor.
        radioIcon.setOnFocusChangeListener(new FocusScaleListener(radioIcon, 1.7f));

        // Each tile receives a localized label, a number, a drawable and a pixel size taken from a
        // dimension resource. The recent, favourite and search tiles pass 0 instead of a
        // dimension.
        liveTvView.setContent(dashboardActivity.getString(R.string.str_dashboard_live_tv), 17, R.drawable.new_ic_tv, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesView.setContent(dashboardActivity.getString(R.string.str_dashboard_movie), 17, R.drawable.new_ic_movies, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        seriesView.setContent(dashboardActivity.getString(R.string.str_dashboard_series), 17, R.drawable.new_ic_series, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        vpnView.setContent(dashboardActivity.getString(R.string.str_dashboard_vpn), 17, R.drawable.ic_settings_vpn_svg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        appListView.setContent(dashboardActivity.getString(R.string.str_dashboard_app_list), 17, R.drawable.ic_settings_app, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        epgView.setContent(dashboardActivity.getString(R.string.str_dashboard_epg), 17, R.drawable.new_ic_epg, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentView.setContent(dashboardActivity.getString(R.string.str_dashboard_recents), 17, R.drawable.new_ic_history, 0);
        favouriteView.setContent(dashboardActivity.getString(R.string.str_dashboard_favourites), 15, R.drawable.new_ic_favourites, 0);
        settingsView.setContent(dashboardActivity.getString(R.string.str_dashboard_settings), 17, R.drawable.new_ic_settings, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        catchUpView.setContent(dashboardActivity.getString(R.string.str_dashboard_catch_up), 17, R.drawable.new_ic_catch_up, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingView.setContent(dashboardActivity.getString(R.string.str_dashboard_recording), 15, R.drawable.new_ic_recording, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_20));
        multiScreenView.setContent(dashboardActivity.getString(R.string.str_dashboard_multi_screen), 17, R.drawable.new_ic_multi_screen, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchView.setContent(dashboardActivity.getString(R.string.str_search), 17, R.drawable.ic_search_svg, 0);
        accountView.setContent(dashboardActivity.getString(R.string.settings_acc), 17, R.drawable.ic_dashboard_acc_info, (int) dashboardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));

        reminderIcon = view.findViewById(R.id.iv_reminder_list);
        reminderIcon.setOnFocusChangeListener(new FocusScaleListener(reminderIcon, 1.7f));
        // The reminder icon is found and wired here, apart from the block below, because it is
        // bound after the tiles are filled.
        reminderIcon.setOnClickListener(this);

        appListIcon.setOnFocusChangeListener(new FocusScaleListener(appListIcon, 1.7f));
        searchIcon.setOnFocusChangeListener(new FocusScaleListener(searchIcon, 1.7f));
        settingIcon.setOnFocusChangeListener(new FocusScaleListener(settingIcon, 1.7f));
        wifiIcon.setOnFocusChangeListener(new FocusScaleListener(wifiIcon, 1.7f));
        refreshIcon.setOnFocusChangeListener(new FocusScaleListener(refreshIcon, 1.7f));
        logoutIcon.setOnFocusChangeListener(new FocusScaleListener(logoutIcon, 1.7f));
        switchAccountIcon.setOnFocusChangeListener(new FocusScaleListener(switchAccountIcon, 1.7f));
        lockAppListIcon.setOnFocusChangeListener(new FocusScaleListener(lockAppListIcon, 1.7f));

        // Every view registered below must have a matching case in onClick. Any other id reaching
        // onClick falls to the default case and is ignored.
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
        playerFrame.setOnClickListener(this);
        radioIcon.setOnClickListener(this);
        // Gives initial D-pad focus to the live TV tile.
        liveTvView.requestFocus();
    }

    /**
     * Shows the ticker only when a notification model is stored and remote config enables the
     * dashboard ticker. Otherwise the whole ticker layout is hidden.
     */
    private void bindNotificationTicker() {
        Gson gson = new Gson();
        // The stored value is JSON. Gson returns null for a null or empty string, which takes the
        // hidden branch below.
        notifications = gson.fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notifications != null && remoteConfig.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notifications.getTitle());
            tickerText.setText(notifications.getMsg());
            // Scrolling starts only after the message text has been set.
            tickerText.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }



    /**
     * Loads a channel for the preview player and then plays it. The index is used when no
     * channel was played before, and for each retry after an error.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannel(int index) {
        new BackgroundTask<Void, Void>() {
            String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread, so the spinner appears before any database
                // work begins.
                progressBar.setVisibility(View.VISIBLE);
                isPrepared = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Live channels are fetched only to find the first category. The channel itself
                // comes from the category query below.
                List<LiveChannelModel> liveCategoryList = DatabaseHelper.getInstance(dashboardActivity).getLiveChannels(connectionInfo.getUid(), true, "live");
                LiveChannelWithEpgModel liveChannelWithEpgModel = DatabaseHelper.getInstance(dashboardActivity).getLastPlayedChannel(connectionInfo.getUid());
                // A last-played channel is tried first. Retries pass a higher index, which then
                // picks a channel of the first category.
                if (liveChannelWithEpgModel == null || index > 0) {
                    // Nothing played before, or a retry: take the channel at the given index of the first category
                    currentChannel = null;
                    if (liveCategoryList != null && !liveCategoryList.isEmpty()) {
                        // Reads the channels, with EPG, of the first category by its name. A retry
                        // index therefore always walks this one category.
                        List<LiveChannelWithEpgModel> liveChannelList = DatabaseHelper.getInstance(dashboardActivity).getChannelsWithEpg(connectionInfo.getUid(), liveCategoryList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));
                        // An index past the end of the list leaves no channel, so the preview
                        // shows its empty state and the retries end.
                        if (liveChannelList != null && liveChannelList.size() > index) {
                            currentChannel = liveChannelList.get(index);
                        } else {
                            Log.e(LOG_TAG, "doInBackground: no data available liveChannelList");
                        }
                    } else {
                        Log.e(LOG_TAG, "doInBackground: no data available live_list");
                    }
                } else {
                    currentChannel = liveChannelWithEpgModel;
                }
                if (currentChannel != null) {
                    LiveChannelModel live_tvModel = currentChannel.getLiveTVModel();
                    if (live_tvModel != null) {
                        // A stream id that already contains "http" is used as a complete URL. Any
                        // other id is turned into a "live" URL with the "ts" extension for this
                        // connection.
                        streamUrl = live_tvModel.getStream_id().contains("http") ? live_tvModel.getStream_id()
                                : AppUtils.buildStreamUrl(dashboardActivity, connectionInfo, "live", live_tvModel.getStream_id(), "ts");
                    }
                } else {
                    Log.e(LOG_TAG, "doInBackground: liveChannelWithEpgModel is null");
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the main thread. streamUrl stays null when no channel or model was
                // found, which sends playMedia into its empty-state branch. Example: index 2 with
                // a category of 2 channels leaves streamUrl null.
                playMedia(streamUrl);
            }
        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        // Runs the radio query off the main thread and decides the radio icon in onPostExecute on
        // the main thread.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = DatabaseHelper.getInstance(dashboardActivity)
                        .getRadioChannels();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(radioChannels!=null){
                    // Only a non-empty list changes the icon. An empty or null result leaves
                    // whatever visibility the layout set.
                    if(!radioChannels.isEmpty()){
                        hasRadio=true;
                        radioIcon.setVisibility(View.VISIBLE);
                    }else{
                        hasRadio = false;
                        Log.e(LOG_TAG, "onPostExecute: getradiochannel is   empty:" );
                    }
                }else{
                    hasRadio = false;
                    Log.e(LOG_TAG, "onPostExecute: getradiochannel is null" );
                }
            }
        }.execute();
    }
    @SuppressLint("StaticFieldLeak")
    private void loadExpiryDate() {
        new BackgroundTask<Void, Void>() {
            XstreamUserInfoModel xstreamUserInfoModel;
            String expiry_date;
            @Override
            public Void doInBackground(Void... voids) {
                // Depending on remote config, the user info is looked up under the parent profile
                // id instead of this connection's own uid.
                if( AppUtils.useParentProfile(remoteConfig)){
                    xstreamUserInfoModel =  DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getParent_profile_id());
                }else{
                    xstreamUserInfoModel =  DatabaseHelper.getInstance(dashboardActivity).getXstreamUserInfo(connectionInfo.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // When no user info is stored, the expiry text is left unchanged.
                if(xstreamUserInfoModel!=null){
                    // A null or empty expiry means no end date, so the unlimited label is shown. A
                    // set value is in seconds and is multiplied by 1000, just as in the code-login
                    // path.
                    if (xstreamUserInfoModel != null && xstreamUserInfoModel.getExpiry_date() != null && !xstreamUserInfoModel.getExpiry_date().equalsIgnoreCase("")) {
                        expiry_date = CommonUtils.formatDate(Long.parseLong(xstreamUserInfoModel.getExpiry_date()) * 1000L, "dd MMM yyyy");
                    } else {
                        expiry_date = dashboardActivity.getString(R.string.str_unlimited);
                    }
                    CommonUtils.log("expire123_", String.valueOf(expiry_date));
                    // formatDate can give an empty result, and in that case the unlimited label is
                    // shown as well.
                    if (!TextUtils.isEmpty(expiry_date)) {
                        expireDateText.setText(expiry_date);
                    } else {
                        expireDateText.setText(  dashboardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }



    @SuppressLint("StaticFieldLeak")
    private void openMediaSection(final String mediaType) {
        CommonUtils.openCategory(dashboardActivity, connectionInfo, mediaType);
    }

    /**
     * If the recording plugin is installed, sends it a request to show its recording list through
     * a chooser. Otherwise it opens the settings page for the recording plugin.
     */
    private void shareRecordingList() {
        if (CommonUtils.isPackageInstalled(dashboardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<>();
            PackageManager pm = dashboardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that accepts a send of any MIME type. Only those whose package
            // name contains the plugin package are kept below.
            List<android.content.pm.ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                android.content.pm.ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // This is a substring match, so any package whose name contains the plugin package
                // qualifies.
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    // Each intent is explicit, naming both the package and the activity found
                    // above, so it reaches only that activity.
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    Gson gson = new Gson();
                    // The remote config and the theme colors travel as JSON strings inside one
                    // bundle, together with the request type and the current background image.
                    String json_rc = gson.toJson(remoteConfig);
                    Bundle objbundle = new Bundle();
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
                    String json_cc = gson.toJson(colorModel);
                    objbundle.putString("colorModelforrecording", json_cc);
                    objbundle.putString("remoteConfigModelforrecording", json_rc);
                    objbundle.putString("reqtype", "showrecordinglist");
                    objbundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", objbundle);
                    // Also passes whether OTG storage is selected, this app's package name and the
                    // stored recording path, so the plugin knows where recordings are kept.
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("pkgname", dashboardActivity.getPackageName());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            // Empty only when no activity of the plugin accepted the send query. Nothing is
            // started in that case.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first intent becomes the chooser's main target, and the rest are offered
                // through EXTRA_INITIAL_INTENTS. With one match, the extra array is empty.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                dashboardActivity.startActivity(chooserIntent);
            }
        } else {
            Intent intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfo);
            dashboardActivity.startActivity(intent);
        }
    }



    /**
     * Starts asynchronous playback of the given URL on the shared player, or shows the empty state
     * when the URL is null or empty.
     */
    private void playMedia(String media_url) {
        CommonUtils.log("groupList123_url", String.valueOf(media_url));
        if (media_url != null && !media_url.equalsIgnoreCase("")) {
            try {
                // reset returns the player to the Idle state from any state, and setDataSource is
                // accepted only in that state. Without it, a second channel load would fail on a
                // player that already has a source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dashboardActivity, Uri.parse(media_url));
                // prepareAsync returns at once. The listeners set just below are called later, on
                // the looper of the thread that created the player.
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(mp -> {
                    // If the fragment paused during preparation, playback does not start and the
                    // spinner stays up. onResume then loads the channel again.
                    if (!isPaused) {
                        progressBar.setVisibility(View.GONE);
                        mediaPlayer.start();
                        isPrepared = true;
                    }
                });
                // On a playback error move on to the next channel of the category
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    CommonUtils.log("groupList123_error", String.valueOf(what));
                    // Example: the last-played channel fails at retryCount 0, so retryCount
                    // becomes 1 and loadChannel(1) picks the second channel of the first category.
                    // Each further error moves one channel on, until the index passes the end of
                    // the list.
                    retryCount++;
                    if (!isSwitchingAccount) {
                        loadChannel(retryCount);
                    }
                    // Returning true marks the error as handled, so the player does not go on to
                    // call a completion listener.
                    return true;
                });

                mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                    CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                    // The spinner follows buffering stalls during playback, appearing at buffering
                    // start and hiding at buffering end.
                    if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                        progressBar.setVisibility(View.GONE);
                    }
                    return false;
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A source that can't be set shows the empty state instead of a spinner.
                noContentText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            Log.e(LOG_TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // Removing the listener means clicks on the empty preview no longer open the
            // fullscreen player.
            playerFrame.setOnClickListener(null);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void switchAccount() {
        isSwitchingAccount = true;
        AppUtils.logout(dashboardActivity, connectionInfo, remoteConfig);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player for good. bindViews releases an earlier player itself when the view
        // is rebuilt.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set before pausing, so a preparation that finishes later does not start playback.
        isPaused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before loading, so the new channel's prepared listener is allowed to start
        // playback.
        isPaused = false;

        try {
            // The preview is reloaded on every resume, which includes the first one after
            // onCreateView, using the current retry index.
            loadChannel(retryCount);
        } catch (Exception e) {
        }



    }


    @Override
    public void onClick(View v) {
        // Cases that break leave a ready intent for the startActivity call at the end. Cases that
        // return either start their own activity, show a dialog or toast, or do nothing.
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            case R.id.iv_app_list:
            case R.id.ll_app_list:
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
            case R.id.ll_multi_screen:
                intent = new Intent(dashboardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                break;
            case R.id.iv_switch_account:
                // The session flag is cleared before logging out. Unlike the logout icon,
                // switching accounts asks for no confirmation.
                AppSession.isLoggedIn=false;
                switchAccount();
                return;
            case R.id.iv_logout:
                // Logout happens only after the user confirms. Cancel just dismisses the dialog.
                DialogUtils.showConfirmDialog(dashboardActivity,
                        dashboardActivity.getResources().getString(R.string.str_logout_warning), new DialogCallbacks.DialogCallback() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AppSession.isLoggedIn=false;
                                switchAccount();
                            }

                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                return;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.iv_setting:
                // The TV settings app is opened directly when installed, and the generic system
                // settings action is used otherwise.
                if (CommonUtils.isPackageInstalled(dashboardActivity, "com.android.tv.settings")) {
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.iv_search:
            case R.id.ll_search:
                intent = new Intent(dashboardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.ll_account:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                break;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashboardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            case R.id.ll_vpn:
                // An unsubscribed user with a ready rewarded ad and in-app subscription status
                // enabled sees the rewarded-ad dialog instead, and the VPN page does not open.
                if (!remoteConfig.isIs_subscribed() && dashboardActivity.rewardedAd != null && dashboardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashboardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashboardActivity, dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashboardActivity.getString(R.string.str_rewarded_unlock_vpn_text), dashboardActivity.rewardedAd);
                    return;
                }
                // The VPN page opens only when remote config turns VPN on. Otherwise a
                // no-permission toast is shown.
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
            case R.id.ll_settings:
                // Settings opening is left to CommonUtils, which receives the remote config and
                // the connection.
                CommonUtils.openSettings(remoteConfig, dashboardActivity, connectionInfo);
                return;
            case R.id.ll_recording:
                shareRecordingList();
                return;
            case R.id.iv_radio:
                intent = new Intent(dashboardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "radio_streams");
                break;
            case R.id.iv_reminder_list:
                Log.e(LOG_TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashboardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "catch_up");
                break;
            case R.id.ll_livetv:
                openMediaSection("live");
                return;
            case R.id.ll_movies:
                openMediaSection("movie");
                return;
            case R.id.ll_series:
                openMediaSection("series");
                return;
            case R.id.fl_player:
                // The fullscreen player reopens the preview channel and its category. Until a
                // channel is loaded there is none to open, and the click listener is removed when
                // no URL was found.
                if (currentChannel == null) {
                    return;
                }
                Intent liveTVIntent = new Intent(dashboardActivity, LiveTVActivity.class);
                liveTVIntent.putExtra("media_type", "live_fullscreen");
                liveTVIntent.putExtra("connectionInfoModel", DashBoardActivity.connectionInfoModel);
                liveTVIntent.putExtra("currentPlayingChannel", currentChannel);
                // The category name is taken from the channel's model, so the fullscreen screen
                // opens in the same group as the preview.
                liveTVIntent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashboardActivity.startActivity(liveTVIntent);
                return;
            case R.id.ll_epg:
                intent = new Intent(dashboardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("media_type", "epg");
                break;
            case R.id.ll_catch_up:
                // Catch-up access is decided from remote config. When it is denied, a
                // no-permission toast replaces navigation.
                if (CommonUtils.isCatchUpAllowed(remoteConfig)) {
                    intent = new Intent(dashboardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfo);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashboardActivity, dashboardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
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
            // Ids without a case are ignored, so no intent is started.
            default:
                return;
        }
        // Started through the fragment rather than the activity, with whichever intent the
        // matching case built.
        startActivity(intent);
    }
}
