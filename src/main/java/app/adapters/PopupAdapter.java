/*
 * Lists plain text options in a RecyclerView, one styled TextView per string. A click reports the
 * chosen text and its position to an OnItemSelected listener.
 */
package app.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;

import java.util.List;

/** The rows of an options popup: one text each; a click hands the row to the listener. */
public class PopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> items;
    private final OnItemSelected onItemSelected;

    public interface OnItemSelected {
        void onItemSelected(String item, int position);
    }

    public PopupAdapter(Context context, List<String> items, OnItemSelected onItemSelected) {
        this.context = context;
        this.items = items;
        this.onItemSelected = onItemSelected;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context, null, 0, R.style.PopupItem);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
        // holder; the row is just the TextView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(items.get(position));
        // The position is read when the click happens rather than taken from the bound position,
        // so a row that has moved since binding reports its current index and text.
        holder.itemView.setOnClickListener(v -> onItemSelected.onItemSelected(items.get(holder.getAdapterPosition()), holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
