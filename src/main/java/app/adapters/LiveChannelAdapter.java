package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.MyApplication;
import com.purple.iptv.player.activities.LiveTVActivity;
import com.purple.iptv.player.activities.SettingsFragmentActivity;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.LiveChannelModel;

import java.io.File;
import java.util.List;

import app.settings.store.AppUtils;
import app.settings.store.DialogUtils;
import app.utils.AppConstants;
import app.utils.CommonUtils;
import app.utils.RequestNames;
import lib.ui.holders.ChannelViewHolder;

/**
 * The full-screen player's channel list: a row with the number, the name and the favourite mark for
 * each channel. A click hands the row's channel to the callback, and focus reports the row selected
 * or unselected. The playing channel, the flag (true) and the connection that the list passes are
 * not used.
 */
public class LiveChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
    /** A live channel has no end: recording it now offers an hour. */
    private static final int RECORDING_MINUTES = 60;
    private final Context context;
    private final List<BaseModel> channels;
    private final ChannelCallback callback;
    private RecyclerView recyclerView;

    public interface ChannelCallback {
        void onItemSelected(int position);

        void onItemUnselected(int position);

        void onPlayWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel model, int position, String player, boolean flag);

        void onChannelClick(RecyclerView.ViewHolder holder, LiveChannelModel model, int position);
    }

    public LiveChannelAdapter(Context context, List<BaseModel> channels, BaseModel currentPlaying, boolean flag,
                              ChannelCallback callback, ConnectionInfoModel connectionInfoModel) {
        this.context = context;
        this.channels = channels;
        this.callback = callback;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_channel, parent, false);
        return new ChannelViewHolder(view, view.findViewById(R.id.iv_channel_favourite));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        LiveChannelModel model = LiveTVActivity.unwrap(channels.get(position));
        ((TextView) holder.itemView.findViewById(R.id.txt_channel_number)).setText(String.valueOf(model.getNum()));
        ((TextView) holder.itemView.findViewById(R.id.txt_channel_name)).setText(model.getName());
        holder.favouriteIcon.setVisibility(model.isFavourite() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> callback.onChannelClick(holder,
                LiveTVActivity.unwrap(channels.get(holder.getAdapterPosition())), holder.getAdapterPosition()));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                callback.onItemSelected(holder.getAdapterPosition());
            } else {
                callback.onItemUnselected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    /** Takes the highlight off every row. */
    public void clearSelection() {
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            recyclerView.getChildAt(i).setSelected(false);
        }
    }

    /** Makes the recording folder that the recording plugin writes into. */
    public static void prepareRecording(Context context) {
        new File(MyApplication.getInstance().getPrefManager().getRecordingStoragePath()).mkdirs();
    }

    /**
     * Offers to record the channel now in the recording plugin, or opens the plugin's settings page
     * when it is not installed.
     */
    public static void startRecording(LiveChannelModel model, String name, String url, ConnectionInfoModel connectionInfoModel, Context context) {
        if (!CommonUtils.isPackageInstalled(context, AppConstants.RECORDING_PLUGIN_PACKAGE)) {
            Intent intent = new Intent(context, SettingsFragmentActivity.class);
            intent.putExtra("req_name", RequestNames.RECORDING_PLUGIN);
            intent.putExtra("req_tag", 12);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            context.startActivity(intent);
            return;
        }
        prepareRecording(context);
        DialogUtils.showRecordingDialog(context, AppUtils.buildRecordingName(name), url, RECORDING_MINUTES, connectionInfoModel, false);
    }
}
