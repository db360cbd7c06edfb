package com.purple.iptv.player.activities;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;
import com.purple.iptv.player.views.LivePlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dashboard.LiveEPGFragment;
import app.dashboard.LiveFullScreenFragment;
import app.database.DatabaseHelper;
import app.settings.store.AppUtils;
import app.settings.store.PermissionHelper;
import core.task.BackgroundTask;

/**
 * Live TV: plays channels with android.media.MediaPlayer and shows the guide of the chosen category
 * over it, or the full-screen player with its overlay. It takes the connection, the media type
 * ("live", "epg", "radio_streams", "live_fullscreen", "catch_up"), and optionally the playing channel and its category
 * from its extras, and holds the channel state that its fragments read.
 */
public class LiveTVActivity extends FragmentActivity {
    public ConnectionInfoModel connectionInfoModel;
    private String mediaType;
    /** The categories of the media type, each as its first channel. */
    public List<LiveChannelModel> groupList = new ArrayList<>();
    public String currentlySelectedGroupName;
    /** A LiveChannelModel or a LiveChannelWithEpgModel; null while nothing plays. */
    public BaseModel currentPlayingChannel;
    /** Channels already loaded, by category name; while it is empty the fragments read the database. */
    public Map<String, List<BaseModel>> channelsByGroup = new HashMap<>();
    public LivePlayerView vlcPlayerView;
    public boolean isRadio;
    public boolean isFromSearch;
    /** Set from the "catch_up" media type: the full-screen player opens on its catch-up list. */
    public static boolean openCatchUpOnStart;
    private LiveEPGFragment liveEPGFragment;
    private LiveFullScreenFragment liveFullScreenFragment;
    private ViewGroup.LayoutParams previewLayoutParams;

    /** Hears the P2P engine's download and upload figures (Strings) and peer count, on the main thread. */
    public interface P2PListener {
        void onDownload(Object... args);

        void onUpload(Object... args);

        void onPeers(Object... args);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        vlcPlayerView = findViewById(R.id.vlc_player_view);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        openCatchUpOnStart = "catch_up".equals(mediaType);
        currentPlayingChannel = getIntent().getParcelableExtra("currentPlayingChannel");
        currentlySelectedGroupName = getIntent().getStringExtra("currentlySelectedGroupName");
        isRadio = "radio_streams".equals(mediaType);
        isFromSearch = getIntent().getBooleanExtra("isfromsearch", false);
        if (!PermissionHelper.with(this).hasPermissions(LiveEPGFragment.storagePermissions)) {
            requestPermissions(LiveEPGFragment.storagePermissions, 1);
        }
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                groupList = DatabaseHelper.getInstance(LiveTVActivity.this).getLiveChannels(connectionInfoModel.getUid(), true,
                        "radio_streams".equals(mediaType) ? "radio_streams" : "live");
                return null;
            }

