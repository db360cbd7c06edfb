/*
 * Shows a programme guide for the channel group selected in the hosting LiveTVActivity, beside a
 * player area, a network speed readout, an aspect-ratio button and a cast button. Channels come
 * from the activity's in-memory channelsByGroup map when it has entries, otherwise from a
 * background database query; either way they end up in channelList, whose positions are the
 * indices the EPGView reports back. A click on a programme either switches the activity's playing
 * channel, or, for the channel already playing (or on double click), runs chained background
 * lookups and then shows a popup that dispatches to playback, recording, reminder and favourite
 * actions. Cast and speed listeners are attached in onResume and detached in onPause, and
 * playOnCast resolves a stream URL and queues it on the connected cast session.
 */
package app.dashboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.DialogMessageActivity;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.ExternalPlayerModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.models.RecordingScheduleModel;
import com.purple.iptv.player.models.RemoteConfigModel;
import com.purple.iptv.player.services.RecordingService;
import com.purple.iptv.player.views.LiveVerticalGridView;
import com.purplelib.epg.EPGView;

import org.greenrobot.eventbus.EventBus;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.adapters.LiveChannelAdapter;
import app.adapters.PopupAdapter;
import app.settings.store.AppUtils;
import app.settings.store.DialogUtils;
import app.settings.store.PermissionHelper;
import app.database.DatabaseHelper;
import app.events.FavouriteChangeEvent;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.P2PManager;
import app.utils.RequestNames;
import app.utils.SpeedListener;
import core.task.BackgroundTask;
import lib.ui.holders.ChannelViewHolder;

/**
 * The fragment only works inside a LiveTVActivity: onCreate casts getActivity() to that type, and
 * almost every method reads or writes the activity's public fields (currentPlayingChannel,
 * currentlySelectedGroupName, channelsByGroup, connectionInfoModel). Views are bound in
 * onCreateView, so any method that touches a view field relies on onCreateView having run first.
 */
