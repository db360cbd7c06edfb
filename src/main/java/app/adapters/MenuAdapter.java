/*
 * Lays out the dashboard menu entries in a RecyclerView row, one inflated item per MenuModel, and
 * forwards focus and clicks to a MenuItemListener. Each item's width is fixed once, when its
 * holder is created, by splitting the anchor layout's current width evenly among the entries, so
 * the anchor must already be measured by then. Binding fills the icon and name and installs fresh
 * focus and click listeners that report the holder's current adapter position.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ace.purpleiptv.player.R;
import com.purple.iptv.player.models.MenuModel;

import java.util.List;

import app.settings.store.FocusScaleListener;

/**
 * The dashboard menu row: one icon with its name per entry, sharing the width of the anchor layout
 * (measured by the time the row is set up). Focus and clicks go to the listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
    private final Context context;
    private final List<MenuModel> menuList;
    private final MenuItemListener listener;
    private final boolean scaleOnFocus;
    private final View anchorLayout;

    public interface MenuItemListener {
        void onMenuFocused(MenuViewHolder holder, int position);

        void onMenuClicked(MenuViewHolder holder, int position);
    }

    /** scaleOnFocus: the focused entry grows a little. */
    public MenuAdapter(Context context, List<MenuModel> menuList, MenuItemListener listener, boolean scaleOnFocus, View anchorLayout) {
        this.context = context;
        this.menuList = menuList;
        this.listener = listener;
        this.scaleOnFocus = scaleOnFocus;
        this.anchorLayout = anchorLayout;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        // A zero width means the anchor is not laid out yet, and the item keeps the width from its
        // layout file. Example: an anchor of 1200 px with 6 entries gives each item 200 px. The
        // count here is never 0, because an empty list creates no holders.
        if (anchorLayout.getWidth() > 0) {
            view.getLayoutParams().width = anchorLayout.getWidth() / menuList.size();
        }
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        MenuModel menu = menuList.get(position);
        holder.icon.setImageDrawable(menu.getMenuicon());
        holder.name.setText(menu.getMenuname());
        // A new scale helper is made on each bind. The focus listener below always runs but scales
        // only when scaleOnFocus is set, so the listener hears about focus either way.
        FocusScaleListener scale = new FocusScaleListener(holder.itemView, 1.1f);
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (scaleOnFocus) scale.onFocusChange(v, hasFocus);
            if (hasFocus) listener.onMenuFocused(holder, holder.getAdapterPosition());
        });
        holder.itemView.setOnClickListener(v -> listener.onMenuClicked(holder, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        MenuViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.menu_icon);
            name = itemView.findViewById(R.id.menu_name);
        }
    }
}
