package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.models.CatchupShowModel;

import java.util.ArrayList;

/**
 * The archived shows of a channel, one row each with its start and title; a click or focus hands
 * the row to the callback. The flag that the full-screen player passes (true) is not used.
 */
public class CatchupAdapter extends RecyclerView.Adapter<CatchupAdapter.CatchupViewHolder> {
    private final Context context;
    private final ArrayList<CatchupShowModel> shows;
    private final CatchupCallback callback;

    public interface CatchupCallback {
        void onItemFocused(CatchupViewHolder holder, int position);

        void onItemClick(CatchupViewHolder holder, int position);
    }

    public CatchupAdapter(Context context, ArrayList<CatchupShowModel> shows, boolean flag, CatchupCallback callback) {
        this.context = context;
        this.shows = shows;
        this.callback = callback;
    }

    public static class CatchupViewHolder extends RecyclerView.ViewHolder {
        CatchupViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    public CatchupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context, null, 0, R.style.PopupItem);
        // The list's own layout manager makes the row's params: leanback's grid (TV) needs its own kind.
        view.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        return new CatchupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CatchupViewHolder holder, int position) {
        CatchupShowModel show = shows.get(position);
        ((TextView) holder.itemView).setText(show.getStart() + "  " + show.getProgramTitle());
        holder.itemView.setOnClickListener(v -> callback.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) callback.onItemFocused(holder, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }
}
