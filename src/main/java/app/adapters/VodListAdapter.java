/*
 * Binds a list of BaseModel items, each expected to be a VodModel, to poster-and-name tiles.
 * Focus, click and long-click events go to a VodItemListener with the holder's adapter position
 * read at event time. Of the constructor's arguments, only the context, the list and the listener
 * are kept. Glide loads each poster asynchronously into the holder's ImageView.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.bumptech.glide.Glide;
import com.purple.iptv.player.models.BaseModel;
import com.purple.iptv.player.models.ConnectionInfoModel;
import com.purple.iptv.player.models.VodModel;

import java.util.List;

/**
 * A row of movies: each shows its poster and name. Focus, clicks and long clicks go to the
 * listener. The connection, media type, episode flag, category and grid are what the screens hand
 * over; a movie row needs none of them.
 */
public class VodListAdapter extends RecyclerView.Adapter<VodListAdapter.VodViewHolder> {
    private final Context context;
    private final List<BaseModel> items;
    private final VodItemListener listener;

    public interface VodItemListener {
        void onItemSelected(int position);

        void onItemClicked(RecyclerView.ViewHolder holder, BaseModel model, int position);

        void onItemLongClicked(int position);
    }

    public VodListAdapter(Context context, List<BaseModel> items, VodItemListener listener, ConnectionInfoModel connectionInfoModel,
                          String mediaType, boolean isEpisodesOrSeasons, String categoryId, HorizontalGridView gridView) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public VodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VodViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vod, parent, false));
    }

    @Override
    public void onBindViewHolder(VodViewHolder holder, int position) {
        // The cast requires every item in the list to be a VodModel; any other BaseModel throws
        // ClassCastException when its row is bound.
        VodModel movie = (VodModel) items.get(position);
        holder.name.setText(movie.getName());
        // Glide ties the request to the target view, so when a holder is recycled its older poster
        // request is replaced and cannot land later on the wrong tile.
        Glide.with(context).load(movie.getStream_icon()).into(holder.poster);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) listener.onItemSelected(holder.getAdapterPosition());
        });
        // The item is looked up again at click time, so the listener gets the model now at that
        // position, not the one first bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(holder, items.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClicked(holder.getAdapterPosition());
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class VodViewHolder extends RecyclerView.ViewHolder {
        final ImageView poster;
        final TextView name;

        VodViewHolder(View itemView) {
            super(itemView);
            poster = itemView.findViewById(R.id.vod_poster);
            name = itemView.findViewById(R.id.vod_name);
        }
    }
}
