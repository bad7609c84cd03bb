/*
 * Lists video sources in a RecyclerView as two groups, each led by a header string, with a switch
 * per source to turn it on or off. setSources flattens the sources into that mixed list, and
 * getItemViewType picks the row kind by whether an entry is a source or a string. The set of
 * switched-off sources is read from the RemovedSourceJsonBean cache at construction and in
 * reloadRemovedSources, and is written back after every switch change. A long press tests latency
 * against the source's base URL and reports the result in a toast.
 */
package com.prirorix.app.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.Utils;
import com.prirorix.app.R;
import com.prirorix.app.cache.OCacheFactory;
import com.prirorix.app.ui.activity.BaseActivity;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.LatencyTester;
import com.prirorix.app.utils.ToastUtils;
import com.prirorix.app.utils.WatchVideoSourceUtils;
import com.prirorix.app.utils.source.commonjsoup.IVideoSourceJsonBasicParams;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.text.effect.DisplayUtils;

public class SourceManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes come from getItemViewType; onCreateViewHolder builds a header holder
     * for any type other than ITEM_SOURCE.
     */
    private static final int ITEM_HEADER = 100;
    private static final int ITEM_SOURCE = 101;
    /**
     * Mixed list: String entries are headers and IVideoSourceJsonBasicParams entries are sources.
     * The positions every handler uses index into this list.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Holds the sources the user switched off. A row's switch is checked exactly when its source
     * is absent here, and membership depends on the sources' equals and hashCode.
     */
    private HashSet<IVideoSourceJsonBasicParams> removedSources = new HashSet<>();

    public SourceManagerAdapter() {
        if (OCacheFactory.RemovedSourceJsonBean.isNotNull()) {
            removedSources.addAll(OCacheFactory.RemovedSourceJsonBean.get());
        }
    }

    /**
     * Returns null for null or empty input; otherwise both headers are always added, even when a
     * group is empty. For A (no sniff), B (sniff), C (no sniff) the result is: normal header, A,
     * C, sniff header, B.
     */
    private List<Object> buildDisplayList(List<IVideoSourceJsonBasicParams> sources) {
        if (sources == null || sources.size() <= 0) {
            return null;
        }
        List<Object> displayList = new ArrayList<>();
        displayList.add(Utils.getApp()
                .getString(R.string.WatchFragment_SourceItem_NormalSource));
        for (IVideoSourceJsonBasicParams source : sources) {
            if (!source.needSniff()) {
                displayList.add(source);
            }
        }
        displayList.add(Utils.getApp()
                .getString(R.string.WatchFragment_SourceItem_NeedSniff));
        for (IVideoSourceJsonBasicParams source : sources) {
            if (source.needSniff()) {
                displayList.add(source);
            }
        }
        return displayList;
    }

    /**
     * The hosting context must be a BaseActivity, or the casts throw. unsubscribeAll is called
     * before the new test is subscribed. Returning true consumes the long press, so the row's
     * click handler doesn't also run.
     */
    private boolean onSourceLongClick(@NonNull RecyclerView.ViewHolder holder, final int i,
                                      View view) {
        ((BaseActivity) holder.itemView.getContext()).unsubscribeAll();
        ((BaseActivity) holder.itemView.getContext()).subscribe(
                LatencyTester.getInstance()
                        .testLatency(((IVideoSourceJsonBasicParams) items.get(i)).getBaseUrl())
                        .subscribe(millis -> this.logResponseTime(i, millis),
                                e -> this.showErrorMessage(i, e)));
        return true;
    }

    /**
     * The throwable is not used; the toast shows only the source name and a fixed no-response
     * suffix.
     */
    private void showErrorMessage(int i, Throwable e) {
        ToastUtils.showToast(
                ((IVideoSourceJsonBasicParams) items.get(i)).getName() + "->无响应");
    }

    /**
     * The switch's tag holds the name set at bind time, so an event whose tag doesn't match the
     * source now at position i is dropped. Checked removes the source from the set and unchecked
     * adds it; either way the whole set is saved to the cache.
     */
    private void onTagCheckedChanged(int i, CompoundButton compoundButton, boolean isChecked) {
        if (!TextUtils.equals((CharSequence) compoundButton.getTag(),
                ((IVideoSourceJsonBasicParams) items.get(i)).getName())) {
            return;
        }
        if (isChecked) {
            removedSources.remove(items.get(i));
            ToastUtils.showToast(
                    ((IVideoSourceJsonBasicParams) items.get(i)).getName() + "->添加成功");
        } else {
            removedSources.add(((IVideoSourceJsonBasicParams) items.get(i)));
            ToastUtils.showToast(
                    ((IVideoSourceJsonBasicParams) items.get(i)).getName() + "->移除成功");
        }
        OCacheFactory.RemovedSourceJsonBean.set(removedSources);
    }

    /**
     * Divides by 1000f to show the time in seconds, so 1500 shows as 1.5 and 250 as 0.25.
     */
    private void logResponseTime(int i, Long millis) {
        ToastUtils.showToast(
                ((IVideoSourceJsonBasicParams) items.get(i)).getName() + "->响应时间:"
                        + millis / 1000f + "秒");
    }

    /**
     * A tap anywhere on a source row clicks its switch, which toggles it and so reaches
     * onTagCheckedChanged through the listener set at bind time.
     */
    private static void onItemClicked(RecyclerView.ViewHolder h, View view) {
        ((SourceItemHolder) h).addOrRemoveTag.performClick();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only source entries map to ITEM_SOURCE; every other entry, such as a header string from
        // buildDisplayList, maps to ITEM_HEADER.
        return items.get(position) instanceof IVideoSourceJsonBasicParams ? ITEM_SOURCE : ITEM_HEADER;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (!(holder instanceof SourceItemHolder)) {
            ((HeaderItemHolder) holder).tvSourceItemHeader.setText(
                    (CharSequence) items.get(i));
            return;
        }
        // The sniff icon is decided by asking WatchVideoSourceUtils about the source name, not by
        // the source's own needSniff flag. A value of 0 means no left icon.
        final int sniffIcon = WatchVideoSourceUtils.getInstance()
                .needSniff(((IVideoSourceJsonBasicParams) items.get(i)).getName()) ? R.drawable.icon_sniff : 0;
        final boolean removed = removedSources.contains(items.get(i));
        final boolean isHighQuality =
                ((IVideoSourceJsonBasicParams) items.get(i)).isHighQuality();
        // setCompoundDrawables uses each drawable's existing bounds, which scaleDrawable sets. The
        // sniff icon goes on the left and the high-quality icon on the right.
        if (sniffIcon != 0) {
            ((SourceItemHolder) holder).tvSourceItemName.setCompoundDrawables(
                    ((SourceItemHolder) holder).loadDrawable(sniffIcon), null,
                    isHighQuality ? ((SourceItemHolder) holder).highQualityIcon : null,
                    null);
        } else {
            ((SourceItemHolder) holder).tvSourceItemName.setCompoundDrawables(
                    null, null, isHighQuality ?
                            ((SourceItemHolder) holder).highQualityIcon : null, null);
        }
        ((SourceItemHolder) holder).tvSourceItemName.setCompoundDrawablePadding(
                DisplayUtils.dpToPx(5));
        ((SourceItemHolder) holder).tvSourceItemName.setText(
                ((IVideoSourceJsonBasicParams) items.get(i)).getName());
        ((SourceItemHolder) holder).tvSourceItemDescribe.setText(
                "版本日期:" + ((IVideoSourceJsonBasicParams) items.get(i)).getVersion() + "\n源描述:"
                        + ((IVideoSourceJsonBasicParams) items.get(i)).getDescribe());
        ((SourceItemHolder) holder).addOrRemoveTag.setTag(
                ((IVideoSourceJsonBasicParams) items.get(i)).getName());
        ((SourceItemHolder) holder).addOrRemoveTag.setChecked(!removed);
        ((SourceItemHolder) holder).addOrRemoveTag.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> onTagCheckedChanged(i, compoundButton, isChecked));
        // The switch's tag, checked state and listener are set in that order. Because setChecked
        // runs before the new listener is attached, binding a row does not run that listener.
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
        holder.itemView.setOnLongClickListener(v -> onSourceLongClick(holder, i, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        // Rows are inflated without a parent, so layout params are set here to fill the list's
        // width and wrap the row's height.
        if (i == ITEM_SOURCE) {
            View view = View.inflate(context, R.layout.watch_source_item_layout, null);
            view.setLayoutParams(
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
            return new SourceItemHolder(view);
        }
        View view = View.inflate(context, R.layout.watch_source_item_header_layout, null);
        view.setLayoutParams(
                new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT));
        return new HeaderItemHolder(view);
    }

    /**
     * Replaces the in-memory set with the cached one, or leaves it empty when nothing is cached,
     * then redraws so each switch reflects the set.
     */
    public void reloadRemovedSources() {
        removedSources.clear();
        if (OCacheFactory.RemovedSourceJsonBean.isNotNull()) {
            removedSources.addAll(OCacheFactory.RemovedSourceJsonBean.get());
        }
        notifyDataSetChanged();
    }

    /**
     * Null or empty input just clears the rows, so buildDisplayList only receives a non-empty list
     * and never returns null here.
     */
    public void setSources(List<IVideoSourceJsonBasicParams> videoSources) {
        items.clear();
        if (videoSources == null || videoSources.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        items.addAll(buildDisplayList(videoSources));
        notifyDataSetChanged();
    }

    /**
     * setIsRecyclable(false) keeps each holder out of reuse. Both icons are scaled once, in the
     * constructor, and the high-quality icon is tinted with the theme color.
     */
    class SourceItemHolder extends RecyclerView.ViewHolder {

        @BindView(2131362924) TextView tvSourceItemName;
        @BindView(2131362922) TextView tvSourceItemDescribe;
        @BindView(2131362725) SwitchCompat addOrRemoveTag;
        Drawable leftIcon = null;
        Drawable highQualityIcon = null;

        SourceItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            setIsRecyclable(false);
            leftIcon = scaleDrawable(itemView.getResources()
                    .getDrawable(R.drawable.icon_sniff), 25);
            highQualityIcon = scaleDrawable(itemView.getResources()
                    .getDrawable(R.drawable.high_quality_svg), 20);
            highQualityIcon.setColorFilter(
                    new PorterDuffColorFilter(ThemeColors.getThemeColor(), PorterDuff.Mode.SRC_ATOP));
            // The first matching state row wins: disabled is white, enabled and checked is the
            // theme color, and anything else is white. The thumb and the track share this list.
            final ColorStateList tintList = new ColorStateList(new int[][] {
                    new int[] { -android.R.attr.state_enabled },
                    new int[] { android.R.attr.state_checked },
                    new int[] {}
            }, new int[] {
                    Color.WHITE,
                    ThemeColors.getThemeColor(),
                    Color.WHITE
            });
            addOrRemoveTag.setThumbTintList(tintList);
            addOrRemoveTag.setTrackTintList(tintList);
        }

        /**
         * Scales the longer side to dpSize in pixels, keeps the aspect ratio, and sets the bounds
         * on d itself. If maxPx is 75, a 48x24 drawable becomes 75 wide and (75/48)*24 = 37.5,
         * truncated to 37, high.
         */
        private Drawable scaleDrawable(Drawable d, int dpSize) {
            int intrinsicWidth = d.getIntrinsicWidth();
            int intrinsicHeight = d.getIntrinsicHeight();

            // 目标大小由 dp 转为像素
            int maxPx = DisplayUtils.dpToPx(dpSize);

            int newWidth, newHeight;

            if (intrinsicWidth >= intrinsicHeight) {
                // 宽为主，按比例缩放高度
                newWidth = maxPx;
                newHeight = (int) (((float) maxPx / intrinsicWidth) * intrinsicHeight);
            } else {
                // 高为主，按比例缩放宽度
                newHeight = maxPx;
                newWidth = (int) (((float) maxPx / intrinsicHeight) * intrinsicWidth);
            }

            d.setBounds(0, 0, newWidth, newHeight);
            return d;
        }

        /**
         * Loads the resource and scales its longer side to 25dp; onBindViewHolder uses it for the
         * sniff icon.
         */
        @SuppressWarnings("SameParameterValue")
        public Drawable loadDrawable(@NonNull int drawableResId) {
            Drawable drawable = this.itemView.getResources().getDrawable(drawableResId);
            return scaleDrawable(drawable, 25);
        }
    }

    /**
     * A header row shows one string on a background set to the theme color when the holder is
     * created.
     */
    class HeaderItemHolder extends RecyclerView.ViewHolder {

        @BindView(2131362923) TextView tvSourceItemHeader;

        HeaderItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setBackgroundColor(ThemeColors.getThemeColor());
        }
    }
}
