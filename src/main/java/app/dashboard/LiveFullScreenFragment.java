/*
 * Drives the full-screen live TV overlay of LiveTVActivity: a channel list per category, an info
 * bar with the current and upcoming EPG programmes, a catch-up list fetched from the server, and
 * channel entry by number, all steered through onKeyDown and onClick. Channels come from the
 * activity's channelsByGroup map or from the database on a background task, then
 * showChannelAdapter binds them and setCurrentModel refreshes the info bar. Methods share
 * channelList, currentChannelIndex (browsed with up and down), lastSelectedIndex (the row the
 * buttons act on) and focusedView (the panel the hide timer closes). Handlers delay hiding by 15
 * s, playing by 2 s and EPG loading by 300 ms.
 */
package app.dashboard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.FetchDataActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.activities.VideoPlayerActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.CatchupShowModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.PlayerModel;
import com.purple.iptv.player.models.mode_code.ModelServerinfo;
import com.purple.iptv.player.views.LiveVerticalGridView;
import com.purple.iptv.player.views.WDate;
import com.purple.iptv.player.views.WDigitalClock;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import app.adapters.CatchupAdapter;
import app.adapters.LiveChannelAdapter;
import app.database.DatabaseHelper;
import app.events.FavouriteChangeEvent;
import app.events.RefreshEvent;
import app.settings.store.AppUtils;
import app.settings.store.DialogCallbacks;
import app.settings.store.DialogUtils;
import app.utils.CommonUtils;
import app.utils.P2PManager;
import app.utils.RequestNames;
import app.utils.SpeedListener;
import core.callbacks.RequestCallback;
import core.task.BackgroundTask;
import core.tasks.ApiRequestTask;
import lib.report.ReportHelper;
import lib.ui.holders.ChannelViewHolder;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LiveFullScreenFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LiveFullScreenFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into argument1 and argument2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final static String TAG = "LiveFullScreenFragment";
    public static final boolean DEBUG = false;
    /**
     * Rebuilt by showChannelAdapter whenever it gets a non-empty list; hideRunnable clears its
     * selection when the overlay hides.
     */
    public LiveChannelAdapter channelAdapter;
    /**
     * Static, so it is shared by all instances of this fragment. catchUpCallback.onError sets it
     * before its one URL-parameter retry, and onResponse clears it, so a retry that fails again
     * shows the no-shows text instead of retrying.
     */
    public static boolean catchUpRequestPending = false;
    /**
     * Built with the no-argument Handler constructor, so it posts to the looper of the thread that
     * creates the fragment; scheduleHide and hideChannelList use it for hideRunnable.
     */
    public Handler hideHandler = new Handler();
    /**
     * Set by openCatchUp to the catch-up endpoint; catchUpCallback.onError reuses it to build the
     * retry URL, and a null or empty value skips the retry.
     */
    public String apiUrl = "";
    /**
     * Filled in onCreate with the app's time format and the time zone chosen in preferences;
     * setLiveTVInfoBar formats programme start and end times with it.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Position in channelList that the favourite, lock, report and recording buttons act on.
     * loadChannelByNumber sets it to -1 until the list reloads, and those buttons log or toast
     * instead of acting while it is -1.
     */
    private int lastSelectedIndex = 0;
    /**
     * Position browsed with up and down while the info bar is open; playSelectedRunnable and
     * onCenterClick play it when it differs from the playing channel's position in channelList.
     */
    private int currentChannelIndex = 0;
    /**
     * Panel that hideRunnable hides when the timer fires; null means the timer has nothing to
     * hide.
     */
    private View focusedView = null;
    private ConnectionInfoModel connectionInfo;
    private String argument1;
    private String argument2;
    private LiveTVActivity liveTVActivity;
    private Handler mHandler = new Handler();
    /**
     * Created and started in initData and stopped in onDestroy; speedListener is registered on it
     * in onResume and removed in onPause.
     */
    private P2PManager p2pManager;
    private TextView downloadSpeedText;
    /**
     * Posts to the UI thread before writing to the TextView, because views may only be changed on
     * that thread.
     */
    private SpeedListener speedListener = new SpeedListener() {
        @Override
        public void onSpeedChanged(double upload, double download) {
            liveTVActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Upload and download speeds are formatted separately, then joined into one
                    // label by formatSpeeds.
                    String uploadSpeed = CommonUtils.formatSpeed(upload, false);
                    String downloadSpeed = CommonUtils.formatSpeed(download, false);
                    Log.e(TAG, "run: speed: ↑" + uploadSpeed + " -  ↓ " + downloadSpeed);
                    downloadSpeedText.setText(CommonUtils.formatSpeeds(uploadSpeed,downloadSpeed));
                }
            });
        }
    };

    private TextView p2pUploadText;
    private TextView p2pDownloadText;
    private TextView p2pPeersText;
    private TextView p2pInfoText;
    private View p2pView;

    // Resets the P2P indicator to its faded background after activity stops.
    public Handler p2pHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted by enableDisableP2PIndicator 15 s after the indicator is switched on, and removed in
     * onDestroy.
     */
    public Runnable p2pIndicatorRunnable = new Runnable() {
        @Override
        public void run() {
            p2pView.setBackground(liveTVActivity.getResources().getDrawable(R.drawable.bg_p2p_alpha));
        }
    };


    private RelativeLayout channelListLayout;
    private RelativeLayout channelTopRow;
    private RelativeLayout channelByNumberLayout;
    private TextView channelCategoryName;
    private ImageView ivLeftCategory;
    private ImageView ivRightCategory;
    private ImageView ivFullFav;
    private ImageView ivFullLock;
    private ImageView ivFullAspect;
    private ImageView ivFullReport;
    private ImageView ivSwitchPlayer;
    private ImageView ivFullRecording;
    private ImageView ivFullExoOptions;
    private View spaceRight;
    private View spaceLeft;
    /**
     * On TV devices it is set to one column with looping off; elsewhere it gets a one-span
     * GridLayoutManager (see showChannelAdapter).
     */
    private LiveVerticalGridView channelRecycler;
    private ProgressBar channelProgress;

    private ProgressBar epgProgress;
    private TextView noChannelText;

    private TextView aspectRatioText;
    private WDigitalClock wClock;
    private TextView channelNameText;

    private View playerView;


    private TextView p2pIndicator;
    private TextView channelNoText;
    private ImageView liveChannelLogo;
    private LinearLayout epgDetailsLayout;

    private TextView currentEpgTime;
    private TextView currentEpgName;
    private TextView currentEpgDescription;
    private TextView nextEpgTime;
    private TextView nextEpgName;
    private TextView secondNextEpgTime;
    private TextView secondNextEpgName;

    private TextView noEpgText;


    private TextView channelNumberText;
    private View channelByNumberView;
    private TextView channelNotFoundText;


    private RelativeLayout catchUpLayout;
    private RelativeLayout catchUpChannelTop;
    private TextView catchUpChannelName;
    private LiveVerticalGridView catchUpRecycler;
    private ProgressBar catchUpProgress;
    private TextView noCatchUpText;
    private WDate wDate;

    private View channelInfoView;


    private ImageView btnSubtitle;
    private ImageView ivOpenChannelList;


    /**
     * Replaced from background threads by loadChannelsForCategory and loadRadioChannels. When the
     * category is cached in the activity's channelsByGroup map, this field points at that same
     * list, so sorting or setting entries here changes the cached list too.
     */
    private List<BaseModel> channelList = new ArrayList<>();
    /**
     * Digits typed so far. onNumberKey appends to it and submitChannelNumber clears it; while it
     * is empty the next digit starts a new entry with its own 3 s timer.
     */
    public String channelNumberInput = "";

    /**
     * Model the info bar currently shows; setCurrentModel writes it and setLiveTVInfoBar reads it
     * when epgBarRunnable runs.
     */
    private BaseModel currentModel = null;

    public Handler epgHandler = new Handler(Looper.getMainLooper());

    @SuppressLint("StaticFieldLeak")
    public Runnable epgBarRunnable = new Runnable() {
        @Override
        public void run() {
            setLiveTVInfoBar();
        }
    };

    // Plays the channel selected with up/down once the selection settles.
    public Handler playHandler = new Handler(Looper.getMainLooper());
    public Runnable playSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            // Plays nothing when the browsed position already matches the playing channel's
            // position in this list, or when the list is empty.
            if (channelList != null && liveTVActivity.getCurrentChannelIndex(channelList) != currentChannelIndex
                    && !channelList.isEmpty()) {
                // Entries may be LiveChannelWithEpgModel wrappers; playChannel needs the inner
                // LiveChannelModel, while the position lets it store the list entry itself as the
                // playing channel.
                playChannel(channelList,
                        LiveTVActivity.isChannelWithEpg(channelList.get(currentChannelIndex)) ? ((LiveChannelWithEpgModel) channelList.get(currentChannelIndex)).getLiveTVModel() : (LiveChannelModel) channelList.get(currentChannelIndex),
                        currentChannelIndex, RequestNames.DEFAULT_PLAYER);
            }
        }
    };


    /**
     * The framework recreates fragments through this no-argument constructor, so any input must
     * travel in the arguments bundle set by newInstance.
     */
    public LiveFullScreenFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiveFullScreenFragment.
     */
    public static LiveFullScreenFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than fields, because the bundle is kept and restored
        // when the system recreates the fragment.
        LiveFullScreenFragment fragment = new LiveFullScreenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a LiveTVActivity or this cast throws ClassCastException; its
        // connectionInfoModel is read at once, so the activity must set it before the fragment is
        // created.
        liveTVActivity = (LiveTVActivity) getActivity();
        connectionInfo = liveTVActivity.connectionInfoModel;
        dateFormat = AppUtils.getTimeFormat(liveTVActivity);
        // EPG times are shown in the time zone from preferences rather than the device default.
        dateFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_live_full_screen, container, false);
        // Views are bound before initData, because openChannelList and openCatchUp write to them
        // straight away; the P2P listener is registered last.
        bindViews(root);
        initData();
        registerP2PListener();
        return root;
    }

    private void initData() {
        // Loads the list for the activity's current group; openChannelList does nothing when that
        // name is null.
        openChannelList(liveTVActivity.currentlySelectedGroupName);
        // Static flag set elsewhere; openCatchUp clears it first, so the catch-up panel opens on
        // start only once per setting.
        if (LiveTVActivity.openCatchUpOnStart) {
            openCatchUp();
        }

        // Started here, before onResume runs, so p2pManager is set when onResume registers
        // speedListener.
        p2pManager = new P2PManager(P2PManager.Mode.ALL);
        p2pManager.start();
    }


    private void bindViews(View root) {

        channelListLayout = root.findViewById(R.id.ll_channel);
        channelInfoView = root.findViewById(R.id.rl_info);


        p2pUploadText = root.findViewById(R.id.textp2pupload);
        p2pDownloadText = root.findViewById(R.id.textp2pdownload);
        p2pInfoText = root.findViewById(R.id.textp2pinfo);
        p2pPeersText = root.findViewById(R.id.textp2ppeers);

        channelTopRow = root.findViewById(R.id.rl_channel_top);
        channelCategoryName = root.findViewById(R.id.text_channel_category_name);
        ivLeftCategory = root.findViewById(R.id.iv_left_category);
        ivRightCategory = root.findViewById(R.id.iv_right_category);
        ivFullFav = root.findViewById(R.id.iv_full_fav);
        ivFullLock = root.findViewById(R.id.iv_full_lock);
        ivFullAspect = root.findViewById(R.id.iv_full_aspect);
        ivFullReport = root.findViewById(R.id.iv_full_report);
        ivSwitchPlayer = root.findViewById(R.id.iv_switch_player);
        ivFullRecording = root.findViewById(R.id.iv_full_recording);
        ivFullExoOptions = root.findViewById(R.id.iv_full_exo_options);
        spaceRight = root.findViewById(R.id.space_right);
        spaceLeft = root.findViewById(R.id.space_left);
        channelRecycler = root.findViewById(R.id.recycler_channels);
        channelProgress = root.findViewById(R.id.channel_progressBar);
        noChannelText = root.findViewById(R.id.live_classic_no_channel);
        wDate = root.findViewById(R.id.live_date);
        wClock = root.findViewById(R.id.live_clock);
        channelNameText = root.findViewById(R.id.live_classic_channel_name);
        aspectRatioText = root.findViewById(R.id.txt_aspect_ratio);
        p2pIndicator = root.findViewById(R.id.p2pindicator);
        p2pView = root.findViewById(R.id.view_p2p);
        downloadSpeedText = root.findViewById(R.id.text_downloadspeed);
        channelNoText = root.findViewById(R.id.live_full_channel_no);
        liveChannelLogo = root.findViewById(R.id.live_full_channel_logo);
        epgDetailsLayout = root.findViewById(R.id.ll_epg_details);
        currentEpgTime = root.findViewById(R.id.live_classic_current_epg_time);
        currentEpgName = root.findViewById(R.id.live_classic_current_epg_name);
        currentEpgDescription = root.findViewById(R.id.live_classic_current_epg_description);
        epgProgress = root.findViewById(R.id.live_classic_epg_progress);
        playerView = root.findViewById(R.id.player_view);
        nextEpgTime = root.findViewById(R.id.live_classic_next_epg_time);
        nextEpgName = root.findViewById(R.id.live_classic_next_epg_name);
        secondNextEpgTime = root.findViewById(R.id.live_classic_sec_next_epg_time);
        secondNextEpgName = root.findViewById(R.id.live_classic_sec_next_epg_name);
        noEpgText = root.findViewById(R.id.live_classic_no_epg);
        ivOpenChannelList = root.findViewById(R.id.open_channel_list);


        channelByNumberLayout = root.findViewById(R.id.rl_channel_by_number);
        channelNumberText = root.findViewById(R.id.tv_channel_by_number);
        channelByNumberView = root.findViewById(R.id.view_channel_by_number);
        channelNotFoundText = root.findViewById(R.id.text_channel_by_number_not_found);

        catchUpLayout = root.findViewById(R.id.ll_catch_up);
        catchUpChannelTop = root.findViewById(R.id.rl_catch_up_channel_top);
        catchUpChannelName = root.findViewById(R.id.text_catch_up_channel_name);
        catchUpRecycler = root.findViewById(R.id.recycler_catch_up_channels);
        catchUpProgress = root.findViewById(R.id.catch_up_channel_progressBar);
        noCatchUpText = root.findViewById(R.id.live_catch_up_no_channel);


        btnSubtitle = root.findViewById(R.id.btn_subtitle);


        // The extra options button is shown only for ExoPlayer and gets its own listener; with the
        // other player it is removed from layout with GONE.
        if (liveTVActivity.isExoPlayer()) {
            ivFullExoOptions.setVisibility(View.VISIBLE);
            ivFullExoOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    liveTVActivity.showExoOptions();
                }
            });
        } else {
            ivFullExoOptions.setVisibility(View.GONE);
        }


        // These buttons share onClick(View), which branches on the view id.
        ivLeftCategory.setOnClickListener(this);
        ivRightCategory.setOnClickListener(this);
        playerView.setOnClickListener(this);
        btnSubtitle.setOnClickListener(this);
        ivOpenChannelList.setOnClickListener(this);
        ivFullFav.setOnClickListener(this);
        ivFullLock.setOnClickListener(this);
        ivFullAspect.setOnClickListener(this);
        ivFullReport.setOnClickListener(this);
        ivSwitchPlayer.setOnClickListener(this);
        ivFullRecording.setOnClickListener(this);


    }

    //region Category

    @SuppressLint("StaticFieldLeak")
    private void loadChannelsForCategory(final String category) {
        // Loads the category's channels in three steps: onPreExecute shows the spinner,
        // doInBackground fills channelList, and onPostExecute hides the spinner, starts playback
        // if nothing plays yet and rebuilds the list. Results land in channelList, which other
        // methods may read while the task runs.
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                channelProgress.setVisibility(View.VISIBLE);
                noChannelText.setVisibility(View.GONE);
            }

            @Override
            public Void doInBackground(Void... voids) {
                // With no connection info channelList keeps its old value, and onPostExecute shows
                // that list again.
                if (connectionInfo != null) {
                    // A cached list for the category is used as is; the database is queried only
                    // when the map has no entry for it.
                    if (liveTVActivity.channelsByGroup != null && liveTVActivity.channelsByGroup.containsKey(category)) {
                        channelList = liveTVActivity.channelsByGroup.get(category);
                    } else {
                        // A new list is filled, so the list that the shown adapter or the
                        // activity holds is not changed under them.
                        channelList = new ArrayList<>();
                        // Three preferences pick one of eight queries: channel filter, hide
                        // channels and alphabetical sort. Example: filter off, hide on and sort on
                        // leads to getSortedVisibleChannels(uid, category, false).
                        if (!MyApplication.getInstance().getPrefManager().isChannelFilterEnabled()) {
                            if (!MyApplication.getInstance().getPrefManager().isHideChannelsEnabled()) {
                                if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getSortedChannels(connectionInfo.getUid(), category));
                                } else {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getChannels(connectionInfo.getUid(), category));
                                }


                            } else {
                                if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getSortedVisibleChannels(connectionInfo.getUid(), category, false));
                                } else {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getVisibleChannels(connectionInfo.getUid(), category, false));
                                }
                            }
                        } else {
                            if (!MyApplication.getInstance().getPrefManager().isHideChannelsEnabled()) {
                                if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getSortedFilteredChannels(connectionInfo.getUid(), category));
                                } else {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getFilteredChannels(connectionInfo.getUid(), category));
                                }
                            } else {
                                if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getSortedFilteredVisibleChannels(connectionInfo.getUid(), category, false));
                                } else {
                                    if (channelList != null && !channelList.isEmpty()) {
                                        channelList.clear();
                                    }
                                    channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getFilteredVisibleChannels(connectionInfo.getUid(), category, false));
                                }

                            }
                        }

                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void voids) {
                super.onPostExecute(voids);
                channelProgress.setVisibility(View.GONE);

                // When nothing is playing yet, for example on first open, the first channel of the
                // list starts playing.
                if (channelList != null && channelList.size() > 0) {
                    if (liveTVActivity.currentPlayingChannel == null) {
                        liveTVActivity.currentPlayingChannel = channelList.get(0);
                        liveTVActivity.playLiveChannel(LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel() : (LiveChannelModel) liveTVActivity.currentPlayingChannel);
                    }
                }

                // Called on empty lists too, so showChannelAdapter can show the no-channel text.
                showChannelAdapter(channelList);
            }

        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void loadRadioChannels(final String category) {
        // Works like loadChannelsForCategory but uses the radio queries, picked by the filter and
        // sort preferences with no hide-channels step, and then sorts by the saved sort mode.
        new BackgroundTask<Void, Void>() {
            @Override
            public void onPreExecute() {
                super.onPreExecute();
                channelProgress.setVisibility(View.VISIBLE);
                noChannelText.setVisibility(View.GONE);
            }

            @Override
            public Void doInBackground(Void... voids) {
                if (connectionInfo != null) {
                    if (liveTVActivity.channelsByGroup != null && liveTVActivity.channelsByGroup.containsKey(category)) {
                        Log.e(TAG, "doInBackground: from map");
                        channelList = liveTVActivity.channelsByGroup.get(category);
                    } else {
                        Log.e(TAG, "doInBackground: from db");
                        channelList = new ArrayList<>();
                        if (!MyApplication.getInstance().getPrefManager().isChannelFilterEnabled()) {
                            if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                                channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getSortedRadioChannels(connectionInfo.getUid(), category));
                            } else {
                                channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getRadioChannels(connectionInfo.getUid(), category));
                            }
                        } else {
                            if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                                channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getSortedFilteredRadioChannels(connectionInfo.getUid(), category));
                            } else {
                                channelList.addAll(DatabaseHelper.getInstance(liveTVActivity).getFilteredRadioChannels(connectionInfo.getUid(), category));
                            }
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(Void voids) {
                super.onPostExecute(voids);
                channelProgress.setVisibility(View.GONE);
                // Sorts in place and saves the mode again. When channelList came from
                // channelsByGroup, the cached list in the activity is reordered as well.
                sortChannels(MyApplication.getInstance().getPrefManager().getCurrentLiveTvSort(), channelList);
                if (channelList != null && channelList.size() > 0) {
                    if (liveTVActivity.currentPlayingChannel == null) {
                        liveTVActivity.currentPlayingChannel = channelList.get(0);
                        liveTVActivity.playLiveChannel(LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel() : (LiveChannelModel) liveTVActivity.currentPlayingChannel);
                    }
                }
                showChannelAdapter(channelList);
            }

        }.execute();
    }
    //endregion

    // region Channel List Visibility
    private void showChannelAdapter(List<BaseModel> myChannelList) {
        // Holds the row view that is currently marked as selected.
        View[] selectedView = {null};
        // Rebuilds the adapter and selection for a non-empty list; otherwise shows a focusable
        // no-channel text. selectedView is a one-element array so the anonymous listener below can
        // reassign the marked row.
        if (myChannelList != null && myChannelList.size() > 0) {
            channelRecycler.setVisibility(View.VISIBLE);
            noChannelText.setVisibility(View.GONE);
            // In radio mode the title is the radio string instead of the group name.
            channelCategoryName.setText(!liveTVActivity.isRadio ? liveTVActivity.currentlySelectedGroupName
                    : liveTVActivity.getResources().getString(R.string.radiochannels));
            // The adapter gets the list and the playing channel; taps and play-with-player
            // requests come back through this callback.
            channelAdapter = new LiveChannelAdapter(liveTVActivity, myChannelList, liveTVActivity.currentPlayingChannel, true,
                    new LiveChannelAdapter.ChannelCallback() {
                        @Override
                        public void onItemSelected(int position) {
                        }

                        @Override
                        public void onItemUnselected(int position) {
                        }

                        @Override
                        public void onPlayWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel model, int position, String player, boolean flag) {
                            // The player name is passed through; playChannel hands names other
                            // than the default and built-in ones to an external player.
                            playChannel(myChannelList, model, position, player);
                        }

                        @Override
                        public void onChannelClick(RecyclerView.ViewHolder holder, LiveChannelModel model, int position) {
                            // The buttons act on the tapped row, also where no selection listener fires (touch mode).
                            lastSelectedIndex = position;
                            playChannel(myChannelList, model, position, RequestNames.DEFAULT_PLAYER);
                            setCurrentModel(myChannelList.get(position));
                        }
                    }, connectionInfo);
            // TV devices use the leanback grid with one column and no wrap-around at the ends;
            // other devices get a one-span GridLayoutManager.
            if (AppUtils.isTvDevice(liveTVActivity)) {
                channelRecycler.setNumColumns(1);
                channelRecycler.setLoop(false);
            } else {
                channelRecycler.setLayoutManager(new GridLayoutManager(liveTVActivity, 1));
            }
            channelRecycler.setPreserveFocusAfterLayout(true);
            channelRecycler.setAdapter(channelAdapter);
            // Position of the playing channel in this list, or -1 when it is absent.
            int currentSelectedIndex = liveTVActivity.getCurrentChannelIndex(myChannelList);
            Log.e(TAG, "setChannelAdapter: called 0:" + currentSelectedIndex);
            // -1 means the playing channel is not in this list. The selection then stays at its
            // default, the first row, and up and down browse on from there.
            if (currentSelectedIndex != -1) {
                Log.e(TAG, "setChannelAdapter: called 1:" + currentSelectedIndex);
                channelRecycler.setSelectedPosition(currentSelectedIndex);
                channelRecycler.scrollToPosition(currentSelectedIndex);
                currentChannelIndex = currentSelectedIndex;
            } else {
                currentChannelIndex = 0;
            }
            // On each selection the previous row is unmarked and the new row marked with
            // setSelected, lastSelectedIndex and the info bar follow the row, and the hide timer
            // restarts. A holder that is not a ChannelViewHolder makes the cast throw, which the
            // catch logs.
            channelRecycler.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    try {
                        if (selectedView[0] != null) {
                            selectedView[0].setSelected(false);
                        }
                        selectedView[0] = ((ChannelViewHolder) child).itemLayout;
                        selectedView[0].setSelected(true);
                        if (position != -1 && !myChannelList.isEmpty()) {
                            lastSelectedIndex = position;
                            setCurrentModel(myChannelList.get(position));
                        }
                        scheduleHide();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Focus moves to the list so d-pad keys reach its rows.
            channelRecycler.requestFocus();
            // The buttons and info bar start on the playing channel until the user selects another
            // row.
            lastSelectedIndex = currentSelectedIndex;
            setCurrentModel(liveTVActivity.currentPlayingChannel);
        } else {
            // The no-channel text is made focusable and focused, so onLeftClick and onRightClick,
            // which check for its id, can still switch category from an empty list.
            channelRecycler.setVisibility(View.GONE);
            noChannelText.setVisibility(View.VISIBLE);
            noChannelText.setFocusable(true);
            noChannelText.requestFocus();
        }
    }

    /**
     * Shows the info bar, starts the hide timer and loads the given category; a null category
     * leaves everything unchanged.
     */
    private void openChannelList(String currentCategory) {
        CommonUtils.log("key123_currentlyPlayingModel", String.valueOf(currentCategory));
        if (currentCategory != null) {
            // The side spaces are shown only while the channel list panel is not visible.
            setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
            channelInfoView.setVisibility(View.VISIBLE);
            focusedView = channelInfoView;
            scheduleHide();
            // Radio mode uses one list, so the category arrows are hidden instead of moving
            // between groups.
            if (liveTVActivity.isRadio) {
                Log.e(TAG, "openChannelList: instance of LiveRadioFragment");
                channelCategoryName.setText(liveTVActivity.getResources().getString(R.string.radiochannels));
                ivLeftCategory.setVisibility(View.INVISIBLE);
                ivRightCategory.setVisibility(View.INVISIBLE);
                loadRadioChannels(currentCategory);
            } else {
                Log.e(TAG, "openChannelList: not instance of LiveRadioFragment");
                channelCategoryName.setText(currentCategory);
                loadChannelsForCategory(currentCategory);
            }
        }
    }

    /**
     * Removes the pending hide, since the list is already gone and nothing is left for the timer
     * to close.
     */
    private void hideChannelList() {
        focusedView = null;
        channelListLayout.setVisibility(View.GONE);
        hideHandler.removeCallbacks(hideRunnable);
    }

    /**
     * Hides focusedView, also hides the info bar when the list was the focused panel, and clears
     * the adapter's selection. focusedView is not reset here.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (focusedView != null)
                focusedView.setVisibility(View.GONE);
            if (focusedView != null && channelListLayout == focusedView)
                channelInfoView.setVisibility(View.GONE);
            if (channelAdapter != null)
                channelAdapter.clearSelection();

        }
    };
    //endregion

    // region CatchUp
    public RequestCallback catchUpCallback = new RequestCallback() {
        // Rebuilt by each onResponse; onComplete passes it to showCatchUpAdapter, which shows the
        // no-shows text for null or empty lists.
        private ArrayList<CatchupShowModel> catchUpList;

        @Override
        public void onComplete() {
            catchUpProgress.setVisibility(View.GONE);
            noCatchUpText.setVisibility(View.GONE);
            showCatchUpAdapter(catchUpList);
        }

        @Override
        public HashMap<String, String> getHeaders() {
            // No extra headers are sent with the catch-up request.
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Multipart form with the account name and password from FetchDataActivity, the fixed
            // action name and the stream id of the playing channel, unwrapped from its EPG wrapper
            // when needed.
            return new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("username", FetchDataActivity.getUsername(false, liveTVActivity.connectionInfoModel))
                    .addFormDataPart("password", FetchDataActivity.getPassword(false, liveTVActivity.connectionInfoModel))
                    .addFormDataPart("action", "get_simple_data_table")
                    .addFormDataPart("stream_id", LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel().getStream_id() : ((LiveChannelModel) liveTVActivity.currentPlayingChannel).getStream_id())
                    .build();
        }

        @Override
        public void onResponse(String response) {
            // A fresh list per response; on a JSONException the list keeps the shows parsed before
            // the error.
            catchUpList = new ArrayList<>();
            try {

                // Cleared before parsing, so a later failure may again take the retry path in
                // onError.
                catchUpRequestPending = false;
                JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.has("epg_listings")) {
                    JSONArray epgListingsArray = jsonObject.getJSONArray("epg_listings");
                    for (int i = 0; i < epgListingsArray.length(); i++) {
                        JSONObject object = epgListingsArray.getJSONObject(i);
                        // A show is kept only when has_archive is present, is an Integer and
                        // equals 1; a string value such as "1" fails the instanceof test and the
                        // show is skipped.
                        if (object.has("has_archive") && object.get("has_archive") instanceof Integer && object.getInt("has_archive") == 1) {
                            CatchupShowModel model = new CatchupShowModel();
                            model.setStream_id(LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel().getStream_id() : ((LiveChannelModel) liveTVActivity.currentPlayingChannel).getStream_id());
                            if (object.has("id"))
                                model.setId(object.getString("id"));
                            if (object.has("epg_id"))
                                model.setEpg_id(object.getString("epg_id"));
                            if (object.has("title")) {
                                // Title and description arrive Base64-encoded and are decoded into
                                // UTF-8 strings.
                                byte[] valueDecoded = Base64.decode(object.getString("title"), Base64.DEFAULT);
                                String decodedTitle = new String(valueDecoded, StandardCharsets.UTF_8);
                                model.setProgramTitle(decodedTitle);
                            }
                            if (object.has("lang"))
                                model.setLang(object.getString("lang"));
                            if (object.has("description")) {
                                byte[] valueDecoded = Base64.decode(object.getString("description"), Base64.DEFAULT);
                                String decodedDescription = new String(valueDecoded, StandardCharsets.UTF_8);
                                model.setDescription(decodedDescription);
                            }
                            if (object.has("channel_id"))
                                model.setChannel_id(object.getString("channel_id"));
                            if (object.has("now_playing"))
                                model.setNow_playing(object.getInt("now_playing"));
                            if (object.has("has_archive"))
                                model.setHas_archive(object.getInt("has_archive"));
                            if (object.has("end"))
                                model.setEnd((object.getString("end")));
                            if (object.has("start"))
                                model.setStart((object.getString("start")));
                            if (object.has("stop_timestamp"))
                                model.setStop_timestamp((object.getString("stop_timestamp")));

                            // Only shows that started today are listed.
                            if (object.has("start_timestamp")) {
                                String startTime = object.getString("start_timestamp");
                                model.setStart_timestamp(startTime);
                                // start_timestamp is in seconds, so it is multiplied by 1000
                                // before formatting as yyyy-MM-dd and compared with today's date;
                                // a show that began the previous evening is dropped, and shows
                                // without start_timestamp are never added.
                                String showDay = CommonUtils.formatDate(Long.parseLong(startTime) * 1000, "yyyy-MM-dd");
                                CommonUtils.log("catch121_date_string", String.valueOf(showDay));
                                String today = CommonUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                                if (showDay != null) {
                                    if (showDay.equals(today)) {
                                        catchUpList.add(model);
                                    }
                                }
                            }

                        }


                    }
                    // Reversed, so the last matching entry in the response appears first.
                    Collections.reverse(catchUpList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String error, int responseCode) {
            // Hides the spinner, then either retries once with the parameters in the URL or shows
            // the no-shows text with a hide timer on the catch-up panel.
            catchUpProgress.setVisibility(View.GONE);

            // Retries once with the parameters in the URL.
            if (responseCode == 5 && !catchUpRequestPending) {
                // The retry needs the URL stored by openCatchUp; without it the error is shown
                // directly.
                if (apiUrl != null && !apiUrl.equalsIgnoreCase("")) {
                    catchUpRequestPending = true;

                    HashMap<String, String> params = new LinkedHashMap<>();
                    params.put("username", FetchDataActivity.getUsername(false, liveTVActivity.connectionInfoModel));
                    params.put("password", FetchDataActivity.getPassword(false, liveTVActivity.connectionInfoModel));
                    params.put("action", "get_simple_data_table");
                    params.put("stream_id", LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel().getStream_id() : ((LiveChannelModel) liveTVActivity.currentPlayingChannel).getStream_id());
                    // The retry uses the same callback, so its result goes through onResponse or
                    // this onError again, where catchUpRequestPending now blocks a second retry.
                    new ApiRequestTask(liveTVActivity, 11011, CommonUtils.buildUrl(apiUrl, params), null, LiveFullScreenFragment.this.catchUpCallback).execute();
                    return;
                }
            }
            // Reached for any other response code, when a retry is already pending, or when no URL
            // is stored.
            catchUpProgress.setVisibility(View.GONE);
            noCatchUpText.setVisibility(View.VISIBLE);
            focusedView = catchUpLayout;
            scheduleHide();
        }

        @Override
        public void onStart() {
            catchUpProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStreamResponse(InputStream inpStr) {

        }
    };

    /**
     * The start flag is cleared before the null check, so it is consumed even when nothing is
     * playing and the panel stays closed.
     */
    public void openCatchUp() {
        LiveTVActivity.openCatchUpOnStart = false;
        if (liveTVActivity.currentPlayingChannel == null)
            return;
        catchUpLayout.setVisibility(View.VISIBLE);
        channelListLayout.setVisibility(View.GONE);
        channelInfoView.setVisibility(View.GONE);

        catchUpChannelName.setText((LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel().getName() : ((LiveChannelModel) liveTVActivity.currentPlayingChannel).getName()));

        // The endpoint is the domain URL plus the API path, or for code login the URL from
        // FetchDataActivity.getApiUrl.
        String url = liveTVActivity.connectionInfoModel.getDomain_url()
                + "/player_api.php";

        if (FetchDataActivity.isCodeLogin(liveTVActivity.connectionInfoModel)) {
            url = FetchDataActivity.getApiUrl(false, liveTVActivity.connectionInfoModel);
        }
        CommonUtils.log("catch121_url", String.valueOf(url));

        // Stored so that catchUpCallback.onError can build the retry URL from it.
        apiUrl = url;
        new ApiRequestTask(liveTVActivity, 11111, url, null, catchUpCallback).execute();
    }

    /**
     * Binds the shows to the catch-up grid and selects the first row; a null or empty list shows
     * the no-shows text and gives it focus.
     */
    private void showCatchUpAdapter(ArrayList<CatchupShowModel> shows) {
        if (shows != null && shows.size() > 0) {
            catchUpRecycler.setVisibility(View.VISIBLE);
            noCatchUpText.setVisibility(View.GONE);
            // A tap or center press on a row plays that show through playCatchUp.
            CatchupAdapter catchUpAdapter = new CatchupAdapter(liveTVActivity, shows, true, new CatchupAdapter.CatchupCallback() {
                @Override
                public void onItemFocused(CatchupAdapter.CatchupViewHolder holder, int position) {
                }

                @Override
                public void onItemClick(CatchupAdapter.CatchupViewHolder holder, int position) {
                    playCatchUp(shows.get(position));
                }
            });
            catchUpRecycler.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                }
            });
            if (AppUtils.isTvDevice(liveTVActivity)) {
                catchUpRecycler.setNumColumns(1);
            } else {
                catchUpRecycler.setLayoutManager(new LinearLayoutManager(liveTVActivity));
            }
            catchUpRecycler.setAdapter(catchUpAdapter);
            // The first show is selected and scrolled into view.
            catchUpRecycler.setSelectedPosition(0);
            catchUpRecycler.scrollToPosition(0);
        } else {
            catchUpRecycler.setVisibility(View.GONE);
            noCatchUpText.setVisibility(View.VISIBLE);
            noCatchUpText.setText("No Shows Found.");
            noCatchUpText.requestFocus();
        }
    }

    private void playCatchUp(CatchupShowModel model) {
        if (model != null) {
            // Both timestamps are parsed from strings as seconds; -1 in either one stops playback.
            long startTimestamp = Long.parseLong(model.getStart_timestamp());
            long stopTimestamp = Long.parseLong(model.getStop_timestamp());
            if (startTimestamp != -1L && stopTimestamp != -1L) {
                // Duration in minutes.
                long duration = (stopTimestamp - startTimestamp) / 60L;
                // The start is reformatted from "yyyy-MM-dd HH:mm:ss" into the date, a colon and
                // the time with a dash between hours and minutes. The duration above is in
                // minutes, so a show whose stop is 5400 s after its start gives 90.
                String startTime = CommonUtils.convertDateFormat(model.getStart(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd:HH-mm");
                CommonUtils.log("catchplay12_duration", String.valueOf(duration));
                CommonUtils.log("catchplay12_startTime", String.valueOf(startTime));
                ConnectionInfoModel connectionInfoModel = liveTVActivity.connectionInfoModel;
                if (connectionInfoModel != null) {
                    String url;
                    if (FetchDataActivity.isCodeLogin(connectionInfoModel)) {
                        // For code login the server URL comes from the JSON in codelogindata,
                        // parsed with Gson; the username and password come from the
                        // FetchDataActivity helpers.
                        url = new Gson().fromJson(liveTVActivity.connectionInfoModel.getCodelogindata(), ModelServerinfo.class).getServerInfo()
                                .getLivetv().getUrl() + "/streaming/timeshift.php?username="
                                + FetchDataActivity.getUsername(false, liveTVActivity.connectionInfoModel) + "&password="
                                + FetchDataActivity.getPassword(false, liveTVActivity.connectionInfoModel) + "&stream=" + model.getStream_id() + "&start="
                                + startTime + "&duration=" + duration;
                    } else {
                        url = liveTVActivity.connectionInfoModel.getDomain_url() + "/streaming/timeshift.php?username=" + liveTVActivity.connectionInfoModel.getUsername()
                                + "&password=" + liveTVActivity.connectionInfoModel.getPassword() + "&stream=" + model.getStream_id() + "&start="
                                + startTime + "&duration=" + duration;
                    }
                    CommonUtils.log("catchplay12_url", String.valueOf(url));
                    // The player opens only when the URL contains "http", which also covers
                    // "https".
                    if (url.contains("http") || url.contains("https")) {
                        PlayerModel playerModel = new PlayerModel();
                        playerModel.setMedia_name(model.getProgramTitle());
                        playerModel.setMedia_url(url);
                        // The player type comes from the catch-up player preference, and the
                        // connection model travels as JSON inside a nested bundle.
                        playerModel.setWhat(MyApplication.getInstance().getPrefManager().getPlayerForCatchup());
                        Intent intent = new Intent(liveTVActivity, VideoPlayerActivity.class);
                        intent.putExtra("player_model", playerModel);
                        intent.putExtra("whatfrom", "catchup");
                        Bundle bundle = new Bundle();
                        bundle.putString("connectionInfoModel1", new Gson().toJson(liveTVActivity.connectionInfoModel));
                        intent.putExtra("bundledata", bundle);
                        intent.putExtra("Stream_ids", model.getStream_id());
                        liveTVActivity.startActivity(intent);
                    }
                }
            }
        }
    }
    //endregion

    // region Channel By Number
    private void submitChannelNumber() {
        // Runs 3 s after the first digit of an entry; parses the number shown on screen and clears
        // the input so the next digit starts a new entry.
        CommonUtils.log("channel_no123_mHandler", String.valueOf(mHandler));
        loadChannelByNumber(Long.parseLong(channelNumberText.getText().toString()));
        channelNumberInput = "";
    }

    @SuppressLint("StaticFieldLeak")
    private void loadChannelByNumber(long channelNumber) {
        new BackgroundTask<Void,Void>() {
            public LiveChannelWithEpgModel found;
            @Override
            public Void doInBackground(Void... voids) {
                // The database lookup runs on the background thread and its result is kept in
                // found for onPostExecute.
                found = DatabaseHelper.getInstance(liveTVActivity).findChannelByNumber(connectionInfo.getUid(), channelNumber);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CommonUtils.log("channel_no123_",String.valueOf(found));
                // Tunes the found channel, marks the button row as unknown with -1, shows the info
                // bar, then loads the channel's category, whose showChannelAdapter selects it and
                // resets lastSelectedIndex.
                if (found != null) {
                    channelByNumberLayout.setVisibility(View.GONE);
                    liveTVActivity.currentPlayingChannel=found;
                    liveTVActivity.playLiveChannel(found.getLiveTVModel());
                    lastSelectedIndex = -1;
                    setCurrentModel(found);
                    setSpaceVisibility(true);
                    channelInfoView.setVisibility(View.VISIBLE);
                    focusedView = channelInfoView;
                    scheduleHide();
                    liveTVActivity.currentlySelectedGroupName = (found.getLiveTVModel().getCategory_name());
                    loadChannelsForCategory(liveTVActivity.currentlySelectedGroupName);
                } else {
                    // The not-found text stays for 2 s before the whole number panel is hidden.
                    channelByNumberView.setVisibility(View.VISIBLE);
                    channelNotFoundText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    // This method will be executed once the timer is over
                                    CommonUtils.log("channel_no123_",String.valueOf(found));
                                    channelByNumberLayout.setVisibility(View.GONE);
                                }
                            },
                            2000L);
                }
            }
        }.execute();
    }
    //endregion


    private void registerP2PListener() {
        try {
            // Download and upload values arrive as strings in args[0]; the peer count must be an
            // integral number, because %d throws IllegalFormatConversionException for other types.
            liveTVActivity.setP2PListener(new LiveTVActivity.P2PListener() {
                @Override
                public void onDownload(Object... args) {
                    p2pInfoText.setText("  P2P:");
                    p2pDownloadText.setText(" ↓ " + ((String) args[0]));
                }

                @Override
                public void onPeers(Object... args) {
                    p2pPeersText.setText(String.format("Peers: %d", args[0]));
                }

                @Override
                public void onUpload(Object... args) {
                    p2pInfoText.setText("  P2P:");
                    p2pUploadText.setText(" ↑ " + ((String) args[0]));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableDisableP2PIndicator(boolean enable) {
        Log.e(TAG, "enabledisablep2pindicator: '" + enable);
        // Enabling shows both views with the full background and restarts the 15 s timer that
        // fades it; disabling hides both but leaves a pending fade in place.
        p2pIndicator.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        p2pView.setVisibility(!enable ? View.INVISIBLE : View.VISIBLE);
        if (enable) {
            p2pView.setBackground(liveTVActivity.getResources().getDrawable(R.drawable.bg_p2p));
            p2pHandler.removeCallbacks(p2pIndicatorRunnable);
            p2pHandler.postDelayed(p2pIndicatorRunnable, 15000L);
        }
    }



    // region Click & Navigation
    private void scheduleHide() {
        // Removing first restarts the 15 s countdown, so each interaction that calls this keeps
        // the panel open longer.
        hideHandler.removeCallbacks(hideRunnable);
        hideHandler.postDelayed(hideRunnable, 15000L);
    }

    private void schedulePlaySelected() {
        // Debounces playback: pressing down three times within 2 s plays only the third channel.
        playHandler.removeCallbacks(playSelectedRunnable);
        playHandler.postDelayed(playSelectedRunnable, 2000L);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        CommonUtils.log("channel_by_num", String.valueOf(keyCode));
        // Only ACTION_DOWN events are handled; Enter is treated like the d-pad center key. Returns
        // true when the key was consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return onCenterClick();
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    return onNumberKey(keyCode);
                case KeyEvent.KEYCODE_DPAD_UP:
                    return onUpClick();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return onDownClick();
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return onLeftClick();
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return onRightClick();
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return onCenterClick();
                default:
                    break;
            }
        }
        return false;
    }

    private boolean onCenterClick() {
        CommonUtils.log("center123_", "onCenterClick");
        CommonUtils.log("center123_ll_channel", String.valueOf(channelListLayout.getVisibility()));
        CommonUtils.log("center123_rl_info", String.valueOf(channelInfoView.getVisibility()));
        // With the list, info bar and catch-up panel all closed, center opens the channel list,
        // rebuilding the adapter when channels exist.
        if (channelListLayout.getVisibility() == View.GONE && channelInfoView.getVisibility() == View.GONE && catchUpLayout.getVisibility() == View.GONE) {
            CommonUtils.log("center123_", "iffff");
            if (channelList != null && !channelList.isEmpty())
                showChannelAdapter(channelList);
            channelListLayout.setVisibility(View.VISIBLE);
            focusedView = channelListLayout;
            scheduleHide();
            return true;
        } else if (channelInfoView.getVisibility() == View.VISIBLE) {
            CommonUtils.log("center123_", "elseeeiffff");
            // With the info bar open, center plays the browsed channel at once instead of waiting
            // for the 2 s timer; it returns false when that channel is already playing.
            if (channelList != null && liveTVActivity.getCurrentChannelIndex(channelList) != currentChannelIndex && !channelList.isEmpty()) {
                playChannel(channelList,
                        LiveTVActivity.isChannelWithEpg(channelList.get(currentChannelIndex)) ? ((LiveChannelWithEpgModel) channelList.get(currentChannelIndex)).getLiveTVModel() : (LiveChannelModel) channelList.get(currentChannelIndex), currentChannelIndex, RequestNames.DEFAULT_PLAYER);
                return true;

            }
        }
        return false;
    }

    private void playChannel(List<BaseModel> list, LiveChannelModel model, int position, String player) {
        if (model != null) {
            // The channel is saved to recents before playback, whichever player is used.
            saveRecentChannel(model);
            // Names other than the default and built-in players open an external player. A stream
            // id that already contains "http" is used as the URL; otherwise a .ts live URL is
            // built from the connection.
            if (!player.equals(RequestNames.DEFAULT_PLAYER) && !player.equals(RequestNames.BUILT_IN_PLAYER)) {
                String url;
                if (model.getStream_id().contains("http")) {
                    url = model.getStream_id();
                } else {
                    url = AppUtils.buildStreamUrl(liveTVActivity, connectionInfo, "live", model.getStream_id(), "ts");
                }
                if (url != null) {
                    AppUtils.playWithPlayer(liveTVActivity, player, url);
                }
            } else {
                // The list entry, which may be a wrapper, becomes the playing channel, and the
                // channel's category becomes the selected group.
                liveTVActivity.currentPlayingChannel = list.get(position);
                liveTVActivity.currentlySelectedGroupName = model.getCategory_name();
                // The parental dialog is asked for only when the list title reads FAVOURITES,
                // ignoring case, and the channel is locked; playback starts in onSuccess.
                if (channelCategoryName != null && channelCategoryName.getText().toString().trim().equalsIgnoreCase("FAVOURITES")
                        && model.isParental_control()) {
                    DialogUtils.showParentalDialog(liveTVActivity, new DialogCallbacks.ParentalDialogListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                        }

                        @Override
                        public void onSuccess(Dialog dialog) {
                            liveTVActivity.playLiveChannel(LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel() : (LiveChannelModel) liveTVActivity.currentPlayingChannel);
                        }
                    });
                } else {
                    liveTVActivity.playLiveChannel(LiveTVActivity.isChannelWithEpg(liveTVActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTVActivity.currentPlayingChannel).getLiveTVModel() : (LiveChannelModel) liveTVActivity.currentPlayingChannel);
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void saveRecentChannel(LiveChannelModel channel) {
        // Writes the connection id and stream id to the recents table on a background thread;
        // nothing happens after it finishes.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                DatabaseHelper.getInstance(liveTVActivity).saveRecentChannel(channel.getConnection_id(), channel.getStream_id());
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();
    }


    public boolean handleBackAndCloseViews() {
        // Closes the top open panel in this order: channel list (back to the info bar), catch-up,
        // info bar, number entry. Returns false when none is open, so the caller can handle back.
        hideHandler.removeCallbacks(hideRunnable);
        if (channelListLayout.getVisibility() == View.VISIBLE) {
            channelListLayout.setVisibility(View.GONE);
            setSpaceVisibility(true);
            channelInfoView.setVisibility(View.VISIBLE);
            focusedView = channelInfoView;
            scheduleHide();
            return true;
        }
        if (catchUpLayout.getVisibility() == View.VISIBLE) {
            catchUpLayout.setVisibility(View.GONE);
            return true;
        }
        if (channelInfoView.getVisibility() == View.VISIBLE) {
            hideChannelInfo();
            return true;
        }
        if (channelByNumberLayout.getVisibility() == View.VISIBLE) {
            channelByNumberLayout.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private boolean onNumberKey(int keyCode) {
        CommonUtils.log("channel_no123_isEmpty", String.valueOf(TextUtils.isEmpty(channelNumberInput)));

        // A new entry starts when the number panel is hidden or no digits are typed yet: other
        // panels close, the panel shows, and submitChannelNumber is scheduled 3 s later. Example:
        // 1, 0, 5 within 3 s loads channel 105.
        if (channelByNumberLayout.getVisibility() == View.GONE || TextUtils.isEmpty(channelNumberInput)) {
            hideChannelInfo();
            hideChannelList();
            catchUpLayout.setVisibility(View.GONE);
            channelByNumberLayout.setVisibility(View.VISIBLE);
            channelByNumberView.setVisibility(View.GONE);
            channelNotFoundText.setVisibility(View.GONE);
            // The Handler built here uses the current thread's looper and is not kept, so this
            // submit cannot be cancelled.
            new Handler().postDelayed(
                    () -> submitChannelNumber(),
                    3000L);
        }

        int number;
        // Maps the key code to its digit; -1 adds nothing to the input.
        switch (keyCode) {
            case KeyEvent.KEYCODE_0:
                number = 0;
                break;
            case KeyEvent.KEYCODE_1:
                number = 1;
                break;
            case KeyEvent.KEYCODE_2:
                number = 2;
                break;
            case KeyEvent.KEYCODE_3:
                number = 3;
                break;
            case KeyEvent.KEYCODE_4:
                number = 4;
                break;
            case KeyEvent.KEYCODE_5:
                number = 5;
                break;
            case KeyEvent.KEYCODE_6:
                number = 6;
                break;
            case KeyEvent.KEYCODE_7:
                number = 7;
                break;
            case KeyEvent.KEYCODE_8:
                number = 8;
                break;
            case KeyEvent.KEYCODE_9:
                number = 9;
                break;
            default:
                number = -1;
                break;
        }
        CommonUtils.log("channel_no123_number", String.valueOf(number));
        CommonUtils.log("channel_no123_number_text", String.valueOf(channelNumberInput));

        // Each digit is appended and shown, so the screen shows the whole number typed so far.
        if (number != -1) {
            channelNumberInput += String.valueOf(number);
            CommonUtils.log("channel_no123_number_text_1111", String.valueOf(channelNumberInput));

            channelNumberText.setText(channelNumberInput);
        }

        return true;
    }


    private boolean onLeftClick() {
        Log.e(TAG, "onLeftClick:.............. " + (liveTVActivity.getCurrentFocus() != null && liveTVActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel));
        // Category switching happens only when focus is on a channel row or on the no-channel
        // text; in other cases false lets the default focus movement run.
        if (liveTVActivity.getCurrentFocus() != null && (liveTVActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTVActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
            navigatePrevCategory();
            return true;
        }
        return false;
    }


    private boolean onRightClick() {
        if (liveTVActivity.getCurrentFocus() != null && (liveTVActivity.getCurrentFocus().getId() == R.id.ll_live_channel_item || liveTVActivity.getCurrentFocus().getId() == R.id.live_classic_no_channel)) {
            navigateNextCategory();
            return true;
        }
        return false;
    }


    private boolean onDownClick() {
        // Acts only while the channel list and catch-up panels are closed. The first press opens
        // the info bar on the browsed channel; later presses move down and schedule playback.
        if (channelListLayout.getVisibility() == View.GONE && catchUpLayout.getVisibility() == View.GONE) {
            if (channelInfoView.getVisibility() == View.GONE) {
                setSpaceVisibility(true);
                channelInfoView.setVisibility(View.VISIBLE);
                focusedView = channelInfoView;
                scheduleHide();

                try {
                    if (channelList != null && !channelList.isEmpty()) {
                        lastSelectedIndex = currentChannelIndex;
                        setCurrentModel(channelList.get(currentChannelIndex));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (channelInfoView.getVisibility() == View.VISIBLE) {
                focusedView = channelInfoView;
                scheduleHide();
                if (channelList != null) {
                    // Wraps from the last position to 0: with 5 channels at position 4, down goes
                    // to 0.
                    if (currentChannelIndex == channelList.size() - 1) {
                        lastSelectedIndex = 0;
                        setCurrentModel(channelList.get(0));
                        currentChannelIndex = 0;
                    } else {
                        if (!channelList.isEmpty()) {
                            currentChannelIndex++;
                            lastSelectedIndex = currentChannelIndex;
                            setCurrentModel(channelList.get(currentChannelIndex));
                        }
                    }
                    schedulePlaySelected();
                    return true;
                }
            }
        }

        return false;
    }


    private boolean onUpClick() {
        if (channelListLayout.getVisibility() == View.GONE && catchUpLayout.getVisibility() == View.GONE) {
            if (channelInfoView.getVisibility() == View.GONE) {
                setSpaceVisibility(true);
                channelInfoView.setVisibility(View.VISIBLE);
                focusedView = channelInfoView;
                scheduleHide();
                if (channelList != null && !channelList.isEmpty()) {
                    lastSelectedIndex = currentChannelIndex;
                    setCurrentModel(channelList.get(currentChannelIndex));
                }
                return true;
            } else if (channelInfoView.getVisibility() == View.VISIBLE) {
                focusedView = channelInfoView;
                scheduleHide();
                if (channelList != null) {
                    // Wraps from position 0 to the last one: with 5 channels, up from 0 goes to 4.
                    if (currentChannelIndex == 0) {
                        if (!channelList.isEmpty()) {
                            lastSelectedIndex = channelList.size() - 1;
                            setCurrentModel(channelList.get(lastSelectedIndex));
                            currentChannelIndex = channelList.size() - 1;
                        }
                    } else {
                        if (!channelList.isEmpty()) {
                            currentChannelIndex--;
                            lastSelectedIndex = currentChannelIndex;
                            setCurrentModel(channelList.get(currentChannelIndex));
                        }
                    }
                }
                schedulePlaySelected();
                return true;
            }
        }
        return false;
    }

    /**
     * Handles the overlay buttons and the player surface by view id. Most branches then show the
     * info bar with focusedView set to it and restart the hide timer.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left_category:
                navigatePrevCategory();
                scheduleHide();
                break;
            case R.id.iv_right_category:
                navigateNextCategory();
                scheduleHide();
                break;
            case R.id.btn_subtitle:
                liveTVActivity.showSubtitleOptions();

                break;
            case R.id.iv_full_fav: {
                try {
                    // Toggles the favourite flag in the database and on the model, then posts a
                    // FavouriteChangeEvent and a RefreshEvent.
                    if (channelList != null && lastSelectedIndex != -1) {
                        LiveChannelModel model = (LiveChannelModel) (LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex)) ? ((LiveChannelWithEpgModel) channelList.get(lastSelectedIndex)).getLiveTVModel() : channelList.get(lastSelectedIndex));
                        if (!model.isFavourite()) {
                            DatabaseHelper.getInstance(liveTVActivity).updateFavourite(model.getConnection_id(), model.getStream_id(), true, model.getName());
                            model.setFavourite(true);
                            // For a wrapper the inner model was changed in place, so the same
                            // entry is set back and the info bar redrawn from it.
                            if (LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex))) {
                                channelList.set(lastSelectedIndex, channelList.get(lastSelectedIndex));
                                setCurrentModel(channelList.get(lastSelectedIndex));
                            } else {
                                channelList.set(lastSelectedIndex, model);
                                setCurrentModel(model);
                            }
                            EventBus.getDefault().post(new FavouriteChangeEvent(true,0,model));
                        } else {
                            DatabaseHelper.getInstance(liveTVActivity).updateFavourite(model.getConnection_id(), model.getStream_id(), false, model.getName());
                            model.setFavourite(false);
                            if (LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex))) {
                                channelList.set(lastSelectedIndex, channelList.get(lastSelectedIndex));
                                setCurrentModel(channelList.get(lastSelectedIndex));
                            } else {
                                channelList.set(lastSelectedIndex, model);
                                setCurrentModel(model);
                            }
                            EventBus.getDefault().post(new FavouriteChangeEvent(false,0,model));
                        }

                        setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                        channelInfoView.setVisibility(View.VISIBLE);
                        focusedView = channelInfoView;
                        scheduleHide();
                        EventBus.getDefault().post(new RefreshEvent());

                    } else {
                        Log.e(TAG, "onClick:iv_full_fav: current_channelList is null or -1 pos==>" + lastSelectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }

            case R.id.iv_full_lock: {
                try {
                    if (channelList != null && lastSelectedIndex != -1) {
                        // With no parental password set, the parental control settings screen
                        // opens instead of toggling the lock.
                        if (MyApplication.getInstance().getPrefManager().getParentalControlPassword() == null) {
                            Intent intent = new Intent(liveTVActivity, SettingsFragmentActivity.class);
                            intent.putExtra("connectionInfoModel", connectionInfo);
                            intent.putExtra("req_name", RequestNames.PARENTAL_CONTROL);
                            intent.putExtra("req_tag", 3);
                            startActivity(intent);

                        } else {
                            LiveChannelModel model = (LiveChannelModel) (LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex)) ? ((LiveChannelWithEpgModel) channelList.get(lastSelectedIndex)).getLiveTVModel() : channelList.get(lastSelectedIndex));
                            if (!model.isParental_control()) {
                                model.setParental_control(true);
                                new BackgroundTask<Void, Void>() {

                                    @Override
                                    public Void doInBackground(Void... voids) {
                                        // The lock is stored per category in the database, using
                                        // the channel's category id; the channel model's flag is
                                        // flipped at once so the icon updates.
                                        DatabaseHelper.getInstance(liveTVActivity).setCategoryParentalControl(liveTVActivity.connectionInfoModel.getUid(), model.getCategory_id(), true);
                                        return null;
                                    }

                                }.execute();
                            } else {
                                model.setParental_control(false);
                                new BackgroundTask<Void, Void>() {

                                    @Override
                                    public Void doInBackground(Void... voids) {
                                        DatabaseHelper.getInstance(liveTVActivity).setCategoryParentalControl(liveTVActivity.connectionInfoModel.getUid(), model.getCategory_id(), false);
                                        return null;
                                    }

                                }.execute();
                            }
                            if (LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex))) {
                                channelList.set(lastSelectedIndex, channelList.get(lastSelectedIndex));
                                setCurrentModel(channelList.get(lastSelectedIndex));
                            } else {
                                channelList.set(lastSelectedIndex, model);
                                setCurrentModel(model);
                            }


                            setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                            channelInfoView.setVisibility(View.VISIBLE);
                            focusedView = channelInfoView;
                            scheduleHide();
                        }
                    } else {
                        Log.e(TAG, "onClick:iv_full_lock: current_channelList is null or -1 pos==>" + lastSelectedIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case R.id.iv_full_aspect: {
                // The VLC player view toggles its own aspect ratio; with ExoPlayer the activity
                // changes it.
                if (!liveTVActivity.isExoPlayer()) {
                    liveTVActivity.vlcPlayerView.toggleAspectRatio();
                } else {
                    liveTVActivity.changeAspectRatio();
                }
                setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                channelInfoView.setVisibility(View.VISIBLE);
                focusedView = channelInfoView;
                scheduleHide();
                break;
            }
            case R.id.iv_full_report: {
                // Reporting needs the permission from the remote config; without it a toast is
                // shown.
                if (CommonUtils.hasReportPermission(MyApplication.getRemoteConfig())) {
                    if (channelList != null && lastSelectedIndex != -1) {
                        LiveChannelModel model = LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex)) ? ((LiveChannelWithEpgModel) channelList.get(lastSelectedIndex)).getLiveTVModel() : (LiveChannelModel) (channelList.get(lastSelectedIndex));
                        new ReportHelper().report(model, connectionInfo, liveTVActivity);
                        setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                        channelInfoView.setVisibility(View.VISIBLE);
                        focusedView = channelInfoView;
                        scheduleHide();
                    } else {
                        Log.e(TAG, "onClick:iv_full_report: current_channelList is null or -1 pos==>" + lastSelectedIndex);
                    }
                } else {
                    Toast.makeText(liveTVActivity, liveTVActivity.getResources().getString(R.string.no_permission), Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.iv_switch_player: {
                // Restarts LiveTVActivity with the other player: isswitchtovlc is true while
                // ExoPlayer is in use, and the group and playing channel are passed on so the new
                // instance resumes them. The current activity finishes.
                Intent intent = new Intent(liveTVActivity, LiveTVActivity.class);
                intent.putExtra("isswitchplayer", true);
                intent.putExtra("isfromsearch", liveTVActivity.isFromSearch);
                intent.putExtra("isswitchtovlc", liveTVActivity.isExoPlayer());
                intent.putExtra("connectionInfoModel", connectionInfo);
                intent.putExtra("currentlySelectedGroupName", liveTVActivity.currentlySelectedGroupName);
                intent.putExtra("currentPlayingChannel", liveTVActivity.currentPlayingChannel);
                intent.putExtra("media_type", "live_fullscreen");
                liveTVActivity.startActivity(intent);
                liveTVActivity.finish();
                break;
            }
            case R.id.iv_full_recording: {
                try {
                    if (channelList != null && lastSelectedIndex != -1) {
                        // Recording starts only when the remote config's recording value reads
                        // "true", ignoring case; the stream URL is built as .m3u8 unless the
                        // stream id already contains "http".
                        if (MyApplication.getRemoteConfig() != null && MyApplication.getRemoteConfig().getRecording() != null && MyApplication.getRemoteConfig().getRecording().equalsIgnoreCase("true")) {
                            LiveChannelModel model = LiveTVActivity.isChannelWithEpg(channelList.get(lastSelectedIndex)) ? (((LiveChannelWithEpgModel) (channelList.get(lastSelectedIndex))).getLiveTVModel()) : ((LiveChannelModel) channelList.get(lastSelectedIndex));
                            String url = model.getStream_id().contains("http") ? model.getStream_id() : AppUtils.buildStreamUrl(liveTVActivity, connectionInfo, "live", model.getStream_id(), "m3u8");
                            LiveChannelAdapter.startRecording(model, model.getName(), url, connectionInfo, liveTVActivity);
                        } else {
                            Toast.makeText(liveTVActivity, "Oops!! This feature is currently unavailable.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(liveTVActivity, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                channelInfoView.setVisibility(View.VISIBLE);
                focusedView = channelInfoView;
                scheduleHide();
                break;
            }
            case R.id.open_channel_list:
                // Toggles the channel list: opening rebuilds the adapter and hides the side
                // spaces; closing shows the spaces and the info bar.
                if (channelListLayout.getVisibility() == View.GONE || channelListLayout.getVisibility() == View.INVISIBLE) {
                    if (channelList != null) {
                        showChannelAdapter(channelList);
                    }
                    setSpaceVisibility(false);
                    channelListLayout.setVisibility(View.VISIBLE);
                    focusedView = channelListLayout;
                    scheduleHide();
                } else {
                    spaceLeft.setVisibility(View.VISIBLE);
                    spaceRight.setVisibility(View.VISIBLE);
                    channelListLayout.setVisibility(View.GONE);
                    setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                    channelInfoView.setVisibility(View.VISIBLE);
                    focusedView = channelInfoView;
                    scheduleHide();
                }
                break;
            case R.id.player_view:
                Log.e(TAG, "onClick: player_view......1:");
                // A tap on the player surface toggles the info bar while the channel list is
                // closed; opening it shows the browsed channel.
                if (channelListLayout.getVisibility() == View.GONE) {
                    Log.e(TAG, "onClick: player_view......2:");
                    if (channelInfoView.getVisibility() == View.GONE) {
                        Log.e(TAG, "onClick: player_view......3:");
                        setSpaceVisibility(channelListLayout.getVisibility() != View.VISIBLE);
                        channelInfoView.setVisibility(View.VISIBLE);
                        focusedView = channelInfoView;
                        scheduleHide();
                        if (channelList != null && !channelList.isEmpty()) {

                            Log.e(TAG, "onClick: player_view......4:");
                            try {
                                Log.e(TAG, "onClick: currentSelectedIndex :" + liveTVActivity.getCurrentChannelIndex(channelList));
                                Log.e(TAG, "onClick: local_currentSelectedChannel :" + currentChannelIndex);
                                Log.e(TAG, "onClick: current_channelList :" + channelList.size());
                                lastSelectedIndex = currentChannelIndex;
                                setCurrentModel(channelList.get(currentChannelIndex));
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.e(TAG, "onClick: player_view......5:");
                            }
                        } else {
                            Log.e(TAG, "onClick: player_view......6:");

                        }
                    } else {
                        Log.e(TAG, "onClick: player_view......7:");

                        channelInfoView.setVisibility(View.GONE);
                        focusedView = null;
                    }
                }
                break;
        }
    }


    // endregion

    private void setLiveTVInfoBar() {
        // Copies currentModel into a local first, so a newer selection during the background load
        // does not change which channel this run fills in.
        BaseModel selectedModel = currentModel;
        if (selectedModel != null) {

            new BackgroundTask<Void, Void>() {
                public LiveChannelWithEpgModel epgModel = null;
                @Override
                public Void doInBackground(Void... voids) {
                    // Wrapper models already carry their EPG list; plain channels load theirs from
                    // the database by epg_channel_id.
                    if (LiveTVActivity.isChannelWithEpg(selectedModel)) {
                        epgModel = (LiveChannelWithEpgModel) selectedModel;
                    } else {
                        LiveChannelModel liveTVModel = (LiveChannelModel) selectedModel;
                        Log.e(TAG, "setLiveTVInfoBar: liveTVModel" + liveTVModel.toString());
                        epgModel = new LiveChannelWithEpgModel();
                        epgModel.setEpg_list(DatabaseHelper.getInstance(liveTVActivity).getEpgList(liveTVModel.getEpg_channel_id()));

                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (epgModel != null) {
                        if (epgModel.getEpg_list() != null) {
                            if (epgModel.getEpg_list().size() > 0) {
                                noEpgText.setVisibility(View.GONE);
                                epgDetailsLayout.setVisibility(View.VISIBLE);
                                // Programmes are sorted by start time in place, so the first ones
                                // not yet ended are the current and upcoming shows.
                                Collections.sort(epgModel.getEpg_list(), (epg1, epg2) -> Long.compare(epg1.getStart_time(), epg2.getStart_time()));

                                // Fills the current, next and second next programmes that have not ended yet;
                                // the fields are emptied first, so no other channel's programme stays.
                                currentEpgName.setText("");
                                currentEpgDescription.setText("");
                                currentEpgTime.setText("");
                                nextEpgName.setText("");
                                nextEpgTime.setText("");
                                secondNextEpgName.setText("");
                                secondNextEpgTime.setText("");
                                int epgCount = 0;
                                boolean EPGFound = false;
                                for (int i = 0; i < epgModel.getEpg_list().size(); i++) {
                                    EPGModel epg = epgModel.getEpg_list().get(i);
                                    // Programmes that have ended are skipped. For the current one
                                    // the bar maximum is its length and the progress the time
                                    // since its start, both in milliseconds cast to int: a
                                    // one-hour show started 15 minutes ago gives max 3,600,000 and
                                    // progress 900,000.
                                    if (epg.getEnd_time() > System.currentTimeMillis()) {
                                        if (epgCount == 0) {
                                            epgCount++;
                                            EPGFound = true;
                                            currentEpgName.setText(epg.getProgramme_title());
                                            currentEpgDescription.setText(epg.getProgramme_desc());
                                            currentEpgTime.setText(String.format("%s - %s", dateFormat.format(epg.getStart_time()), dateFormat.format(epg.getEnd_time())));
                                            long startTime = epg.getStart_time();
                                            long endTime = epg.getEnd_time();
                                            long totalDuration = endTime - startTime;
                                            long elapsedTime = System.currentTimeMillis() - startTime;

                                            epgProgress.setMax((int) totalDuration);
                                            Log.e(TAG, "live_classic_epg_progress: setProgress " + elapsedTime);
                                            epgProgress.setProgress((int) elapsedTime);
                                        } else if (epgCount == 1) {
                                            epgCount++;
                                            EPGFound = true;
                                            nextEpgName.setText(epg.getProgramme_title());
                                            nextEpgTime.setText(String.format("%s - %s", dateFormat.format(epg.getStart_time()), dateFormat.format(epg.getEnd_time())));
                                        } else if (epgCount == 2) {
                                            EPGFound = true;
                                            secondNextEpgName.setText(epg.getProgramme_title());
                                            secondNextEpgTime.setText(String.format("%s - %s", dateFormat.format(epg.getStart_time()), dateFormat.format(epg.getEnd_time())));
                                            // Stops after the third programme that has not ended.
                                            break;
                                        }
                                    }
                                }
                                // Every listed programme has ended, so the no-EPG text is shown.
                                if (!EPGFound) {
                                    noEpgText.setVisibility(View.VISIBLE);
                                    epgDetailsLayout.setVisibility(View.GONE);
                                }
                            } else {
                                noEpgText.setVisibility(View.VISIBLE);
                                epgDetailsLayout.setVisibility(View.GONE);
                            }
                        } else {
                            noEpgText.setVisibility(View.VISIBLE);
                            epgDetailsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        noEpgText.setVisibility(View.VISIBLE);
                        epgDetailsLayout.setVisibility(View.GONE);
                    }
                }

            }.execute();
        }
    }


    // region Helpers
    private void navigateWithParentalCheck(String direction, LiveChannelModel model) {
        // A locked category asks for the parental password; success opens its list, cancel moves
        // again in the same direction. currentlySelectedGroupName already names the locked
        // category here, so the next move starts from it.
        if (model != null && model.isParental_control()) {
            DialogUtils.showParentalDialog(liveTVActivity, new DialogCallbacks.ParentalDialogListener() {
                @Override
                public void onSuccess(Dialog dialog) {
                    openChannelList(model.getCategory_name());
                }

                @Override
                public void onCancel(Dialog dialog) {
                    if (direction.equals("left")) {
                        onLeftClick();
                    } else if (direction.equals("right")) {
                        onRightClick();
                    }
                }
            });
        } else if (direction.equals("left")) {
            onLeftClick();
        } else if (direction.equals("right")) {
            onRightClick();
        }
    }


    private void navigatePrevCategory() {
        setSpaceVisibility(false);
        CommonUtils.log("groupList123_", String.valueOf(liveTVActivity.groupList));
        // Needs the group list and a known current group; otherwise nothing happens.
        if (liveTVActivity.groupList != null && liveTVActivity.getCurrentGroupIndex() != -1) {
            int index = liveTVActivity.getCurrentGroupIndex();
            LiveChannelModel model;
            // Wraps from the first category to the last.
            if (index == 0) {
                model = liveTVActivity.groupList.get(liveTVActivity.groupList.size() - 1);
            } else {
                model = liveTVActivity.groupList.get(index - 1);
            }
            liveTVActivity.currentlySelectedGroupName = model.getCategory_name();
            // && binds tighter than ||, so a category is skipped when it is an archive, or when
            // onlyCategoriesWith24 is set and its name lacks "24"; the skip recurses to the next
            // one.
            if (model.isArchive() || !model.getCategory_name().contains("24") && RequestNames.onlyCategoriesWith24) {
                navigatePrevCategory();
            } else if (model.isParental_control()) {
                navigateWithParentalCheck("left", model);
            } else {
                openChannelList(model.getCategory_name());
            }
        }
    }

    private void navigateNextCategory() {
        setSpaceVisibility(false);
        // Same steps as navigatePrevCategory, moving forward.
        if (liveTVActivity.groupList != null && liveTVActivity.getCurrentGroupIndex() != -1) {
            int index = liveTVActivity.getCurrentGroupIndex();
            LiveChannelModel model;
            // Wraps from the last category to the first.
            if (index == liveTVActivity.groupList.size() - 1) {
                model = liveTVActivity.groupList.get(0);
            } else {
                model = liveTVActivity.groupList.get(index + 1);
            }
            liveTVActivity.currentlySelectedGroupName = model.getCategory_name();
            // Skips archive categories and, when onlyCategoriesWith24 is set, names without "24",
            // by recursing.
            if (model.isArchive() || !model.getCategory_name().contains("24") && RequestNames.onlyCategoriesWith24) {
                navigateNextCategory();
            } else if (model.isParental_control()) {
                navigateWithParentalCheck("right", model);
            } else {
                openChannelList(model.getCategory_name());
            }
        }
    }

    private void hideChannelInfo() {
        Log.e(TAG, "hideChannelInfo: called");
        // Hides the info bar and points currentChannelIndex back at the playing channel, so the
        // next up or down starts from it; -1 keeps the old index.
        channelInfoView.setVisibility(View.GONE);
        focusedView = null;
        if (channelList != null) {
            int index = liveTVActivity.getCurrentChannelIndex(channelList);
            Log.e(TAG, "hideChannelInfo: 0:" + index);
            Log.e(TAG, "hideChannelInfo: 1:" + currentChannelIndex);
            if (index != -1)
                currentChannelIndex = index;
        }
    }


    private void setSpaceVisibility(boolean visible) {
        // Both side spaces follow the same flag: VISIBLE when true, GONE when false.
        spaceLeft.setVisibility(visible ? View.VISIBLE : View.GONE);
        spaceRight.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    private void setCurrentModel(BaseModel model) {
        // Null models are ignored. Icons, name, number and logo are updated from the inner
        // LiveChannelModel, while the given model, wrapper or not, becomes currentModel.
        if (model != null) {
            LiveChannelModel liveTVModel;
            if (LiveTVActivity.isChannelWithEpg(model)) {
                liveTVModel = ((LiveChannelWithEpgModel) model).getLiveTVModel();
            } else {
                liveTVModel = (LiveChannelModel) model;
            }
            ivFullFav.setImageDrawable(ContextCompat.getDrawable(liveTVActivity,
                    liveTVModel.isFavourite() ? R.drawable.ic_baseline_favorited : R.drawable.ic_baseline_unfavorite));
            ivFullLock.setImageDrawable(ContextCompat.getDrawable(liveTVActivity,
                    liveTVModel.isParental_control() ? R.drawable.ic_baseline_lock_24 : R.drawable.ic_baseline_lock_open_24));
            channelNameText.setText(liveTVModel.getName());
            // A TextView marquee scrolls only while the view is selected, so long names need this.
            channelNameText.setSelected(true);
            // The channel number is cast to int before display.
            channelNoText.setText(String.valueOf((int) liveTVModel.getNum()));
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.placeholder(R.drawable.ic_smart_tv_svg);
            options.error(R.drawable.ic_smart_tv_svg);
            Glide.with(liveTVActivity).load(liveTVModel.getStream_icon()).apply(options).into(liveChannelLogo);
            this.currentModel = model;
            // EPG fields are hidden and the progress reset until setLiveTVInfoBar fills them for
            // the new channel.
            epgDetailsLayout.setVisibility(View.INVISIBLE);
            noEpgText.setVisibility(View.INVISIBLE);
            epgProgress.setProgress(0);
            // The EPG bar is loaded shortly after the selection settles.
            epgHandler.removeCallbacks(epgBarRunnable);
            epgHandler.postDelayed(epgBarRunnable, 300L);
        }
    }

    // endregion

    // region Sort
    private void saveSortOrder(int sortMode) {
        // Stores the mode in preferences, where loadRadioChannels reads it back.
        MyApplication.getInstance().getPrefManager().setCurrentLiveTvSort(sortMode);
    }

    private void sortChannels(final int sortMode, List<BaseModel> myList) {
        // Null or empty lists return before the mode is saved.
        if (myList == null || myList.isEmpty())
            return;

        saveSortOrder(sortMode);

        try {
            // 1: by number, 3: by name ascending, 4: by name descending.
            Collections.sort(myList, (o1, o2) -> {
                int result = 0;
                // Other modes return 0 for every pair; the sort is stable, so the order stays as
                // loaded.
                switch (sortMode) {
                    case 1:

                        long num1 = LiveTVActivity.isChannelWithEpg(o1) ? ((LiveChannelWithEpgModel) o1).getLiveTVModel().getNum() : ((LiveChannelModel) o1).getNum();
                        long num2 = LiveTVActivity.isChannelWithEpg(o1) ? ((LiveChannelWithEpgModel) o2).getLiveTVModel().getNum() : ((LiveChannelModel) o2).getNum();
                        // Ascending by number: numbers 12 and 5 give 7, so channel 5 comes first.
                        result = (int) (num1 - num2);
                        break;
                    case 3:
                        String name1 = LiveTVActivity.isChannelWithEpg(o1) ? ((LiveChannelWithEpgModel) o1).getLiveTVModel().getName() : ((LiveChannelModel) o1).getName();
                        String name2 = LiveTVActivity.isChannelWithEpg(o1) ? ((LiveChannelWithEpgModel) o2).getLiveTVModel().getName() : ((LiveChannelModel) o2).getName();

                        result = name1.compareToIgnoreCase(name2);
                        break;
                    case 4:
                        String name3 = LiveTVActivity.isChannelWithEpg(o1) ? ((LiveChannelWithEpgModel) o1).getLiveTVModel().getName() : ((LiveChannelModel) o1).getName();
                        String name4 = LiveTVActivity.isChannelWithEpg(o1) ? ((LiveChannelWithEpgModel) o2).getLiveTVModel().getName() : ((LiveChannelModel) o2).getName();
                        result = name4.compareToIgnoreCase(name3);

                        break;
                }

                return result;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // endregion


    @Override
    public void onDestroy() {
        // Stops P2P and removes all pending callbacks, so none of them runs against this
        // fragment's views after it is destroyed.
        super.onDestroy();
        p2pManager.stop();
        p2pHandler.removeCallbacks(p2pIndicatorRunnable);
        playHandler.removeCallbacks(playSelectedRunnable);
        hideHandler.removeCallbacks(hideRunnable);
        epgHandler.removeCallbacks(epgBarRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Speed updates reach the label only while the fragment is resumed.
        if (p2pManager != null) {
            p2pManager.register(speedListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered here, so speed callbacks stop while the fragment is not in the foreground.
        if (p2pManager != null) {
            p2pManager.unregister(speedListener);
        }
    }


}
