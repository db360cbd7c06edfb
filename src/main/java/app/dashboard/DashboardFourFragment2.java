/*
 * Builds a dashboard screen of tiles and icons that open the app's other screens, along with a
 * small live-TV preview player, the account name and expiry date, and a scrolling notification
 * ticker. onCreate takes the host activity and its static connection. onCreateView finds and wires
 * the views, fills them from remote config and stored data, then starts a background lookup of
 * radio channels. Each onResume loads a preview channel off the main thread and passes its stream
 * URL to playMedia; each playback error increments errorCount and loads again, so retries step
 * along the channels of the first live category. onClick routes the clicked view's id to an
 * Intent, a dialog, a helper call or nothing.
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
 * Implements OnClickListener itself, so the single onClick switch below serves every view that
 * initViews registers with setOnClickListener(this).
 */
public class DashboardFourFragment2 extends Fragment implements View.OnClickListener {

    private static final String TAG = "DashboardFourFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SevenDashboardTextView liveTvButton;
    private SevenDashboardTextView moviesButton;
    private SevenDashboardTextView seriesButton;
    private SevenDashboardTextView epgButton;
    private SevenDashboardTextView recentButton;
    private SevenDashboardTextView favouriteButton;
    private SevenDashboardTextView settingsButton;
    private SevenDashboardTextView catchUpButton;
    private SevenDashboardTextView recordingButton;
    private SevenDashboardTextView searchButton;
    private SevenDashboardTextView multiScreenButton;
    /**
     * Only one of switchAccountImage and logoutImage is left visible, chosen in bindData.
     */
    private ImageView switchAccountImage, reminderImage;
    private ImageView searchImage;
    private ImageView settingImage;
    private ImageView logoutImage;
    private ImageView radioImage;
    private ImageView refreshImage;
    private ImageView wifiImage;
    private LinearLayout accountLayout;
    private LinearLayout playlistLayout;
    private TextView accountNameText;
    private TextView expireDateText;
    private TextView tickerTitleText;
    private RelativeLayout tickerLayout;
    private MarqueeView tickerMarquee;
    private ImageView lockAppListImage;
    private ImageView appListImage;
    private ImageView appLogoImage;
    /**
     * Clicking the frame opens the preview channel full screen; playMedia removes this listener
     * when there is no stream to play.
     */
    private FrameLayout playerFrame;
    private ProgressBar progressBar;
    private RemoteConfigModel remoteConfigModel;
    private ConnectionInfoModel connectionInfoModel;
    private ModelNotifications notificationModel;
    private DashBoardActivity dashBoardActivity;
    private String mParam1;
    private String mParam2;
    private TextureView textureView;
    /**
     * One player per created view, made in initViews and released in onDestroy; it is reused for
     * each new channel through reset in playMedia.
     */
    private MediaPlayer mediaPlayer;
    private TextView noContentText;
    /**
     * Written in loadChannel's background step and read by the fl_player click, so it holds
     * whichever channel the last load picked, or null if none was found.
     */
    private LiveChannelWithEpgModel currentChannel;
    /**
     * Wraps the TextureView's SurfaceTexture so the player can draw into it; released when that
     * texture is destroyed.
     */
    private Surface previewSurface;
    /**
     * Cleared before each channel load and set once the player starts.
     */
    private boolean playing = false;
    /**
     * True between onPause and onResume; onPrepared checks it so that a stream finishing
     * preparation while the screen is paused does not start.
     */
    private boolean paused = false;

    /**
     * Counts playback errors and doubles as the index of the next channel to try. onResume passes
     * it too, so after a resume the load continues from the channel after the last failure rather
     * than the last-played one.
     */
    private int errorCount = 0;
    /**
     * Set by loadRadioChannels once the lookup finishes; false until then.
     */
    public boolean radioAvailable = false;

    /**
     * Set by logout; while true, a playback error no longer triggers another channel load.
     */
    public boolean switchingAccount = false;
    /**
     * Replaced wholesale by the database result in loadRadioChannels.
     */
    private List<LiveChannelModel> radioChannels = new ArrayList<>();

    public DashboardFourFragment2() {
        // Required empty public constructor
    }

