/*
 * Binds pinned ExternalAppModel entries to icon-and-name tiles and reports clicks, long clicks and
 * focus gains to a MainAppsListener with the tile's current adapter position. Icons are fetched
 * from the PackageManager by package name on each bind, so the app's installed icon is shown
 * without being stored in the model.
 */
package app.player.core.base.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.models.ExternalAppModel;

import java.util.List;

/**
 * The dashboard's pinned-apps row: each app's icon and name on a square tile as tall as the row.
 * Clicks, long clicks and focus go to the listener.
 */
public class MainAppsAdapter extends RecyclerView.Adapter<MainAppsAdapter.MainAppViewHolder> {
    private final Context context;
    private final List<ExternalAppModel> apps;
    private final MainAppsListener listener;
    /**
     * Used as each tile's width; zero or less keeps the width from the layout.
     */
    private final int rowHeight;

    public interface MainAppsListener {
        void onItemClick(MainAppViewHolder holder, int position);

        void onItemLongClick(MainAppViewHolder holder, int position);

        void onFocused(MainAppViewHolder holder, int position);
    }

    /** The row's height sizes the tiles; its width is not needed. */
    public MainAppsAdapter(Context context, List<ExternalAppModel> apps, MainAppsListener listener, int rowHeight, int rowWidth) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
        this.rowHeight = rowHeight;
    }

    @Override
    public MainAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_main_app, parent, false);
        if (rowHeight > 0) {
            // Example: a row height of 180 gives a tile 180 wide, so the tile is as wide as the
            // row is tall.
            view.getLayoutParams().width = rowHeight;
        }
        return new MainAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainAppViewHolder holder, int position) {
        ExternalAppModel app = apps.get(position);
        holder.name.setText(app.getPlayer_name());
        try {
            // Looks up the installed app's icon by package name on every bind, on the thread that
            // binds.
            holder.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getPlayer_package_name()));
        } catch (PackageManager.NameNotFoundException e) {
            // Clearing the icon stops a recycled tile from keeping the previous app's icon when
            // this package is not installed.
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getAdapterPosition());
            // Consuming the long press keeps a click from also firing.
            return true;
        });
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // Losing focus is ignored; only the tile that gains focus is reported.
            if (hasFocus) listener.onFocused(holder, holder.getAdapterPosition());
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class MainAppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MainAppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
