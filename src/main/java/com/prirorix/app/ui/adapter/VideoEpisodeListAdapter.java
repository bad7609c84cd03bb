/*
 * Lists video episodes as rows and highlights at most one selected row, which shows the episode
 * name with a second line of saved playback progress in the theme color. setEpisodes copies
 * episodes into the adapter's own list. The selection moves only through setSelectedPosition and
 * clearSelection, with -1 meaning none. A tap posts events for the player and redraws the row but
 * leaves the selection to the caller.
 */
package com.prirorix.app.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.prirorix.app.R;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.bean.PlayPagePartsBean;
import com.prirorix.app.utils.CollectionFocusUtil;
import com.prirorix.app.utils.ThemeColors;

import java.util.ArrayList;
import java.util.List;

import com.blankj.utilcode.util.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import app.model2.CancelPlayingEvent;
import app.model2.PlayPageParts;

public class VideoEpisodeListAdapter extends RecyclerView.Adapter<VideoEpisodeListAdapter.EpisodeHolder> {

    private List<PlayPagePartsBean> episodes = new ArrayList<>();
    /**
     * -1 means no row is selected; the value is compared directly against bind positions.
     */
    private int selectedPosition = -1;

    public VideoEpisodeListAdapter(int defaultPosition) {
        // Any default other than 0 leaves the list with no selection.
        if (defaultPosition == 0) {
            selectedPosition = 0;
        }
    }

    /**
     * Posts CancelPlayingEvent before PlayPageParts, then redraws the tapped row. The selection itself
     * is not changed here.
     */
    private void onItemClick(int position, EpisodeHolder holder, View v) {
        EventBus.getDefault().post(new CancelPlayingEvent());
        EventBus.getDefault().post(new PlayPageParts(episodes.get(position), true));
        notifyItemChanged(holder.getAdapterPosition());
    }

    private void updateItemView(EpisodeHolder holder, int position) {
        if (selectedPosition == position) {
            long progress = CollectionFocusUtil.getSavedProgress(episodes.get(position).getTempPlayVideoUrl());
            String subTitle;
            // Progress up to ten seconds counts as no record. Above that it is cut to whole
            // seconds first, so 65432 ms becomes 65000 ms before it is formatted as a time span.
            if (progress > 10 * 1000) {
                subTitle = "已看到:" + TimeUtils.getFitTimeSpan(progress / 1000 * 1000, 0, 60 * 1000);
            } else {
                subTitle = "暂无播放记录";
            }
            String title = episodes.get(position).getEpisode() + "\n" + subTitle;
            holder.titleView.setText(title);
            holder.titleView.setMaxLines(2);
            holder.titleView.setTextColor(ThemeColors.getThemeColor());
            holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.iconView.setImageResource(2131755013);
            holder.iconView.setColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_IN);
        } else {
            holder.titleView.setText(episodes.get(position).getEpisode());
            holder.titleView.setMaxLines(1);
            holder.titleView.setTextColor(Utils.getApp().getResources().getColor(2131099739));
            holder.titleView.setTypeface(Typeface.DEFAULT);
            holder.iconView.setImageResource(2131755012);
            holder.iconView.clearColorFilter();
        }
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @NonNull
    @Override
    public EpisodeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(parent.getContext()).inflate(2131558537, parent, false));
    }

    public void clearSelection() {
        int lastPos = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(lastPos);
    }

    public void setEpisodes(List<PlayPagePartsBean> videoEpisodes) {
        // Clearing first means a null or empty argument leaves the adapter empty rather than
        // keeping the old episodes.
        episodes.clear();
        if (videoEpisodes != null && videoEpisodes.size() != 0) {
            episodes.addAll(videoEpisodes);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only the new position is notified here.
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull EpisodeHolder holder, int position) {
        updateItemView(holder, position);
        // The listener keeps the position from bind time to pick the episode, while onItemClick
        // uses the holder's current adapter position for the redraw.
        holder.itemView.setOnClickListener(view -> onItemClick(position, holder, view));
    }

    class EpisodeHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView iconView;

        public EpisodeHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131362901);
            iconView = itemView.findViewById(R.id.icon);
        }
    }
}