            @Override
            public void onPostExecute(Void result) {
                if (currentlySelectedGroupName == null && !groupList.isEmpty()) {
                    currentlySelectedGroupName = groupList.get(0).getCategory_name();
                }
                // Catch-up lists the playing channel's shows: without one, the category's first channel plays.
                if (openCatchUpOnStart && currentPlayingChannel == null && getCurrentGroupIndex() >= 0) {
                    currentPlayingChannel = groupList.get(getCurrentGroupIndex());
                }
                showFragment();
                if (currentPlayingChannel != null) {
                    playLiveChannel(unwrap(currentPlayingChannel));
                }
            }
        }.execute();
    }

    private void showFragment() {
        if ("live_fullscreen".equals(mediaType) || openCatchUpOnStart) {
            openFullScreen(0);
            return;
        }
        liveEPGFragment = LiveEPGFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.live_tv_container, liveEPGFragment).commitNowAllowingStateLoss();
    }

    public static boolean isChannelWithEpg(BaseModel model) {
        return model instanceof LiveChannelWithEpgModel;
    }

    public static LiveChannelModel unwrap(BaseModel model) {
        return isChannelWithEpg(model) ? ((LiveChannelWithEpgModel) model).getLiveTVModel() : (LiveChannelModel) model;
    }

    /** The position of the playing channel in the list, -1 if it is not there. */
    public int getCurrentChannelIndex(List<BaseModel> list) {
        for (int i = 0; currentPlayingChannel != null && i < list.size(); i++) {
            if (unwrap(list.get(i)).getStream_id().equals(unwrap(currentPlayingChannel).getStream_id())) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the selected category in groupList, -1 if it is not there. */
    public int getCurrentGroupIndex() {
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).getCategory_name().equals(currentlySelectedGroupName)) {
                return i;
            }
        }
        return -1;
    }

    /** Plays the channel here, or on the Cast device while one is connected. */
    public void playLiveChannel(LiveChannelModel model) {
        String url = model.getStream_id().contains("http") ? model.getStream_id()
                : AppUtils.buildStreamUrl(this, connectionInfoModel, "live", model.getStream_id(), "ts");
        if (liveEPGFragment != null) {
            liveEPGFragment.playOnCast(url);
        }
        if (!LiveEPGFragment.castPlaying) {
            vlcPlayerView.play(url);
        }
    }

    /** The player here is MediaPlayer, whose aspect ratio the player view itself switches. */
    public boolean isExoPlayer() {
        return false;
    }

    public void changeAspectRatio() {
        vlcPlayerView.toggleAspectRatio();
    }

    /** MediaPlayer has no options beyond subtitles; the overlay shows this button only for ExoPlayer. */
    public void showExoOptions() {
    }

    /** Lets the user choose one of the playing stream's subtitle tracks. */
    public void showSubtitleOptions() {
        MediaPlayer.TrackInfo[] tracks = vlcPlayerView.getTrackInfo();
        List<String> names = new ArrayList<>();
        List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE
                    || tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                names.add(tracks[i].getLanguage());
                indexes.add(i);
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.subtitles)
                .setItems(names.toArray(new String[0]), (dialog, which) -> vlcPlayerView.selectTrack(indexes.get(which)))
                .show();
    }

    /** No P2P engine plays here, so the listener never hears anything. */
    public void setP2PListener(P2PListener listener) {
    }

    /**
     * Shows the playing channel full screen: the player over the whole screen with the overlay. Over
     * the guide, back returns to it. The caller's code (from) is not used.
     */
    public void openFullScreen(int from) {
        previewLayoutParams = vlcPlayerView.getLayoutParams();
        vlcPlayerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        liveFullScreenFragment = LiveFullScreenFragment.newInstance("", "");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.live_tv_container, liveFullScreenFragment);
        if (liveEPGFragment != null) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
        getSupportFragmentManager().executePendingTransactions();
        liveFullScreenFragment.enableDisableP2PIndicator(MyApplication.getInstance().getPrefManager().isKeyP2pEnable());
    }

    /** The full-screen overlay takes the remote's keys first, or the guide while no overlay shows. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (liveFullScreenFragment != null && liveFullScreenFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        if (liveFullScreenFragment == null && liveEPGFragment != null && liveEPGFragment.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back closes the overlay's open layers one by one, then returns to the guide or leaves. */
    @Override
    public void onBackPressed() {
        if (liveFullScreenFragment != null && liveFullScreenFragment.handleBackAndCloseViews()) {
            return;
        }
        if (liveFullScreenFragment != null && liveEPGFragment != null) {
            vlcPlayerView.setLayoutParams(previewLayoutParams);
            liveFullScreenFragment = null;
        }
        super.onBackPressed();
    }

    public void onCastConnected() {
        vlcPlayerView.stop();
    }

    public void onCastDisconnected() {
        if (currentPlayingChannel != null) {
            playLiveChannel(unwrap(currentPlayingChannel));
        }
    }
}
