/*
 * setData keeps the adapter's own copy of the rows and checks whether the same downloads came back
 * in the same order. If they did, it sends a progress-only payload instead of a full rebind.
 * bindProgress turns each Download's state into a progress value, a status line and an action
 * label, and wires the row's three click handlers to the current item. Clicks go to onActionClick,
 * onDeleteClick or onItemClick, which call VideoDownloader according to the state at the moment of
 * the click.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.offline.Download;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.prirorix.app.R;
import com.prirorix.app.exodownload.VideoDownloader;
import com.prirorix.app.exodownload.VideoItem;
import com.prirorix.app.ui.activity.LocalPlayVideoActivity;
import com.prirorix.app.ui.dialog.DialogHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Offline download rows (the "下载中" and "下载完成" tabs): cover, title, subtitle, progress and state.
 * A running row offers 暂停, a paused one 继续, a failed one 重试; every row can be deleted, and a
 * finished row opens the local player.
 */
public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.ItemHolder> {

    /** Payload for a refresh that only touches the progress and state views. */
    private static final Object PAYLOAD_PROGRESS = new Object();

    /**
     * The adapter's own copy; the caller's list is never kept or changed.
     */
    private final List<VideoItem> items = new ArrayList<>();

    /**
     * Replaces the rows. The lists are refreshed every second, so when the same downloads come in
     * the same order only their progress/state is rebound.
     */
    public void setData(List<VideoItem> data) {
        // A null list becomes no rows.
        List<VideoItem> newItems = data == null ? new ArrayList<>() : new ArrayList<>(data);
        boolean sameRows = newItems.size() == items.size();
        // The rows match only when every request id is equal at the same index. For example, [a,b]
        // followed by [a,b] matches, while [b,a] or [a] gives a full refresh.
        for (int i = 0; sameRows && i < newItems.size(); i++) {
            sameRows = newItems.get(i).getDownload().request.id.equals(items.get(i).getDownload().request.id);
        }
        items.clear();
        items.addAll(newItems);
        if (sameRows) {
            // The payload leaves the title, subtitle and cover untouched, so Picasso does not
            // reload every cover each second.
            notifyItemRangeChanged(0, items.size(), PAYLOAD_PROGRESS);
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_download, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            bindProgress(holder, items.get(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        VideoItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.subtitle.setText(item.getSubtitle());
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.getImgUrl())) {
            holder.cover.setImageResource(R.mipmap.img_default_img);
        } else {
            Picasso.get().load(item.getImgUrl())
                    .placeholder(R.mipmap.img_default_img)
                    .error(R.mipmap.img_default_img)
                    .fit()
                    .centerCrop()
                    .into(holder.cover);
        }
        bindProgress(holder, item);
    }

    private void bindProgress(ItemHolder holder, VideoItem item) {
        Download download = item.getDownload();
        float percent = download.getPercentDownloaded();
        // A completed download always shows 100. A negative percent, meaning the total is unknown,
        // shows 0. Any other value is truncated, so 42.7 becomes 42.
        holder.progress.setProgress(download.state == Download.STATE_COMPLETED ? 100 : percent < 0 ? 0 : (int) percent);
        String size = ConvertUtils.byte2FitMemorySize(download.getBytesDownloaded());
        String state;
        String action;
        // A null action hides the action button; completed, removing and unknown states have no
        // action.
        switch (download.state) {
            case Download.STATE_QUEUED:
                state = "等待下载";
                action = "暂停";
                break;
            case Download.STATE_DOWNLOADING:
                state = "下载中";
                action = "暂停";
                break;
            case Download.STATE_STOPPED:
                state = "已暂停";
                action = "继续";
                break;
            case Download.STATE_FAILED:
                state = "下载失败";
                action = "重试";
                break;
            case Download.STATE_COMPLETED:
                state = "已完成";
                action = null;
                break;
            case Download.STATE_REMOVING:
                state = "删除中";
                action = null;
                break;
            default:
                state = "准备中";
                action = null;
                break;
        }
        // Percent is left out when it is unknown. For example, downloading at 42.66 shows "下载中
        // 42.7%" followed by the size, while a completed row shows "已完成" followed by the size.
        if (download.state == Download.STATE_COMPLETED || percent < 0) {
            holder.state.setText(state + "  " + size);
        } else {
            holder.state.setText(String.format(Locale.getDefault(), "%s  %.1f%%  %s", state, percent, size));
        }
        holder.progress.setVisibility(download.state == Download.STATE_COMPLETED ? View.GONE : View.VISIBLE);
        holder.action.setVisibility(action == null ? View.GONE : View.VISIBLE);
        holder.action.setText(action);
        // The listeners are set again on every bind because setData brings new VideoItem objects,
        // so each click sees the latest Download.
        holder.action.setOnClickListener(v -> onActionClick(item));
        holder.delete.setOnClickListener(v -> onDeleteClick(v, item));
        holder.itemView.setOnClickListener(v -> onItemClick(v, item));
    }

    private void onActionClick(VideoItem item) {
        Download download = item.getDownload();
        // The cases mirror the labels set in bindProgress, and any other state ignores the click.
        switch (download.state) {
            case Download.STATE_QUEUED:
            case Download.STATE_DOWNLOADING:
                VideoDownloader.INSTANCE.pauseDownload(download);
                break;
            case Download.STATE_STOPPED:
                VideoDownloader.INSTANCE.resumeDownload(download);
                break;
            case Download.STATE_FAILED:
                VideoDownloader.INSTANCE.retryDownload(download);
                break;
            default:
                break;
        }
    }

    private void onDeleteClick(View v, VideoItem item) {
        // The removal only runs if 确定 is pressed; 取消 just closes the dialog.
        DialogHelper.showConfirmDialog(v.getContext(), "确定删除《" + item.getTitle() + "》的下载吗?",
                () -> VideoDownloader.INSTANCE.removeDownload(item.getDownload()));
    }

    private void onItemClick(View v, VideoItem item) {
        // Tapping an unfinished row does what its action button does.
        if (item.getDownload().state == Download.STATE_COMPLETED) {
            // With title "X" and subtitle "第1集" the player gets "X 第1集"; an empty subtitle passes
            // the title alone.
            String name = TextUtils.isEmpty(item.getSubtitle()) ? item.getTitle() : item.getTitle() + " " + item.getSubtitle();
            LocalPlayVideoActivity.start(v.getContext(), item.getUrl(), name);
        } else {
            onActionClick(item);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final TextView subtitle;
        final ProgressBar progress;
        final TextView state;
        final TextView action;
        final TextView delete;

        /**
         * The views are looked up once per holder and reused on every bind.
         */
        ItemHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_download_cover);
            title = itemView.findViewById(R.id.tv_download_title);
            subtitle = itemView.findViewById(R.id.tv_download_subtitle);
            progress = itemView.findViewById(R.id.pb_download_progress);
            state = itemView.findViewById(R.id.tv_download_state);
            action = itemView.findViewById(R.id.tv_download_action);
            delete = itemView.findViewById(R.id.tv_download_delete);
        }
    }
}
