package com.purplelib.epg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.purple.iptv.player.models.EPGModel;
import com.purple.iptv.player.models.LiveChannelWithEpgModel;

import java.util.ArrayList;
import java.util.List;

import lib.ui.holders.ChannelViewHolder;

/**
 * Stand-in for the maker's EPG library view (com.purplelib.epg, which no registry serves): one row
 * per channel with its name, its favourite mark and its programmes as focusable cells on one
 * timeline (4 dp a minute). A click, a second click on the same cell (double click) and a focused
 * cell go to the listener, with the row's index in the list and the row's ChannelViewHolder.
 */
public class EPGView extends ScrollView {
    private static final int DP_PER_MINUTE = 4;
    /** The row of the focused cell, 0 at the top. */
    public int focusedRow;
    private final LinearLayout rows;
    private final List<List<View>> cells = new ArrayList<>();
    private final float density;
    private OnEpgActionListener listener;
    private View lastClicked;
    private long lastClickTime;

    public interface OnEpgActionListener {
        void onEventClick(int index, EPGModel event, Object tag);

        void onEventDoubleClick(int position, EPGModel event, Object tag);

        void onEventSelected(int index, EPGModel event);
    }

    public EPGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView timeline = new HorizontalScrollView(context);
        timeline.addView(rows);
        addView(timeline);
    }

    public void setOnActionListener(OnEpgActionListener listener) {
        this.listener = listener;
    }

    public void setEpgList(List<LiveChannelWithEpgModel> channels) {
        rows.removeAllViews();
        cells.clear();
        focusedRow = 0;
        long start = Long.MAX_VALUE;
        for (LiveChannelWithEpgModel channel : channels) {
            if (channel.getEpg_list() != null && !channel.getEpg_list().isEmpty()) {
                start = Math.min(start, channel.getEpg_list().get(0).getStart_time());
            }
        }
        for (int i = 0; i < channels.size(); i++) {
            rows.addView(row(i, channels.get(i), start));
        }
    }

    /** Shows the changed list and keeps focus on the same row. */
    public void updateEpgList(List<LiveChannelWithEpgModel> channels) {
        int row = focusedRow;
        setEpgList(channels);
        if (row < cells.size()) {
            cells.get(row).get(0).requestFocus();
        }
    }

    /** Marks the row of the playing channel and scrolls to it. */
    public void setCurrentChannel(LiveChannelWithEpgModel channel) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            LiveChannelWithEpgModel row = (LiveChannelWithEpgModel) rows.getChildAt(i).getTag();
            boolean current = channel != null && row.getLiveTVModel().getStream_id().equals(channel.getLiveTVModel().getStream_id());
            rows.getChildAt(i).setSelected(current);
            rows.getChildAt(i).setBackgroundColor(current ? 0x557B4FD6 : Color.TRANSPARENT);
            if (current) {
                int top = rows.getChildAt(i).getTop();
                post(() -> smoothScrollTo(0, top));
            }
        }
    }

    /** Left and right move the focus along the focused row's timeline. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && focusedRow < cells.size()) {
            List<View> row = cells.get(focusedRow);
            int next = row.indexOf(findFocus()) + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
            return next >= 0 && next < row.size() && row.get(next).requestFocus();
        }
        return super.onKeyDown(keyCode, event);
    }

    private View row(int index, LiveChannelWithEpgModel channel, long start) {
        LinearLayout row = new LinearLayout(getContext());
        row.setTag(channel);
        TextView name = text(channel.getLiveTVModel().getName(), 160);
        View favourite = new View(getContext());
        favourite.setBackgroundColor(0xFFFFC107);
        favourite.setVisibility(channel.getLiveTVModel().isFavourite() ? VISIBLE : GONE);
        row.addView(favourite, new LinearLayout.LayoutParams((int) (8 * density), (int) (8 * density)));
        row.addView(name);
        ChannelViewHolder holder = new ChannelViewHolder(row, favourite);
        List<View> rowCells = new ArrayList<>();
        List<EPGModel> programmes = channel.getEpg_list();
        if (programmes == null || programmes.isEmpty()) {
            rowCells.add(cell(index, null, holder, text("", 240)));
            row.addView(rowCells.get(0));
        } else {
            long end = start;
            for (EPGModel programme : programmes) {
                if (programme.getStart_time() > end) {
                    row.addView(new View(getContext()), (int) ((programme.getStart_time() - end) / 60000 * DP_PER_MINUTE * density), 1);
                }
                rowCells.add(cell(index, programme, holder, text(programme.getProgramme_title(),
                        (int) ((programme.getEnd_time() - programme.getStart_time()) / 60000 * DP_PER_MINUTE))));
                row.addView(rowCells.get(rowCells.size() - 1));
                end = programme.getEnd_time();
            }
        }
        cells.add(rowCells);
        return row;
    }

    private View cell(int index, EPGModel programme, ChannelViewHolder holder, TextView cell) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(0xFFFFC107));
        background.addState(new int[0], new ColorDrawable(0xFF3A2A5C));
        cell.setBackground(background);
        cell.setFocusable(true);
        cell.setOnClickListener(v -> {
            long now = SystemClock.uptimeMillis();
            if (v == lastClicked && now - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                lastClicked = null;
                listener.onEventDoubleClick(index, programme, holder);
            } else {
                lastClicked = v;
                lastClickTime = now;
                listener.onEventClick(index, programme, holder);
            }
        });
        cell.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                focusedRow = index;
                listener.onEventSelected(index, programme);
            }
        });
        return cell;
    }

    private TextView text(String text, int widthDp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setSingleLine(true);
        view.setTextColor(Color.WHITE);
        view.setPadding((int) (8 * density), (int) (12 * density), (int) (8 * density), (int) (12 * density));
        view.setLayoutParams(new LinearLayout.LayoutParams((int) (widthDp * density), LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
