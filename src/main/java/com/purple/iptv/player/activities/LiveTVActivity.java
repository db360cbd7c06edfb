package com.purple.iptv.player.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ace.purpleiptv.player.R;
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
import app.database.DatabaseHelper;
import app.settings.store.AppUtils;
import app.settings.store.PermissionHelper;
import core.task.BackgroundTask;

/**
 * Live TV: plays channels with android.media.MediaPlayer and shows the guide of the chosen category
 * over it. It takes the connection, the media type ("live", "radio_streams", "live_fullscreen"),
 * and optionally the playing channel and its category from its extras, and holds the channel state
 * that its fragments read.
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
    private LiveEPGFragment liveEPGFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        vlcPlayerView = findViewById(R.id.vlc_player_view);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        currentPlayingChannel = getIntent().getParcelableExtra("currentPlayingChannel");
        currentlySelectedGroupName = getIntent().getStringExtra("currentlySelectedGroupName");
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
                showFragment();
                if (currentPlayingChannel != null) {
                    playLiveChannel(unwrap(currentPlayingChannel));
                }
            }
        }.execute();
    }

    private void showFragment() {
        // media_type "live_fullscreen" shows LiveFullScreenFragment here (it comes with its own issue).
        liveEPGFragment = LiveEPGFragment.newInstance("", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.live_tv_container, liveEPGFragment).commitNowAllowingStateLoss();
    }

    public static boolean isChannelWithEpg(BaseModel model) {
        return model instanceof LiveChannelWithEpgModel;
    }

    private static LiveChannelModel unwrap(BaseModel model) {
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
        vlcPlayerView.autochnageaspectratio();
    }

    /** Shows the playing channel full screen. */
    public void openFullScreen(int from) {
        // LiveFullScreenFragment (its own issue) is shown here, with the player over the whole screen.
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
