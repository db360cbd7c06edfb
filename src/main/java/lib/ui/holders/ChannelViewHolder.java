package lib.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A channel row: its view (itemLayout, marked selected while highlighted) and the favourite mark in it. */
public class ChannelViewHolder extends RecyclerView.ViewHolder {
    public View favouriteIcon;
    public View itemLayout;

    public ChannelViewHolder(View itemView, View favouriteIcon) {
        super(itemView);
        this.favouriteIcon = favouriteIcon;
        this.itemLayout = itemView;
    }
}