public class LiveEPGFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_KEY_1 = "param1";
    private static final String ARG_KEY_2 = "param2";
    private static final String LOG_TAG = "LiveEPGFragment";
    /**
     * Storage permission that the popup's recording entries check before recordProgramme is
     * called; the popup only checks it and does not request it.
     */
    public static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static, so the value is shared by every instance of this fragment in the process. It becomes
     * true only after a queue has been loaded on a cast session in playOnCast, and false when a
     * session ends or fails to start or resume. While it is true, taps on the player view do
     * nothing and the popup's play and fullscreen entries call playLiveChannel instead of opening
     * full screen.
     */
    public static boolean castPlaying = false;
    private String argument1;
    private String argument2;
    private ImageView epgBackIcon;
    private TextView groupNameText;
    private TextView noInformationText;
    private RelativeLayout epgDetailLayout;
    private TextView currentProgrammeTimeText;
    private TextView currentProgrammeNameText;
    private TextView currentProgrammeDescText;
    private LinearLayout groupLayout;
    private TextView topGroupNameText;
    private LiveVerticalGridView groupRecycler;
    private EPGView epgView;
    private LiveTVActivity liveTvActivity;
    private SimpleDateFormat timeFormat;
    private ConnectionInfoModel connectionInfo;
    private ProgressBar progressBar;
    private View playerView;
    private TextView downloadSpeedText;
    private P2PManager networkMonitor;
    private ImageView aspectIcon;
    private PopupWindow popupWindow;
    /**
     * Shared by every index-based action here (popup, recording, reminder, playStream).
     * setChannelList clears and refills this same list in place, while loadChannelsFromDatabase
     * replaces the field with a new list from a worker thread. EPGView indices are positions in
     * whichever list was last handed to it.
     */
    public List<LiveChannelWithEpgModel> channelList = new ArrayList<>();
    /**
     * Read once when the fragment object is constructed and may be null; showPopup then leaves out
     * the reminder and recording entries, and toggleFavourite skips its config block.
     */
    private RemoteConfigModel remoteConfig = MyApplication.getRemoteConfig();

    public static LiveEPGFragment newInstance(String param1, String param2) {
        LiveEPGFragment fragment = new LiveEPGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY_1, param1);
        args.putString(ARG_KEY_2, param2);
        // The two strings are stored under param1 and param2 and read back into argument1 and
        // argument2 in onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A host activity of any other type makes this cast throw a ClassCastException, and the
        // fragment cannot be created.
        liveTvActivity = (LiveTVActivity) getActivity();
        timeFormat = AppUtils.getTimeFormat(liveTvActivity);
        // The preferred time zone is applied here and again in updateEpgDetails on every call, so
        // a change of the preference after creation still shows in the detail panel.
        timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
        // Only the reference held at creation is kept; if the activity later assigns a different
        // connection model to its field, this fragment keeps using the old one for stream URLs,
        // queries and recording schedules.
        connectionInfo = liveTvActivity.connectionInfoModel;

        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_KEY_1);
            argument2 = getArguments().getString(ARG_KEY_2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_live_epg, container, false);
        Log.e(LOG_TAG, "onCreateView: called");
        // Order matters: bindViews must fill the view fields before initData, because
        // setChannelList writes groupNameText and epgView, and setupAspectButton needs aspectIcon.
        bindViews(view);
        initData();
        setupAspectButton();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // networkMonitor is created in initData during view creation, so this call depends on
        // that having run first.
        networkMonitor.stop();
    }

    /**
     * Loads the channel list and starts the network speed monitor.
     */
    private void initData() {
        // load the channels of the current category
        setChannelList(liveTvActivity.currentlySelectedGroupName);
        // A new monitor is created on every view creation and stopped in onDestroy.
        networkMonitor = new P2PManager(P2PManager.Mode.ALL);
        // Speed callbacks only reach the screen once onResume registers speedListener with this
        // monitor.
        networkMonitor.start();
    }

    /**
     * bind  views
     */
    private void bindViews(View view) {
        // epg layout
        epgBackIcon = view.findViewById(R.id.epg_back_icon1);
        aspectIcon = view.findViewById(R.id.mAspect);
        groupNameText = view.findViewById(R.id.epg_group_name1);
        noInformationText = view.findViewById(R.id.epg_text_no_information);
        epgDetailLayout = view.findViewById(R.id.rl_epg_detail);
        currentProgrammeTimeText = view.findViewById(R.id.epg_current_programme_time);
        currentProgrammeNameText = view.findViewById(R.id.epg_current_programme_name);
        currentProgrammeDescText = view.findViewById(R.id.live_current_epg_description);
        groupLayout = view.findViewById(R.id.ll_group);
        topGroupNameText = view.findViewById(R.id.text_top_group_name);
        groupRecycler = view.findViewById(R.id.recycler_group);
        epgView = view.findViewById(R.id.epg_view);
        progressBar = view.findViewById(R.id.epg_progressBar);
        playerView = view.findViewById(R.id.player_view);
        // Taps on the player view and the back icon are handled by this fragment's onClick switch.
        playerView.setOnClickListener(this);
        epgBackIcon.setOnClickListener(this);
        groupNameText.setOnClickListener(this);
        // epgActionListener is a field initialised when the fragment object is built, so it is
        // already non-null here.
        epgView.setOnActionListener(epgActionListener);
        downloadSpeedText = view.findViewById(R.id.text_downloadspeed);
        mediaRouteButton = view.findViewById(R.id.mediaRouteButton);
        CastButtonFactory.setUpMediaRouteButton(liveTvActivity, mediaRouteButton);
        // On TV devices no cast callbacks or cast context are created, so castContext and
        // sessionListener stay null and the null checks in onResume and onPause skip cast
        // registration.
        if (AppUtils.isTvDevice(liveTvActivity)) {
            mediaRouteButton.setVisibility(View.GONE);
        } else {
            mediaRouteButton.setVisibility(View.VISIBLE);
            // The listener is created before the shared context is fetched. If getSharedInstance
            // throws, sessionListener is set but castContext stays null, so onResume still
            // registers nothing, and the cast button is hidden.
            try {
                createCastCallbacks();
                castContext = CastContext.getSharedInstance(liveTvActivity);
                // Picks up a session that already exists when the screen opens, so playOnCast can
                // send media without waiting for a new session-started callback.
                castSession = castContext.getSessionManager().getCurrentCastSession();
            } catch (Exception e) {
                e.printStackTrace();
                mediaRouteButton.setVisibility(View.GONE);
            }
        }
    }

    private CastSession castSession;
    private CastContext castContext;
    /**
     * Built by playOnCast from the resolved castUrl and read by loadRemoteMedia when a session
     * connects or resumes; until playOnCast has run it is null and loadRemoteMedia returns early.
     */
    public MediaInfo mediaInfo;
    private SessionManagerListener<CastSession> sessionListener;
    public MediaRouteButton mediaRouteButton;

    /**
     * Add to favourites and remove from favourites.
     */
    @SuppressLint("StaticFieldLeak")
    private void toggleFavourite(String action, LiveChannelModel liveChannelModel, int position, Object tag) {
        // The database row and the in-memory model's favourite flag are both changed on the worker
        // thread; the view holder icon, the event and the reload follow on the main thread in
        // onPostExecute. Any action other than a case-insensitive "add" is handled as a removal.
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                if (action.equalsIgnoreCase("add")) {
                    Log.e(LOG_TAG, "doInBackground: liveChannelModel" + liveChannelModel);
                    DatabaseHelper.getInstance(liveTvActivity).updateFavourite(liveChannelModel.getConnection_id(),
                            liveChannelModel.getStream_id(), true, liveChannelModel.getName());
                    // The flag is set on the same model object the popup read, so a popup opened
                    // afterwards offers the opposite favourite action.
                    liveChannelModel.setFavourite(true);
                } else {
                    DatabaseHelper.getInstance(liveTvActivity).updateFavourite(liveChannelModel.getConnection_id(),
                            liveChannelModel.getStream_id(), false, liveChannelModel.getName());
                    liveChannelModel.setFavourite(false);
                }
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Only a ChannelViewHolder passed as the EPG tag has its favourite icon toggled
                // here; any other tag, including null, fails the instanceof test and leaves the
                // icon to the reload.
                if (action.equalsIgnoreCase("add")) {
                    if (tag != null && tag instanceof ChannelViewHolder) {
                        ((ChannelViewHolder) tag).favouriteIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (tag != null && tag instanceof ChannelViewHolder) {
                        ((ChannelViewHolder) tag).favouriteIcon.setVisibility(View.GONE);
                    }
                }
                // Other subscribers on the default EventBus learn of the change through this
                // event, which carries true for an add and false for a removal together with the
                // changed model.
                FavouriteChangeEvent event = new FavouriteChangeEvent(action.equalsIgnoreCase("add"), 0, liveChannelModel);
                EventBus.getDefault().post(event);
                if (!AppUtils.isTvDevice(liveTvActivity)) {
                    // needsRefresh is only ever set to true, here, so from now on every
                    // setChannelList call in this fragment updates the guide with updateEpgList
                    // instead of replacing it with setEpgList. TV devices skip this reload and
                    // keep the current guide.
                    needsRefresh = true;

                    setChannelList(liveTvActivity.currentlySelectedGroupName);
                }
            }
        }.execute();

        if (remoteConfig != null) {
            if (remoteConfig.getCloud_recent_fav().equals("true")) {
                if (action.equalsIgnoreCase("add")) {
                }

            }
        }
    }

    /**
     * Database fallback used by setChannelList when the activity's group map is empty or null. The
     * progress bar replaces the guide while the query runs; afterwards either the guide or the
     * no-information text is shown.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadChannelsFromDatabase(String categoryName) {
        new BackgroundTask<Void, Void>() {
            private LiveChannelWithEpgModel channelWithEpg = null;

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                epgView.setVisibility(View.GONE);
                noInformationText.setVisibility(View.GONE);
            }

            @Override
            public Void doInBackground(Void... voids) {
                Log.e(LOG_TAG, "doInBackground: getChannelDataFromDatabase called");
                if (connectionInfo != null) {
                    // Sort preferences decide the query: alphabetical wins even if custom sorting
                    // is also on, the custom query runs only when alphabetical is off and custom
                    // is on, and the plain query runs when both are off. With connectionInfo null
                    // no query runs and channelList keeps its previous contents.
                    if (MyApplication.getInstance().getPrefManager().isSortAlphabetically()) {
                        channelList = DatabaseHelper.getInstance(liveTvActivity).getChannelsWithEpgAlphabetical(
                                connectionInfo.getUid(), categoryName
                        );
                    } else if (!MyApplication.getInstance().getPrefManager().isSortCustom()) {
                        channelList = DatabaseHelper.getInstance(liveTvActivity).getChannelsWithEpg(
                                connectionInfo.getUid(), categoryName
                        );
                    } else {
                        channelList = DatabaseHelper.getInstance(liveTvActivity).getChannelsWithEpgCustom(
                                connectionInfo.getUid(), categoryName, false
                        );
                    }
                    Log.e(LOG_TAG, "doInBackground: channelList:" + channelList.size());
                    CommonUtils.log("channelEPG123_", String.valueOf(channelList));
                }
                // A null playing channel passes this test and gives a null channelWithEpg, which
                // makes onPostExecute skip setCurrentChannel. A plain LiveChannelModel is wrapped,
                // and its programmes are looked up by its epg_channel_id so the guide can mark
                // them.
                if (LiveTVActivity.isChannelWithEpg(liveTvActivity.currentPlayingChannel) || liveTvActivity.currentPlayingChannel == null) {
                    channelWithEpg = (LiveChannelWithEpgModel) liveTvActivity.currentPlayingChannel;
                } else {
                    LiveChannelModel model = (LiveChannelModel) liveTvActivity.currentPlayingChannel;
                    channelWithEpg = new LiveChannelWithEpgModel();
                    channelWithEpg.setLiveTVModel(model);
                    channelWithEpg.setEpg_list(DatabaseHelper.getInstance(liveTvActivity).getEpgList(model.getEpg_channel_id()));
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                progressBar.setVisibility(View.GONE);
                // A null list or an empty one both show the no-information text and keep the guide
                // hidden.
                if (channelList != null && channelList.size() > 0) {
                    Log.e(LOG_TAG, "onPostExecute: called channelList :" + channelList);
                    epgView.setVisibility(View.VISIBLE);
                    // setting data
                    epgView.setEpgList(channelList);
                    if (channelWithEpg != null)
                        epgView.setCurrentChannel(channelWithEpg);
                } else {
                    Log.e(LOG_TAG, "onPostExecute: called channelList : is null or data not available");
                    noInformationText.setVisibility(View.VISIBLE);
                    epgView.setVisibility(View.GONE);
                }
            }
        }.execute();

    }

    /**
     * Follows HTTP redirects one hop at a time, with automatic following switched off, so that
     * relative Location headers can be resolved against the current URL. This is a blocking
     * network call; playOnCast runs it from a background task.
     */
    public static URL resolveRedirect(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/62.0.3202.94 Safari/537.36");
            connection.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Only 303, 301 and 302 start another hop. Any other status, such as 200 or 307, ends
            // the chain and returns the URL that was just requested.
            if (responseCode == HttpURLConnection.HTTP_SEE_OTHER
                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                    || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                String location = connection.getHeaderField("Location");
                if (location.startsWith("/")) {

                    // A relative location is resolved against the requested URL, port included.
                    location = new URL(url, location).toString();
                }

                return resolveRedirect(new URL(location));

            }

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        } finally {
            // Each hop's connection is closed before this call returns, whatever the answer.
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached on a non-redirect status and after any exception at this hop, so a failure
        // returns the URL requested at the level where it happened.
        return url;
    }


    /**
     * Sets up the aspect ratio button
     */
    private void setupAspectButton() {
        // show the aspect ratio button only when enabled in the settings
        aspectIcon.setVisibility(MyApplication.getInstance().getPrefManager().isShowAspectRatio() ? View.VISIBLE : View.GONE);
        // Aspect changes go to the activity's ExoPlayer handling when isExoPlayer() is true, and
        // otherwise to its VLC view.
        aspectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveTvActivity.isExoPlayer()) {
                    liveTvActivity.changeAspectRatio();
                } else {
                    liveTvActivity.vlcPlayerView.toggleAspectRatio();
                }
            }
        });
    }

    public boolean isNavigationBlocked() {
        return false;
    }

    /**
     * Only ACTION_DOWN events are handled. UP while the guide's focused row is 0 moves focus to
     * the back icon and consumes the event. LEFT and RIGHT are passed to the guide and return its
     * result. UP on another row and DOWN fall through, release a focused back icon's focusability,
     * and return false so the caller keeps handling the event; for example, UP on row 3 returns
     * false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (epgView != null && epgView.focusedRow == 0) {
                        epgBackIcon.setFocusable(true);
                        epgBackIcon.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (epgView != null)
                        return epgView.onKeyDown(keyCode, event);
                    return false;
                default:
                    return false;
            }
            if (epgBackIcon != null && epgBackIcon.isFocused()) {
                epgBackIcon.setFocusable(false);
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or refused, result code 1 reloads the channel list for the selected group, so
        // the guide is filled either way.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(LOG_TAG, "onRequestPermissionsResult: permission done");
                    setChannelList(liveTvActivity.currentlySelectedGroupName);
                } else {
                    Log.e(LOG_TAG, "onRequestPermissionsResult: permission not  done");
                    setChannelList(liveTvActivity.currentlySelectedGroupName);
                }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removal here is paired with the addition in onResume, so the listener is attached only
        // while the fragment is resumed and is not added twice.
        if (castContext != null && sessionListener != null) {
            castContext.getSessionManager().removeSessionManagerListener(sessionListener, CastSession.class);
        }
        if (networkMonitor != null) {
            // The speed listener is added in onResume and removed here, so updates are only
            // received while the screen is shown.
            networkMonitor.unregister(speedListener);
        }
    }

    @Override
    public void onResume() {
        // The cast session listener is added here, before the superclass call.
        if (castContext != null && sessionListener != null) {
            castContext.getSessionManager().addSessionManagerListener(sessionListener, CastSession.class);
        }
        super.onResume();
        if (networkMonitor != null) {
            networkMonitor.register(speedListener);
        }
    }

    /**
     * Speed callbacks may arrive off the main thread, so the TextView is only changed inside
     * runOnUiThread.
     */
    private SpeedListener speedListener = new SpeedListener() {
        @Override
        public void onSpeedChanged(final double uploadSpeed, final double downloadSpeed) {
            liveTvActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    String uploadSpeedData = CommonUtils.formatSpeed(uploadSpeed, false);
                    String downloadSpeedData = CommonUtils.formatSpeed(downloadSpeed, false);
                    Log.e(LOG_TAG, "run: speed: ↑" + uploadSpeedData + " -  ↓ " + downloadSpeedData);

                    // When the show-speed preference is off, the text is not cleared; it keeps
                    // whatever was last written.
                    if (MyApplication.getInstance().getPrefManager().isShowNetworkSpeed())
                        downloadSpeedText.setText(CommonUtils.formatSpeeds(uploadSpeedData, downloadSpeedData));
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        CommonUtils.log("onclick1232_", String.valueOf(v));
        // Back closes the whole activity. A player-view tap does nothing while casting. With the
        // default or built-in player configured it opens the activity's full-screen player; with
        // any other player it plays the current channel through playStream.
        switch (v.getId()) {
            // the back icon closes the screen
            case R.id.epg_back_icon1:
                CommonUtils.log("onclick1232_", "epg_back_icon1");
                liveTvActivity.finish();
                break;
            case R.id.player_view:
                if (castPlaying)
                    return;
                String player = MyApplication.getInstance().getPrefManager().getPlayerForEpg();
                // The index comes from the activity's lookup over a copy of channelList; -1 is the
                // value this code treats as not found.
                if (player.equals(RequestNames.DEFAULT_PLAYER) ||
                        player.equals(RequestNames.BUILT_IN_PLAYER)) {
                    liveTvActivity.openFullScreen(1);
                } else {
                    // play current channel; while none of this list plays (-1), nothing is played
                    int index = liveTvActivity.getCurrentChannelIndex(new ArrayList<>(channelList));
                    if (index != -1)
                        playStream(null, index, player);
                }

                break;

        }
    }

    /**
     * Loads the current media info on the connected cast session
     */
    private void loadRemoteMedia(int position, boolean autoPlay) {
        // Returns without loading when there is no session, the session has no remote media
        // client, or no mediaInfo has been built yet. Otherwise it loads mediaInfo with the given
        // start position and autoplay flag.
        Log.e(LOG_TAG, "loadRemoteMedia: called 1");
        if (castSession == null) {
            return;
        }
        Log.e(LOG_TAG, "loadRemoteMedia: called 2");
        final RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return;
        }
        if (mediaInfo == null) {
            Log.e(LOG_TAG, "loadRemoteMedia: mediaInfo is null");
            return;
        }
        Log.e(LOG_TAG, "loadRemoteMedia: called 3");
        // The callback unregisters itself on its first status update, so each load leaves no
        // listener behind on the client.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                Log.e(LOG_TAG, "loadRemoteMedia: called 4");
                remoteMediaClient.unregisterCallback(this);

            }
        });

        Log.e(LOG_TAG, "loadRemoteMedia: called 5");
        remoteMediaClient.load(new MediaLoadRequestData.Builder()
                .setMediaInfo(mediaInfo)
                .setAutoplay(autoPlay)
                .setCurrentTime(position)
                .build());

    }

    public boolean needsRefresh = false;

    private void createCastCallbacks() {
        // Started and resumed sessions count as connected. Ended sessions, failed starts and
        // failed resumes count as disconnected. Starting, ending, resuming and suspended events
        // are ignored.
        sessionListener = new SessionManagerListener<CastSession>() {
            @Override
            public void onSessionEnded(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionResumed(CastSession session, boolean wasSuspended) {

                onApplicationConnected(session);
            }

            @Override
            public void onSessionResumeFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarted(CastSession session, String sessionId) {

                onApplicationConnected(session);
            }

            @Override
            public void onSessionStartFailed(CastSession session, int error) {
                onApplicationDisconnected();
            }

            @Override
            public void onSessionStarting(CastSession session) {
            }

            @Override
            public void onSessionEnding(CastSession session) {

            }

            @Override
            public void onSessionResuming(CastSession session, String sessionId) {

            }

            @Override
            public void onSessionSuspended(CastSession session, int reason) {

            }

            private void onApplicationConnected(CastSession castSession) {
                // Stores the new session so later playOnCast calls send to it; loadRemoteMedia
                // then starts mediaInfo at position 0 with autoplay, which loads nothing if
                // playOnCast has not built one yet.
                LiveEPGFragment.this.castSession = castSession;
                Log.e(LOG_TAG, "onApplicationConnected: called");
                loadRemoteMedia(0, true);
            }

            private void onApplicationDisconnected() {
                Log.e(LOG_TAG, "onApplicationDisconnected: called");
                // Clearing the static flag lets player-view taps and popup entries use local
                // playback again before the activity is told about the disconnect.
                castPlaying = false;
                liveTvActivity.onCastDisconnected();
            }
        };
    }

    /**
     * Written on the background thread in playOnCast and read afterwards in onPostExecute to build
     * the MediaInfo.
     */
    public String castUrl = "";

    /**
     * Sends the currently playing channel to the connected cast device.
     */
    @SuppressLint("StaticFieldLeak")
    public void playOnCast(String url) {
        // Does nothing unless a session is connected or connecting. The URL is prepared off the
        // main thread, and the media is then queued only if the playing channel carries EPG data
        // and a connected session is found when onPostExecute runs.
        Log.e(LOG_TAG, "playoncast: called");
        if (castSession != null && (castSession.isConnected() || castSession.isConnecting())) {
            Log.e(LOG_TAG, "playoncast: 1");
            new BackgroundTask<Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    castUrl = url.replace(".ts", ".m3u8");
                    Log.e(LOG_TAG, "playoncast: 2 beforeurl");
                    try {
                        // If the rewritten string is not a valid URL, castUrl keeps the rewritten
                        // value and redirects are not followed.
                        castUrl = resolveRedirect(new URL(castUrl)).toString();
                        Log.e(LOG_TAG, "playoncast onCreate: after url" + castUrl);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                public void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    Log.e(LOG_TAG, "playoncast: 3");
                    String message;
                    // A channel stored as a plain LiveChannelModel is not cast here; only the log
                    // message at the end is written.
                    if (LiveTVActivity.isChannelWithEpg(liveTvActivity.currentPlayingChannel)) {
                        LiveChannelModel channel = ((LiveChannelWithEpgModel) liveTvActivity.currentPlayingChannel).getLiveTVModel();
                        mediaInfo = CommonUtils.buildMediaInfo(channel.getName(), channel.getCategory_name(), "", 333,
                                castUrl, "application/x-mpegurl", channel.getStream_icon(), channel.getStream_icon(),
                                null);
                        if (mediaInfo != null) {
                            if (castSession != null && castSession.isConnected()) {
                                Log.e(LOG_TAG, "playoncast: 4");
                                if (castSession != null && !castSession.isConnected()) {
                                    castSession.isConnecting();
                                }
                                // A single-item queue with autoplay and a preload time of 20
                                // seconds.
                                MediaQueueItem[] queueItems = {new MediaQueueItem.Builder(mediaInfo).setAutoplay(true).setPreloadTime(20.0).build()};
                                // The session is fetched again from the shared context at this
                                // point instead of using the stored castSession, so a session that
                                // changed while the URL was resolved is the one that receives the
                                // queue.
                                CastSession currentSession = CastContext.getSharedInstance(liveTvActivity).getSessionManager().getCurrentCastSession();
                                if (currentSession != null && currentSession.isConnected()) {
                                    currentSession.getRemoteMediaClient().queueLoad(queueItems, 0, 0, null);
                                    // castPlaying is set only after the queue has been handed to
                                    // the session. From then on, taps on player_view are ignored,
                                    // and the popup's play and fullscreen entries call playLiveChannel
                                    // instead of opening full screen.
                                    castPlaying = true;
                                    liveTvActivity.onCastConnected();
                                    return;
                                }
                                Log.e(LOG_TAG, "playoncast: 5");
                                Log.w(LOG_TAG, "showQueuePopup(): not connected to a cast device");
                                return;
                            }
                            message = "playoncast: 6";
                        } else {
                            message = "playoncast onPostExecute: meadiainfo is null";
                        }
                    } else {
                        message = "onPostExecute: model is null or diffrent model";
                    }
                    Log.e(LOG_TAG, message);
                }
            }.execute();
        } else {
            Log.e(LOG_TAG, "playoncast: cast not connected");
        }
    }

    /**
     * Example: an end time of 21:00:00.000 gives 20:59:00.000; the scheduled recording uses this
     * as its end.
     */
    public static long minusOneMinute(long timeInMillis) {
        return timeInMillis - TimeUnit.MINUTES.toMillis(1);
    }

    @SuppressLint("StaticFieldLeak")
    private void recordProgramme(EPGModel event, int channelIndex, ConnectionInfoModel connectionInfoModel) {
        // Without the recording plugin package installed, the else branch opens the settings
        // screen instead of recording.
        if (CommonUtils.isPackageInstalled(liveTvActivity, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            LiveChannelAdapter.prepareRecording(liveTvActivity);
            // One-element arrays act as mutable holders, because the anonymous task can only
            // capture effectively final locals but must pass values from doInBackground to
            // onPostExecute.
            String[] streamUrl = new String[1];
            boolean[] isPast = new boolean[]{false};
            long[] startTimes = new long[1];
            LiveChannelModel[] channels = new LiveChannelModel[1];
            new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... strings) {
                    // channelIndex must be a valid position in channelList at the time the task
                    // runs.
                    channels[0] = channelList.get(channelIndex).getLiveTVModel();
                    if (channels[0] != null && channels[0].getStream_id().contains("http")) {
                        streamUrl[0] = channels[0].getStream_id();
                    } else {
                        streamUrl[0] = AppUtils.buildStreamUrl(liveTvActivity, connectionInfo, "live",
                                channels[0].getStream_id(), "ts");
                    }

                    // A programme that has already started is recorded from now: its start becomes
                    // the current time and it is marked past, which leads to an immediate
                    // recording in onPostExecute instead of a schedule.
                    if (event.getStart_time() < System.currentTimeMillis()) {
                        startTimes[0] = System.currentTimeMillis();
                        isPast[0] = true;
                    } else {
                        startTimes[0] = event.getStart_time();
                        isPast[0] = false;
                    }
                    return "";
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // For a running programme the duration is the time left to its end, and
                    // integer division drops seconds; for example, 50 minutes 59 seconds left
                    // gives 50 minutes.
                    if (isPast[0]) {
                        long endTime = event.getEnd_time();
                        long startTime = startTimes[0];
                        long durationMillis = endTime - startTime;
                        CommonUtils.log("schedule123_startTime", String.valueOf(startTime));
                        CommonUtils.log("schedule123_endTime", String.valueOf(endTime));
                        CommonUtils.log("schedule123_durationInMilli", String.valueOf(durationMillis));
                        int durationMinutes = (int) (durationMillis / 60000L); // Convert milliseconds to minutes
                        String RecordingName = AppUtils.buildRecordingName(event.getProgramme_title().trim());
                        DialogUtils.showRecordingDialog(liveTvActivity, RecordingName, streamUrl[0],
                                durationMinutes, connectionInfo, false);
                        Toast.makeText(liveTvActivity, liveTvActivity.getString(R.string.recording_started), Toast.LENGTH_LONG).show();
                    } else {
                        String eventStart = String.format("%s", DialogMessageActivity.getRecordingDateFormat().format(startTimes[0]));
                        // Runs of characters other than letters, digits, '&' and '.' each become
                        // one underscore; for example "News at 9!" becomes "News_at_9_", followed
                        // by an underscore, the formatted start and ".mp4".
                        String showName = event.getProgramme_title().trim().replaceAll("[^a-zA-Z0-9&.]+", "_") + "_" + eventStart + ".mp4";
                        SimpleDateFormat format = AppUtils.getTimeFormat(liveTvActivity);
                        Log.e(LOG_TAG, "onPostExecute: before time:" + format.format(event.getEnd_time()));
                        Log.e(LOG_TAG, "onPostExecute: after time:" + format.format(minusOneMinute(event.getEnd_time())));
                        RecordingScheduleModel scheduleModel = new RecordingScheduleModel();
                        scheduleModel.setConnection_id(connectionInfo.getUid());
                        scheduleModel.setShowName(showName);
                        scheduleModel.setChannelName(channels[0].getName());
                        scheduleModel.setStartTime(startTimes[0]);
                        // The schedule ends one minute before the programme's listed end.
                        scheduleModel.setEndTime(minusOneMinute(event.getEnd_time()));
                        scheduleModel.setUrl(streamUrl[0]);
                        scheduleModel.setRecordpath(MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                        scheduleModel.setChannelName(channels[0].getName());
                        scheduleModel.setStatus(liveTvActivity.getString(R.string.recording_panding));
                        scheduleModel.setPkgname(MyApplication.getInstance().getPackageName());
                        AppUtils.scheduleRecording(liveTvActivity, scheduleModel, connectionInfo, false);

                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
            }.execute();
        } else {

            // recording plugin not available: open its settings screen
            Intent purchaseIntent = new Intent(liveTvActivity, SettingsFragmentActivity.class);
            // These extras tell the settings screen which plugin screen to open and which
            // connection it belongs to.
            purchaseIntent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            purchaseIntent.putExtra("req_tag", 12);
            purchaseIntent.putExtra("connectionInfoModel", connectionInfoModel);
            purchaseIntent.putExtra("reqfor", "Recording Plugin");
            liveTvActivity.startActivity(purchaseIntent);

        }

    }

    @SuppressLint("StaticFieldLeak")
    private void addToReminder(EPGModel event, int channelIndex) {
        // The value starts at -1 and is replaced by addReminder's result on the worker thread.
        long storedBefore[] = new long[]{-1};
        // The channel is read on the calling thread before the task runs, so channelIndex must be
        // valid for channelList at that point.
        LiveChannelModel channel = channelList.get(channelIndex).getLiveTVModel();
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                storedBefore[0] = DatabaseHelper.getInstance(liveTvActivity).addReminder(channel.getConnection_id(),
                        channel.getStream_id(),
                        event.getProgramme_title(), event.getStart_time(), event.getEnd_time());
                Log.e(LOG_TAG, "doInBackground:  uid[0]  " + storedBefore[0]);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                String msg;
                // Only a result of exactly 0 sets the alarm and reports success; any other value,
                // including -1, shows the already-added message and sets no alarm.
                if (storedBefore[0] == 0) {
                    AppUtils.setReminderAlarm(liveTvActivity, channel, event, connectionInfo);
                    msg = "Program added to Reminder ";
                } else {
                    msg = "This program is already added in Reminder";
                }
                Toast.makeText(liveTvActivity, msg, Toast.LENGTH_LONG).show();
            }

        }.execute();
    }

    @SuppressLint("StaticFieldLeak")
    private void checkRecordingAndShowPopup(int channelIndex, EPGModel event, List<ExternalPlayerModel> models, Object tag) {
        // Second step of the popup chain: on a worker thread it reads the channel model, its
        // favourite flag and whether a recording is scheduled for the same connection, channel
        // name, title and start time. It then shows the popup on the main thread. With channelList
        // null, the popup gets recorded false, favourite false and a null channel model.
        new BackgroundTask<Void, Void>() {
            private boolean recorded = false;
            private LiveChannelModel channelModel;
            private boolean favorite = false;

            @Override
            public Void doInBackground(Void... voids) {
                if (channelList != null) {
                    channelModel = channelList.get(channelIndex).getLiveTVModel();
                    favorite = channelModel.isFavourite();
                    CommonUtils.log("recording12345_liveChannelModel", String.valueOf(channelModel));
                    CommonUtils.log("recording12345_event", String.valueOf(event));
                    recorded = DatabaseHelper.getInstance(liveTvActivity).isRecordingScheduled(
                            channelModel.getConnection_id(),
                            channelModel.getName(),
                            event.getProgramme_title(), event.getStart_time());
                    CommonUtils.log("recording12345_result", String.valueOf(recorded));
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                showPopup(channelIndex, event, models, recorded, favorite, channelModel, tag);
            }
        }.execute();
    }

    // Shows the options popup for a programme
    private void showPopup(final int channelIndex, EPGModel event, List<ExternalPlayerModel> models, boolean recorded, boolean favorite, LiveChannelModel channelModel, Object tag) {

        // Dismissing the previous popup first means at most one options popup is open at a time.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) liveTvActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View customView = inflater.inflate(R.layout.layout_popup, null);
        RecyclerView recyclerView = customView.findViewById(R.id.recycler_popup);
        recyclerView.setLayoutManager(new LinearLayoutManager(liveTvActivity));

        int width = (int) liveTvActivity.getResources().getDimension(R.dimen.popup_dialog_width);
        // The last argument makes the popup focusable, so it takes key and touch input until it is
        // dismissed.
        popupWindow = new PopupWindow(customView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ArrayList<String> popupItems = new ArrayList<>();
        popupItems.add(liveTvActivity.getString(R.string.longpressed_popup_play));
        // Each external player is listed by its package name; the click handler later recognises
        // these entries because they contain a dot.
        for (ExternalPlayerModel player : models) popupItems.add(player.getPackage_name());
        // Entries depend on the programme's time. Ended: Play and player entries only. Scheduled
        // for recording and not ended: Play is replaced by Fullscreen plus Remove schedule.
        // Future: Fullscreen, an optional reminder and an optional schedule entry. Running now:
        // Play kept, plus Start now when recording is enabled in the remote config.
        if (event.getEnd_time() > System.currentTimeMillis()) {
            if (recorded) {
                popupItems.remove(liveTvActivity.getString(R.string.longpressed_popup_play));
                popupItems.add(liveTvActivity.getString(R.string.fullscreen));
                popupItems.add(liveTvActivity.getString(R.string.recording_remove_schedule_recording));
            } else if (event.getStart_time() > System.currentTimeMillis()) {
                popupItems.remove(liveTvActivity.getString(R.string.longpressed_popup_play));
                popupItems.add(liveTvActivity.getString(R.string.fullscreen));
                if (event.getStart_time() > System.currentTimeMillis() && remoteConfig != null) {
                    if (remoteConfig.getRemind_me()) {
                        popupItems.add(liveTvActivity.getString(R.string.add_to_remainder));
                    }
                }
                if (remoteConfig == null || remoteConfig.getRecording() == null || !remoteConfig.getRecording().equalsIgnoreCase("true")) {
                } else {
                    popupItems.add(liveTvActivity.getString(R.string.recording_add_schedule_recording));
                }
            } else if (event.getEnd_time() >= System.currentTimeMillis()) {
                if (remoteConfig == null || remoteConfig.getRecording() == null || !remoteConfig.getRecording().equalsIgnoreCase("true")) {
                } else {
                    popupItems.add(liveTvActivity.getString(R.string.recording_startnow));
                }
            }
        }


        // The favourite toggle and Close are always the last two entries, whatever the programme's
        // time.
        popupItems.add(favorite ?
                liveTvActivity.getString(R.string.str_remove_from_favourite) :
                liveTvActivity.getString(R.string.str_add_to_favourite));

        popupItems.add(liveTvActivity.getString(R.string.popup_close));


        // click on popup item to perform operation
        PopupAdapter.OnItemSelected onItemSelected = (selectedItem, position) -> {

            // The entry's text is compared with resource strings in this order, and the first
            // match wins. Close has no branch of its own and only reaches the dismiss at the end.
            String item = popupItems.get(position);
            if (item.equals(liveTvActivity.getString(R.string.longpressed_popup_play))) {
                item = MyApplication.getInstance().getPrefManager().getPlayerForEpg();
                if (item.equals(RequestNames.DEFAULT_PLAYER) ||
                        item.equals(RequestNames.BUILT_IN_PLAYER)) {
                    if (!castPlaying) {
                        liveTvActivity.openFullScreen(1);
                    } else {
                        liveTvActivity.playLiveChannel(!LiveTVActivity.isChannelWithEpg(liveTvActivity.currentPlayingChannel) ? (LiveChannelModel) liveTvActivity.currentPlayingChannel : ((LiveChannelWithEpgModel) liveTvActivity.currentPlayingChannel).getLiveTVModel());
                    }
                } else {
                    playStream(event, channelIndex, item);
                }

            } else if (item.equals(liveTvActivity.getString(R.string.fullscreen))) {
                if (!castPlaying) {
                    liveTvActivity.openFullScreen(1);
                } else {
                    liveTvActivity.playLiveChannel(!LiveTVActivity.isChannelWithEpg(liveTvActivity.currentPlayingChannel) ? (LiveChannelModel) liveTvActivity.currentPlayingChannel : ((LiveChannelWithEpgModel) liveTvActivity.currentPlayingChannel).getLiveTVModel());
                }
            } else if (item.equals(liveTvActivity.getString(R.string.recording_add_schedule_recording)) ||
                    item.equals(liveTvActivity.getString(R.string.recording_startnow))) {
                // Without the storage permission, these entries only close the popup; no recording
                // starts and no permission request is made here.
                if (PermissionHelper.with(liveTvActivity).hasPermissions(storagePermissions))
                    recordProgramme(event, channelIndex, connectionInfo);

            } else if (item.equals(RequestNames.DEFAULT_PLAYER) ||
                    item.contains(".") ||
                    item.equals(RequestNames.BUILT_IN_PLAYER)) {
                // Reached for package names (they contain a dot) and for the default and built-in
                // player names; the latter two open the activity's full-screen player, and any
                // other name is passed to playStream.
                if (item.equals(RequestNames.DEFAULT_PLAYER) ||
                        item.equals(RequestNames.BUILT_IN_PLAYER)) {
                    liveTvActivity.openFullScreen(1);
                } else {
                    playStream(event, channelIndex, item);
                }
            } else if (item.equals(liveTvActivity.getString(R.string.recording_remove_schedule_recording))) {
                removeRecordingSchedule(event, channelIndex);

            } else if (item.equals(liveTvActivity.getString(R.string.add_to_remainder))) {
                addToReminder(event, channelIndex);

            } else if (item.equals(liveTvActivity.getString(R.string.str_add_to_favourite))) {
                toggleFavourite("add", channelModel, position, tag);

            } else if (item.equals(liveTvActivity.getString(R.string.str_remove_from_favourite))) {
                toggleFavourite("remove", channelModel, position, tag);

            }
            // Every selection, Close included, dismisses the popup after its action has been
            // started.
            popupWindow.dismiss();
        };

        // The adapter gets the same list that the click handler reads, so a position reported by
        // the adapter indexes the entry it showed.
        PopupAdapter popupAdapter = new PopupAdapter(liveTvActivity, popupItems, onItemSelected);
        recyclerView.setAdapter(popupAdapter);
        // The popup is shown centred, and only when getView() returns a view to anchor it to.
        if (popupWindow != null && getView() != null)
            popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);

    }

    private void playStream(EPGModel model, int index, String player) {
        // The model argument is not read. The index must be valid for channelList. A stream_id
        // containing "http" is used as the URL as is; otherwise a live .ts URL is built from the
        // connection and the stream id.
        if (channelList != null) {
            LiveChannelModel liveChannelModel = channelList.get(index).getLiveTVModel();
            String url = null;
            if (liveChannelModel != null && liveChannelModel.getStream_id().contains("http")) {
                url = liveChannelModel.getStream_id();
            } else {
                url = AppUtils.buildStreamUrl(liveTvActivity, connectionInfo, "live",
                        liveChannelModel.getStream_id(), "ts");
            }
            if (url != null)
                AppUtils.playWithPlayer(liveTvActivity, player, url);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private void removeRecordingSchedule(EPGModel event, int channelIndex) {
        // Looks up the schedule by the same four keys that checkRecordingAndShowPopup used,
        // deletes it by uid, and then cancels its alarm on the main thread.
        new BackgroundTask<Void, Void>() {
            private RecordingScheduleModel model = null;

            @Override
            public Void doInBackground(Void... voids) {
                if (channelList != null) {
                    LiveChannelModel channelModel = channelList.get(channelIndex).getLiveTVModel();
                    model = DatabaseHelper.getInstance(liveTvActivity).getRecordingSchedule(channelModel.getConnection_id(),
                            channelModel.getName(),
                            event.getProgramme_title(), event.getStart_time());
                    if (model != null)
                        DatabaseHelper.getInstance(liveTvActivity).deleteRecordingSchedule(model.getUid());
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (model != null) {
                    AlarmManager alarmManager = (AlarmManager) liveTvActivity.getSystemService(Context.ALARM_SERVICE);
                    Intent intent = new Intent(liveTvActivity, RecordingService.class);
                    // AlarmManager.cancel removes alarms whose PendingIntent matches this one,
                    // meaning the same request code, here the uid cast to int, and an equal intent
                    // targeting RecordingService.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(liveTvActivity, (int) model.getUid(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(pendingIntent);
                }
                // The toast is shown even when no matching schedule was found and nothing was
                // deleted.
                Toast.makeText(liveTvActivity, "Removed successfully.", Toast.LENGTH_LONG).show();

            }
        }.execute();

    }

    /**
     * Fills the EPG with the channels of the given category
     *
     * @param categoryName category_name
     */
    private void setChannelList(String categoryName) {
        // A null category does nothing: the header text and the guide are left as they are. With a
        // non-empty group map the guide is filled synchronously on the calling thread; otherwise
        // the database path fills it later.
        Log.e(LOG_TAG, "setChannelList: called");
        CommonUtils.log("key123_currentlyPlayingModel", String.valueOf(categoryName));
        if (categoryName != null) {
            Log.e(LOG_TAG, "setChannelList: called if");
            groupNameText.setText(categoryName);
            groupNameText.setSelected(true);

            if ((liveTvActivity.channelsByGroup != null) &&
                    (liveTvActivity.channelsByGroup.size() > 0)) {
                Log.e(LOG_TAG, "setChannelList: from if");
                // Once the map holds any category, it must have an entry for this categoryName,
                // because iterating a missing entry throws. channelList is emptied first.
                channelList.clear();
                for (BaseModel model : liveTvActivity.channelsByGroup.get(categoryName)) {
                    channelList.add((LiveChannelWithEpgModel) model);
                }
                CommonUtils.log("key123_channelList", String.valueOf(channelList));
                // While needsRefresh is false the guide gets a fresh list; after a favourite
                // change on a non-TV device it is updated instead.
                if (!needsRefresh) {
                    epgView.setEpgList(channelList);
                } else {
                    epgView.updateEpgList(channelList);
                }
                // As in loadChannelsFromDatabase, a null model, or one that already carries EPG, is
                // used as is, and a plain LiveChannelModel is wrapped.
                LiveChannelWithEpgModel playing;
                if (LiveTVActivity.isChannelWithEpg(liveTvActivity.currentPlayingChannel) || liveTvActivity.currentPlayingChannel == null) {
                    playing = (LiveChannelWithEpgModel) liveTvActivity.currentPlayingChannel;
                } else {
                    playing = new LiveChannelWithEpgModel();
                    playing.setLiveTVModel((LiveChannelModel) liveTvActivity.currentPlayingChannel);
                }
                // Unlike the database path, which skips setCurrentChannel for a null channel, this
                // call is also made when the activity has no playing channel, passing null.
                epgView.setCurrentChannel(playing);
            } else {
                Log.e(LOG_TAG, "setChannelList: from else");
                loadChannelsFromDatabase(categoryName);
            }
        }

    }

    /**
     * Epg Action listener
     */
    private EPGView.OnEpgActionListener epgActionListener = new EPGView.OnEpgActionListener() {
        // A single click compares by reference: only the exact object in channelList that the
        // activity is playing opens the popup, and any other row becomes the playing channel,
        // starts playback and fills the detail panel. A null event ignores the click.
        @Override
        public void onEventClick(int index, EPGModel event, Object tag) {
            CommonUtils.log("epgClick3211_", "onClick");
            CommonUtils.log("epgClick3211_" + "onClick", String.valueOf(event));

            if (event != null) {
                // epg select callback from Live Epg screen
                if (liveTvActivity.currentPlayingChannel == channelList.get(index)) {
                    // channel already playing: show the options popup
                    fetchPlayersThenCheckRecording(index, event, tag);
                } else {
                    // this channel is not playing in player
                    // set currently playing channel model
                    liveTvActivity.currentPlayingChannel = channelList.get(index);

                    // start currnt channel playing in player
                    liveTvActivity.playLiveChannel(LiveTVActivity.isChannelWithEpg(liveTvActivity.currentPlayingChannel) ? ((LiveChannelWithEpgModel) liveTvActivity.currentPlayingChannel).getLiveTVModel() : (LiveChannelModel) liveTvActivity.currentPlayingChannel);

                    // show current epg description in epg details layout
                    updateEpgDetails(event);
                }
            }
        }

        @Override
        public void onEventDoubleClick(int position, EPGModel event, Object tag) {
            CommonUtils.log("epgClick3211_", "onDoubleClick");
            CommonUtils.log("epgClick3211_" + "onDoubleClick", String.valueOf(event));
            // Empty cells (no event) open nothing, as in the single-click path.
            if (event != null)
                fetchPlayersThenCheckRecording(position, event, tag);
        }

        @Override
        public void onEventSelected(int index, EPGModel event) {
            // Focus moving over a programme only refreshes the detail panel; it does not change
            // playback.
            CommonUtils.log("epgClick3211_", "onSelected");
            CommonUtils.log("epgClick3211_" + "onClick", String.valueOf(event));
            if (event != null) {
                // epg select callback from Live Epg screen
                // show current epg description in epg details layout
                updateEpgDetails(event);
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private void fetchPlayersThenCheckRecording(int channelIndex, EPGModel event, Object tag) {
        // First step of the popup chain: external players are loaded on a worker thread, then
        // checkRecordingAndShowPopup runs a second background task before showPopup, so the
        // channel index and event pass through two tasks.
        new BackgroundTask<Void, Void>() {
            private List<ExternalPlayerModel> models;

            @Override
            public Void doInBackground(Void... voids) {
                models = DatabaseHelper.getInstance(liveTvActivity).getExternalPlayers();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                checkRecordingAndShowPopup(channelIndex, event, models, tag);
            }
        }.execute();
    }

    /**
     * Update epg detail layout
     *
     * @param event epg event
     */
    private void updateEpgDetails(EPGModel event) {
        // Times are shown as "start - end" in the activity's time format and the preferred time
        // zone; a null event leaves the panel unchanged.
        if (event != null) {
            currentProgrammeNameText.setText(event.getProgramme_title());
            currentProgrammeDescText.setText(event.getProgramme_desc());
            timeFormat.setTimeZone(TimeZone.getTimeZone(MyApplication.getInstance().getPrefManager().getTimeZone()));
            currentProgrammeTimeText.setText(String.format(
                    "%s - %s", timeFormat.format(event.getStart_time()),
                    timeFormat.format(event.getEnd_time())
            ));
        }
    }
}
