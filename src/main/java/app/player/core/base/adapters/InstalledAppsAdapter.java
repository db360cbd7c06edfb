/*
 * Binds a list of ExternalAppModel entries to checkable rows, one per app, and forwards taps to
 * the caller's listener with the row's current position. The list and the selected index are fixed
 * at construction, and the adapter reads the list on every bind without changing it.
 */
package app.player.core.base.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.models.ExternalAppModel;

import java.util.List;

/**
 * The app picker's list: each installed app's name, checked when it is pinned to the dashboard.
 * The entry at the selected position starts selected. Clicks go to the listener.
 */
public class InstalledAppsAdapter extends RecyclerView.Adapter<InstalledAppsAdapter.InstalledAppViewHolder> {
    private final Context context;
    private final List<ExternalAppModel> apps;
    private final InstalledAppClickListener listener;
    /**
     * Fixed for the adapter's life, so highlighting another row needs a new adapter.
     */
    private final int selectedPosition;

    public interface InstalledAppClickListener {
        void onClick(InstalledAppViewHolder holder, int position);

        void onLongClick(InstalledAppViewHolder holder, int position);
    }

    public InstalledAppsAdapter(Context context, List<ExternalAppModel> apps, InstalledAppClickListener listener, int selectedPosition) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    public InstalledAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InstalledAppViewHolder(LayoutInflater.from(context).inflate(R.layout.item_installed_app, parent, false));
    }

    @Override
    public void onBindViewHolder(InstalledAppViewHolder holder, int position) {
        ExternalAppModel app = apps.get(position);
        holder.name.setText(app.getPlayer_name());
        // Only isadded text equal to "true", in any case, checks the row; null or any other text
        // leaves it unchecked.
        holder.name.setChecked("true".equalsIgnoreCase(app.getIsadded()));
        holder.itemView.setSelected(position == selectedPosition);
        // getAdapterPosition is read at click time, so a row that has moved since binding reports
        // where it is now.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onLongClick(holder, holder.getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class InstalledAppViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        InstalledAppViewHolder(View itemView) {
            super(itemView);
            // The root of item_installed_app must itself be a CheckedTextView, or this cast fails.
            name = (CheckedTextView) itemView;
        }
    }
}