    /**
     * Fills the views from remote config, prefs and the connection. It needs initViews to have run
     * first, since every view it touches is found there. Visibility rules are applied in order and
     * later ones win: app type first, then logout mode, then multi-profile. For example, with
     * remote config present, logout mode on and multi-profile on, the switch-account icon ends up
     * shown and the logout icon hidden.
     */
    private void bindData() {
        AppUtils.loadImage(dashBoardActivity, "app_logo", appLogoImage, R.drawable.logo_wide);

        remoteConfigModel = MyApplication.getRemoteConfig();
        String appType = MyApplication.getInstance().getPrefManager().getAppType();
        // When the stored app type matches a fixed name, ignoring case, the switch-account icon is
        // shown; any other or null type shows logout instead. Remote config below can override
        // this.
        if (appType!=null && appType.equalsIgnoreCase("Purple IPTV")) {
            switchAccountImage.setVisibility(View.VISIBLE);
            logoutImage.setVisibility(View.GONE);
        } else {
            switchAccountImage.setVisibility(View.GONE);
            logoutImage.setVisibility(View.VISIBLE);
        }
        // Reads the activity's static connection directly rather than the field copied in
        // onCreate; with no connection the name falls back to the unknown string.
        if (DashBoardActivity.connectionInfoModel != null) {

            accountNameText.setText(DashBoardActivity.connectionInfoModel.getFriendly_name());
        } else {
            accountNameText.setText(dashBoardActivity.getString(R.string.unknown));
        }
        // With no remote config, these icons keep whatever visibility they had, and the icon
        // choice above stays as the app type set it.
        if (remoteConfigModel != null) {
            //visible if enable
            if (remoteConfigModel.getRemind_me()) {
                reminderImage.setVisibility(View.VISIBLE);
            } else {
                reminderImage.setVisibility(View.GONE);
            }

            if (remoteConfigModel.isShowWIFI()) {
                wifiImage.setVisibility(View.VISIBLE);
            } else {
                wifiImage.setVisibility(View.GONE);
            }

            if (remoteConfigModel.isShowSettings()) {
                settingImage.setVisibility(View.VISIBLE);
            } else {
                settingImage.setVisibility(View.GONE);
            }

            if (remoteConfigModel.isShowAppList()) {
                appListImage.setVisibility(View.VISIBLE);
            } else {
                appListImage.setVisibility(View.GONE);
            }
            if (remoteConfigModel.isPrivate_menu()) {
                lockAppListImage.setVisibility(View.VISIBLE);
            } else {
                lockAppListImage.setVisibility(View.GONE);
            }
            // Overrides the app-type choice made at the top of this method.
            if (CommonUtils.isLogoutMode(remoteConfigModel)) {
                switchAccountImage.setVisibility(View.GONE);
                logoutImage.setVisibility(View.VISIBLE);
            } else {
                switchAccountImage.setVisibility(View.VISIBLE);
                logoutImage.setVisibility(View.GONE);
            }
            // Checked last, so multi-profile shows the switch-account icon even in logout mode.
            if (CustomLoginActivity.isMultiProfile(remoteConfigModel.getMulti_profile())) {
                switchAccountImage.setVisibility(View.VISIBLE);
                logoutImage.setVisibility(View.GONE);
            }
        }

        // With no connection the expiry text is left untouched.
        if (connectionInfoModel != null) {
            //check if connection info is not null
            if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                try {
                    ModelServerinfo modelServerinfo = new Gson().fromJson(connectionInfoModel.getCodelogindata(), ModelServerinfo.class);
                    if (modelServerinfo != null) {
                        if (modelServerinfo.getUserInfo() != null && modelServerinfo.getUserInfo().getExpDate() != null) {
                            // The stored expiry is in seconds and formatDate takes milliseconds,
                            // so 1,000,000 seconds becomes 1,000,000,000 ms before formatting.
                            String expDate = CommonUtils.formatDate(Long.parseLong(modelServerinfo.getUserInfo().getExpDate()) * 1000L, "dd MMM yyyy");
                            expireDateText.setText(expDate);
                            Log.e(TAG, "bindData: exp date: " + expDate);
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
                loadExpireDate();
            }
        }

        // Runs after remoteConfigModel is assigned above, since bindTicker reads that field.
        bindTicker();
    }

    /**
     * Finds every view, creates the player and attaches the texture listener, sets each tile's
     * label and icon, adds focus listeners and click handling, and gives the Live TV tile initial
     * focus.
     */
    private void initViews(View view) {
        liveTvButton = view.findViewById(R.id.ll_livetv);
        moviesButton = view.findViewById(R.id.ll_movies);
        seriesButton = view.findViewById(R.id.ll_series);
        epgButton = view.findViewById(R.id.ll_epg);
        recentButton = view.findViewById(R.id.ll_recent);
        favouriteButton = view.findViewById(R.id.ll_favourite);
        settingsButton = view.findViewById(R.id.ll_settings);
        catchUpButton = view.findViewById(R.id.ll_catch_up);
        recordingButton = view.findViewById(R.id.ll_recording);
        multiScreenButton = view.findViewById(R.id.ll_multi_screen);
        searchButton = view.findViewById(R.id.ll_search);
        accountLayout = view.findViewById(R.id.ll_account);
        playlistLayout = view.findViewById(R.id.llplaylist);
        tickerLayout = view.findViewById(R.id.rl_tickerinfo);
        lockAppListImage = view.findViewById(R.id.iv_lock_app_list);
        appListImage = view.findViewById(R.id.iv_app_list);
        switchAccountImage = view.findViewById(R.id.iv_switch_account);
        logoutImage = view.findViewById(R.id.iv_logout);
        searchImage = view.findViewById(R.id.iv_search);
        settingImage = view.findViewById(R.id.iv_setting);
        refreshImage = view.findViewById(R.id.iv_refresh);
        wifiImage = view.findViewById(R.id.iv_wifi);

        accountNameText = view.findViewById(R.id.tv_account_name);
        tickerTitleText = view.findViewById(R.id.txt_tickertitle);
        tickerMarquee = view.findViewById(R.id.txttickertext);
        expireDateText = view.findViewById(R.id.tv_expire_date);
        appLogoImage = view.findViewById(R.id.app_logo);
        playerFrame = view.findViewById(R.id.fl_player);
        textureView = view.findViewById(R.id.texture_view);
        noContentText = view.findViewById(R.id.txt_no_content);
        noContentText.setVisibility(View.GONE);
        reminderImage = view.findViewById(R.id.iv_reminder_list);
        // The reminder icon gets its focus and click handlers here, right after lookup, separate
        // from the other icons further down.
        reminderImage.setOnFocusChangeListener(new FocusScaleListener(reminderImage, 1.7f));
        reminderImage.setOnClickListener(this);
        progressBar = view.findViewById(R.id.progressBar_player);
        // A player of an earlier view of this fragment is released before the new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The player exists before the texture listener is set, so onSurfaceTextureAvailable finds
        // it when the texture becomes ready.
        mediaPlayer = new MediaPlayer();
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Output goes to the texture only once it exists; a stream that is already
                // preparing gets the surface when this callback fires.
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
                // The Surface made above is released, and returning true lets the view release
                // the SurfaceTexture.
                if (previewSurface != null) {
                    previewSurface.release();
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        radioImage = view.findViewById(R.id.iv_radio);
        radioImage.setOnFocusChangeListener(new FocusScaleListener(radioImage, 1.7f));

        // Each tile gets its label, centred gravity, icon and an icon size taken from the same
        // dimension resource, cast from the float that getDimension returns to int.
        liveTvButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_live_tv), Gravity.CENTER, R.drawable.new_ic_tv, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        moviesButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_movie), Gravity.CENTER, R.drawable.new_ic_movies, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        seriesButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_series), Gravity.CENTER, R.drawable.new_ic_series, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        epgButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_epg), Gravity.CENTER, R.drawable.new_ic_epg, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recentButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_recents), Gravity.CENTER, R.drawable.new_ic_history, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        favouriteButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_favourites), Gravity.CENTER, R.drawable.new_ic_favourites, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        settingsButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_settings), Gravity.CENTER, R.drawable.new_ic_settings, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        catchUpButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_catch_up), Gravity.CENTER, R.drawable.new_ic_catch_up, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        recordingButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_recording), Gravity.CENTER, R.drawable.new_ic_recording, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        multiScreenButton.setContent(dashBoardActivity.getString(R.string.str_dashboard_multi_screen), Gravity.CENTER, R.drawable.new_ic_multi_screen, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));
        searchButton.setContent(dashBoardActivity.getString(R.string.str_search), Gravity.CENTER, R.drawable.ic_search_svg, (int) dashBoardActivity.getResources().getDimension(R.dimen.dashboard_image_size_mastermind_30));


        appListImage.setOnFocusChangeListener(new FocusScaleListener(appListImage, 1.7f));
        searchImage.setOnFocusChangeListener(new FocusScaleListener(searchImage, 1.7f));
        settingImage.setOnFocusChangeListener(new FocusScaleListener(settingImage, 1.7f));
        wifiImage.setOnFocusChangeListener(new FocusScaleListener(wifiImage, 1.7f));
        refreshImage.setOnFocusChangeListener(new FocusScaleListener(refreshImage, 1.7f));
        logoutImage.setOnFocusChangeListener(new FocusScaleListener(logoutImage, 1.7f));
        switchAccountImage.setOnFocusChangeListener(new FocusScaleListener(switchAccountImage, 1.7f));
        lockAppListImage.setOnFocusChangeListener(new FocusScaleListener(lockAppListImage, 1.7f));

        // Every clickable view routes to this fragment's onClick, including the radio icon and the
        // player frame.
        accountLayout.setOnClickListener(this);
        playlistLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveTvButton.setOnClickListener(this);
        moviesButton.setOnClickListener(this);
        seriesButton.setOnClickListener(this);
        epgButton.setOnClickListener(this);
        favouriteButton.setOnClickListener(this);
        catchUpButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        multiScreenButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        switchAccountImage.setOnClickListener(this);
        searchImage.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        wifiImage.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        logoutImage.setOnClickListener(this);
        appListImage.setOnClickListener(this);
        lockAppListImage.setOnClickListener(this);
        playerFrame.setOnClickListener(this);
        radioImage.setOnClickListener(this);

        // Focus starts on the Live TV tile, so key navigation begins there.
        liveTvButton.requestFocus();
    }


    /**
     * Parses the stored notification JSON from prefs. The ticker shows only when that parses to a
     * model and remote config enables the dashboard ticker; otherwise it is hidden. When the model
     * is null, short-circuiting means the config flag is never read.
     */
    private void bindTicker() {
        notificationModel = new Gson().fromJson(MyApplication.getInstance().getPrefManager().getStoreNotificationModel(), ModelNotifications.class);
        if (notificationModel != null && remoteConfigModel.getDashbord_ticker()) {
            tickerLayout.setVisibility(View.VISIBLE);
            tickerTitleText.setText(notificationModel.getTitle());
            tickerMarquee.setText(notificationModel.getMsg());
            tickerMarquee.startScroll();
        } else {
            tickerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Picks a channel in the background and plays it on the main thread. Position 0 plays the
     * last-played channel when there is one; otherwise, and for any position above 0, it takes
     * that index in the channel list of the first live category. For example, position 2 gives the
     * third channel, but if that category has only two, currentChannel stays null and playMedia
     * shows the no-content text.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannel(int position) {
        new BackgroundTask<Void, Void>() {

            // Stays null when no channel or channel model was found, which playMedia treats as
            // nothing to play.
            public String streamUrl;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the background step, so the spinner shows while
                // the database is queried.
                progressBar.setVisibility(View.VISIBLE);
                playing = false;
            }

            @Override
            public Void doInBackground(Void... voids) {
                // Only the first entry of this list is used, for its category name.
                List<LiveChannelModel> liveCategoryList = DatabaseHelper.getInstance(dashBoardActivity).getLiveChannels(connectionInfoModel.getUid(), true, "live");
                LiveChannelWithEpgModel lastPlayedChannel = DatabaseHelper.getInstance(dashBoardActivity).getLastPlayedChannel(connectionInfoModel.getUid());
                // The last-played channel is played first; a retry after an error takes the
                // channel at the position, and past the end of the list there is none.
                if (lastPlayedChannel == null || position > 0) {
                    currentChannel = null;
                    if (liveCategoryList != null && !liveCategoryList.isEmpty()) {
                        List<LiveChannelWithEpgModel> liveChannelList = DatabaseHelper.getInstance(dashBoardActivity).getChannelsWithEpg(connectionInfoModel.getUid(), liveCategoryList.get(0).getCategory_name());
                        CommonUtils.log("groupList123_liveChannelList", String.valueOf(liveChannelList));

                        if (liveChannelList != null && liveChannelList.size() > position) {
                            currentChannel = liveChannelList.get(position);
                        }
                    }
                } else {
                    currentChannel = lastPlayedChannel;
                }
                if (currentChannel != null) {
                    LiveChannelModel channelModel = currentChannel.getLiveTVModel();
                    // A stream id containing "http" anywhere, so https too, is used as given; any
                    // other id is passed to buildStreamUrl with type live and extension ts.
                    if (channelModel != null) {
                        // full URLs are used as they are, plain stream ids are turned into a URL
                        streamUrl = channelModel.getStream_id().contains("http") ? channelModel.getStream_id() : AppUtils.buildStreamUrl(dashBoardActivity, connectionInfoModel, "live", channelModel.getStream_id(), "ts");
                    }
                }
                return null;
            }


            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Back on the main thread, so playMedia can touch the views and the player.
                playMedia(streamUrl);
            }
        }.execute();
    }

    /**
     * Reads the user info of the parent profile or of this connection, depending on
     * useParentProfile, then formats its expiry in seconds as a date. A missing or empty expiry
     * shows the unlimited string; with no user info at all, the text is left unchanged.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadExpireDate() {
        new BackgroundTask<Void, Void>() {
            public XstreamUserInfoModel userInfo;
            private String expireDate;

            @Override
            public Void doInBackground(Void... voids) {
                // Runs off the main thread; only the database read happens here, and the views are
                // updated in onPostExecute.
                userInfo = AppUtils.useParentProfile(remoteConfigModel) ? DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfoModel.getParent_profile_id()) : DatabaseHelper.getInstance(dashBoardActivity).getXstreamUserInfo(connectionInfoModel.getUid());
                return null;
            }


            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (userInfo != null) {
                    // An empty expiry such as "" gives the unlimited string; a numeric one like
                    // "1000" becomes 1,000,000 ms and is formatted. A non-numeric value would
                    // throw from parseLong inside this callback.
                    expireDate = userInfo == null || userInfo.getExpiry_date() == null || userInfo.getExpiry_date().equalsIgnoreCase("") ? dashBoardActivity.getString(R.string.str_unlimited) : CommonUtils.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000L, "dd MMM yyyy");
                    CommonUtils.log("expire123_", String.valueOf(expireDate));
                    if (!TextUtils.isEmpty(expireDate)) {
                        expireDateText.setText(expireDate);
                    } else {
                        expireDateText.setText(dashBoardActivity.getString(R.string.str_unlimited));
                    }
                }
            }
        }.execute();
    }

    /**
     * Loads the radio channels in the background and sets radioAvailable. The radio icon is only
     * ever made visible here, never hidden, so with no channels it keeps the visibility it had in
     * the layout.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels() {
        new BackgroundTask<Void, Void>() {

            @Override
            public Void doInBackground(Void... voids) {
                radioChannels = DatabaseHelper.getInstance(dashBoardActivity).getRadioChannels();
                return null;
            }


            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (radioChannels != null) {
                    if (!radioChannels.isEmpty()) {
                        radioAvailable = true;
                        radioImage.setVisibility(View.VISIBLE);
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

    /**
     * Creates a new instance of this fragment with the given arguments.
     */
    public static DashboardFourFragment2 newInstance(String param1, String param2) {
        DashboardFourFragment2 fragment = new DashboardFourFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("StaticFieldLeak")
    private void openCategory(String mediaType) {
        CommonUtils.openCategory(dashBoardActivity, connectionInfoModel, mediaType);
    }

    /**
     * When the recording plugin is installed, finds the ACTION_SEND activities whose package name
     * contains the plugin package and sends each one the theme colors, remote config, request
     * type, background image, this app's package, the OTG flag and the storage path. When it is
     * not installed, opens the settings page for the plugin instead.
     */
    private void showRecordingShare() {
        if (CommonUtils.isPackageInstalled(dashBoardActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            List<Intent> targetShareIntents = new ArrayList<Intent>();
            PackageManager pm = dashBoardActivity.getPackageManager();
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("*/*");
            // Lists every activity that accepts a send of any type; the loop keeps only the
            // plugin's.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                Log.e("Package Name", packageName);
                if (packageName.contains(AppConstants.RECORDING_PLUGIN_PACKAGE)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");

                    Gson gson = new Gson();
                    String remoteConfigJson = gson.toJson(remoteConfigModel);

                    Bundle bundle = new Bundle();
                    // The app's colors are read from resources and sent as JSON inside the bundle.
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

                    bundle.putString("colorModelforrecording", gson.toJson(colorModel));
                    bundle.putString("remoteConfigModelforrecording", remoteConfigJson);
                    bundle.putString("reqtype", "showrecordinglist");
                    bundle.putString("currently_selected_background_image", AppConstants.selectedBackgroundImage);
                    intent.putExtra("showrecordinglist", bundle);
                    intent.putExtra("pkgname", dashBoardActivity.getPackageName());

                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());


                    // Explicit component plus package, so each intent reaches only that plugin
                    // activity.
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            // If no plugin activity accepts the send, nothing opens and only a console line is
            // printed.
            if (targetShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first target is removed from the list to become the chooser's main intent,
                // so it is not repeated among the initial intents; with two matches, the second
                // becomes the only extra entry.
                Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
                dashBoardActivity.startActivity(chooserIntent);
            }
        } else {
            Intent intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            dashBoardActivity.startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a DashBoardActivity, or this cast throws a ClassCastException.
        dashBoardActivity = (DashBoardActivity) getActivity();
        // Copies the activity's static connection once; later changes to the static are not seen
        // by this field.
        connectionInfoModel = DashBoardActivity.connectionInfoModel;
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dashboard_seven, container, false);
        // initViews must come before bindData, which writes into the views it finds; the radio
        // lookup starts last and shows its icon when done.
        initViews(view);
        bindData();
        loadRadioChannels();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Frees the player's native resources when the fragment is destroyed; the player is
            // not recreated until the next initViews.
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Only a playing player can pause; pausing one that is idle or preparing is an error.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        try {
            // On the first resume errorCount is 0, so the last-played channel is tried first;
            // exceptions thrown while starting the task are swallowed.
            loadChannel(errorCount);
        } catch (Exception e) {
            // ignored
        }
    }


    /**
     * Shows the no-content text and removes the player-frame click when there is no URL. Otherwise
     * it resets the player, sets the source and prepares asynchronously. The listeners are set
     * after prepareAsync, but since this runs on the main thread, the player's callbacks are
     * posted to its looper and run only after this method returns.
     */
    private void playMedia(String url) {
        CommonUtils.log("groupList123_url", String.valueOf(url));

        if (url == null || url.equalsIgnoreCase("")) {
            Log.e(TAG, "playMedia: url is null");
            noContentText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            playerFrame.setOnClickListener(null);
        } else {
            try {
                // Returns the player to the idle state, which setDataSource needs when a previous
                // stream was loaded.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(dashBoardActivity, Uri.parse(url));
                mediaPlayer.prepareAsync();
                progressBar.setVisibility(View.VISIBLE);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // A stream prepared while paused stays prepared with the spinner still
                        // showing; the next onResume loads the channel again and resets the
                        // player.
                        if (!paused) {
                            progressBar.setVisibility(View.GONE);
                            mediaPlayer.start();
                            playing = true;
                        }
                    }
                });

                // on an error, try the next channel of the category
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_error", String.valueOf(what));
                        // Returning true marks the error as handled, so the player does not also
                        // call a completion listener.
                        errorCount++;
                        if (!switchingAccount) {
                            loadChannel(errorCount);
                        }
                        return true;
                    }
                });


                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        CommonUtils.log("groupList123_onInfo", String.valueOf(what));
                        // Shows the spinner while the stream buffers and hides it when buffering
                        // ends; other info codes are only logged.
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
    }


    @SuppressLint("StaticFieldLeak")
    private void logout() {
        // Set before the logout helper runs, so playback errors during the switch do not start new
        // channel loads.
        switchingAccount = true;
        AppUtils.logout(dashBoardActivity, connectionInfoModel, remoteConfigModel);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Cases that build an intent break to the shared startActivity at the end; the others do
        // their own work and return.
        switch (view.getId()) {
            case R.id.iv_radio:
                intent = new Intent(dashBoardActivity, LiveTVActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "radio_streams");
                break;
            case R.id.ll_account:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.ACCOUNT);
                intent.putExtra("req_tag", 1);
                break;
            case R.id.llplaylist:
                // The confirm text depends on logout mode; confirming clears the session's
                // logged-in flag before logging out.
                DialogUtils.showConfirmDialog(dashBoardActivity, CommonUtils.isLogoutMode(remoteConfigModel) ? "Are you sure want to Logout?" : "Are you sure want to switch profile?", new DialogCallbacks.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        AppSession.isLoggedIn = false;
                        logout();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                return;
            case R.id.ll_upgrade_to_premium:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.UPGRADE_PREMIUM);
                intent.putExtra("req_tag", 20);
                break;
            case R.id.iv_refresh:
                // The refresh icon opens the page that refreshes the playlist data.
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.REFRESH_DATA);
                intent.putExtra("req_tag", 17);
                break;
            // The row and icon ids share one branch, opening the app list page.
            case R.id.ll_app_list:
            case R.id.iv_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.APP_LIST);
                intent.putExtra("req_tag", 22);
                break;
            case R.id.ll_multi_screen:
                intent = new Intent(dashBoardActivity, MultiScreenActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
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
                intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "epg");
                break;
            case R.id.ll_recording:
                showRecordingShare();
                return;
            case R.id.ll_settings:
                CommonUtils.openSettings(remoteConfigModel, dashBoardActivity, connectionInfoModel);
                return;
            case R.id.ll_recent:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_history");
                break;
            case R.id.ll_vpn:
                // An unsubscribed user who has a ready rewarded ad, with in-app subscription
                // status on, is shown the ad dialog instead of the VPN page.
                if (!remoteConfigModel.isIs_subscribed() && dashBoardActivity.rewardedAd != null && dashBoardActivity.remoteConfigModel.getSub_in_app_status() && AppUtils.isRewardedAdReady(dashBoardActivity.rewardedAd)) {
                    AppUtils.showRewardedAdDialog(dashBoardActivity,
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_header),
                            dashBoardActivity.getString(R.string.str_rewarded_unlock_vpn_text),
                            dashBoardActivity.rewardedAd);
                    return;
                }
                // Without the VPN flag, or with no remote config, only a no-permission toast is
                // shown.
                if (remoteConfigModel != null && remoteConfigModel.isIs_vpn_on()) {
                    intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("req_name", RequestNames.VPN);
                    intent.putExtra("req_tag", 19);
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.ll_search:
            case R.id.iv_search:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_search");
                break;
            case R.id.ll_favourite:
                intent = new Intent(dashBoardActivity, UniversalSearchHistoryLiveActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_type", "universal_favourite");
                break;
            case R.id.ll_catch_up:
                // Catch-up opens the category list only when CommonUtils allows it; otherwise a
                // no-permission toast is shown.
                if (CommonUtils.isCatchUpAllowed(remoteConfigModel)) {
                    intent = new Intent(dashBoardActivity, CategoryListActivity.class);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("media_type", "catch_up");
                } else {
                    Toast.makeText(dashBoardActivity, dashBoardActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                    return;
                }
                break;
            case R.id.iv_switch_account:
                // Unlike the logout icon and the playlist row, this icon logs out without a
                // confirm dialog.
                AppSession.isLoggedIn = false;
                logout();
                return;
            case R.id.iv_logout:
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
            case R.id.iv_setting:
                // When the TV settings package is installed, its main settings activity is opened
                // explicitly in a new task; otherwise the generic system settings action is used.
                if(CommonUtils.isPackageInstalled(dashBoardActivity, "com.android.tv.settings")){
                    intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName("com.android.tv.settings", "com.android.tv.settings.MainSettings"));
                }else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                break;
            case R.id.iv_wifi:
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                break;
            case R.id.iv_lock_app_list:
                intent = new Intent(dashBoardActivity, SettingsFragmentActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("req_name", RequestNames.LOCKED_APP_LIST);
                intent.putExtra("req_tag", 23);
                break;
            case R.id.iv_reminder_list:
                Log.e(TAG, "onClick: iv_reminder_list");
                intent = new Intent(dashBoardActivity, RemainderListActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                // The reminder list is opened with the catch_up media type.
                intent.putExtra("media_type", "catch_up");
                break;
            case R.id.fl_player:
                // Opens the preview channel full screen in its own category. Until a channel is
                // loaded there is none to open.
                if (currentChannel == null) {
                    return;
                }
                Intent liveIntent = new Intent(dashBoardActivity, LiveTVActivity.class);
                liveIntent.putExtra("media_type", "live_fullscreen");
                liveIntent.putExtra("connectionInfoModel", connectionInfoModel);
                liveIntent.putExtra("currentPlayingChannel", currentChannel);
                // The channel's own category name is passed along with it to the live screen.
                liveIntent.putExtra("currentlySelectedGroupName", currentChannel.getLiveTVModel().getCategory_name());
                dashBoardActivity.startActivity(liveIntent);
                return;

            default:
                return;
        }
        // The fragment's startActivity launches the intent built by whichever case broke out of
        // the switch.
        startActivity(intent);
    }
}
