/*
 * Shows poster image URLs in a RecyclerView, loading each with Picasso with memory caching turned
 * off. A click opens a preview through the context when that context is a PosterPreviewHost. The
 * constructor keeps the caller's list as imageUrls and takes a reversed copy as reversedUrls.
 * Binding reads imageUrls, while the preview, moveItemToEnd and getReversedUrl index reversedUrls.
 * moveItemToEnd reorders only imageUrls, so the reversed snapshot keeps its construction-time
 * order.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.prirorix.app.ui.fragment.PosterPreviewHost;

public class VideoPosterImageAdapter extends RecyclerView.Adapter<VideoPosterImageAdapter.ItemHolder> {

    private List<String> imageUrls;
    private String videoName;

    /**
     * The transition name is set on every click, even when the context is not a PosterPreviewHost
     * and nothing opens.
     */
    private void onImageClick(ItemHolder holder, int position, View view) {
        // 用图片URL作为transitionName
        ViewCompat.setTransitionName(holder.image, imageUrls.get(position));

        if (view.getContext() instanceof PosterPreviewHost) {
            PosterPreviewHost host = (PosterPreviewHost) view.getContext();

            // 只包含 videoName 的列表
            ArrayList<String> names = new ArrayList<>(Collections.singletonList(videoName));

            // 查找当前图片在反向列表中的位置
            int currentIndex = reversedUrls.indexOf(imageUrls.get(position));

            // currentIndex comes from indexOf, so a duplicated URL resolves to its first match in
            // the reversed list. With imageUrls [a,b,c], a click at position 0 (a) gives index 2.
            host.openImagePreview("POSTER", reversedUrls, names, currentIndex,
                    holder.image, ViewCompat.getTransitionName(holder.image));
        }
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    /**
     * reversedIndex indexes the reversed snapshot. With imageUrls [a,b,c], the snapshot is [c,b,a], and
     * moveItemToEnd(2) turns imageUrls into [b,c,a].
     */
    public void moveItemToEnd(int reversedIndex) {
        // reversedIndex must lie within the snapshot's size, or get throws.
        String item = reversedUrls.get(reversedIndex);
        // indexOf picks the first equal URL in imageUrls, so with duplicates the earliest copy is
        // the one moved.
        int index = imageUrls.indexOf(item);
        if (index != -1) {
            // remove(int) returns the removed URL and add appends it. This changes the caller's
            // list, because imageUrls is that same list object.
            imageUrls.add(imageUrls.remove(index));
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the construction-time snapshot, not the current order of imageUrls.
     */
    public String getReversedUrl(int reversedIndex) {
        return reversedUrls.get(reversedIndex);
    }
    private ArrayList<String> reversedUrls;

    class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        ImageView image;

        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    public VideoPosterImageAdapter(String videoName,List<String> imageUrls) {
        this.videoName = videoName;
        // Only the reference is kept, so changes the caller makes to this list show up in
        // getItemCount and binding.
        this.imageUrls = imageUrls;

        ArrayList<String> arrayList = new ArrayList<>(imageUrls);
        Collections.reverse(arrayList);
        // Reversed once here and never rebuilt.
        reversedUrls = arrayList;
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.image.setTag(position);

        // Null or empty URLs skip Picasso entirely.
        if (!TextUtils.isEmpty(imageUrls.get(position))) {
            Picasso.get().load(imageUrls.get(position))
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(2131755038)
                    .error(2131755038)
                    .into(holder.image);
        }
        // The lambda captures the position passed to this bind.
        holder.image.setOnClickListener(view -> {
            onImageClick(holder,position,view);
        });
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131558547, null, false);
        return new ItemHolder(view);
    }
}
