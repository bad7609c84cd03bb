/*
 * Displays a list of people, each with an optional image and a name, and opens an image preview
 * when a person with an image is tapped. The constructor builds two parallel lists from the people
 * that have an image: their image URLs and matching captions. Binding indexes the full people list
 * by row position, while the preview receives only the filtered lists, so the start index is found
 * by looking up the tapped person's URL in the image list. The preview itself is handed to the
 * view's context when that context implements PosterPreviewHost.
 */
package com.prirorix.app.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirorix.app.R;
import com.prirorix.app.utils.source.commonjsoup.CommonDouBanPeopleBean;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;

import java.util.ArrayList;
import java.util.List;

import com.prirorix.app.ui.fragment.PosterPreviewHost;

public class DouBanActorListAdapter extends RecyclerView.Adapter<DouBanActorListAdapter.ItemHolder> {

    /**
     * This is the caller's list, not a copy; getItemCount and binding read it directly.
     */
    private List<CommonDouBanPeopleBean> people;
    private ArrayList<String> peopleImages = new ArrayList<>();
    /**
     * One caption per entry of peopleImages, in the same order.
     */
    private ArrayList<String> names = new ArrayList<>();

    /**
     * Both checks test the same image field, so peopleImages and names grow together and stay
     * aligned; for people A (image), B (none) and C (image), each list holds entries for A and C
     * at indices 0 and 1.
     */
    public DouBanActorListAdapter(List<CommonDouBanPeopleBean> people) {
        this.people = people;
        for (CommonDouBanPeopleBean p : people) {
            if (!TextUtils.isEmpty(p.getPeopleImg())) {
                peopleImages.add(p.getPeopleImg());
            }
            if (!TextUtils.isEmpty(p.getPeopleImg())) {
                // Each caption is the Chinese name, a space, then the English name.
                names.add(p.getCnName() + " " + p.getEnName());
            }
        }
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    /**
     * The position indexes the filtered image list, not the adapter rows: in the A, B, C example,
     * position 1 is C's image although C is row 2.
     */
    public String getPeopleImage(int position) {
        return peopleImages.get(position);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.ivActorIcon.setTag(people.get(position).getPeopleImg());
        // Only rows with an image clear the background and start a load; the visibility line below
        // hides the icon for rows without one.
        if (!TextUtils.isEmpty(people.get(position).getPeopleImg())) {
            holder.ivActorIcon.setBackgroundResource(0);
            Picasso.get().load(people.get(position).getPeopleImg())
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .placeholder(2131755038).error(2131755038)
                    .fit()
                    .into(holder.ivActorIcon);
        }
        holder.ivActorIcon.setVisibility(TextUtils.isEmpty(people.get(position).getPeopleImg()) ? View.GONE : View.VISIBLE);
        // A line break goes between the two names only when the English name is non-empty; for
        // example, a Chinese name "X" with an empty English name gives just "X".
        String text = people.get(position).getCnName() + (TextUtils.isEmpty(people.get(position).getEnName()) ? "" : "\n") + people.get(position).getEnName();
        holder.tvActorName.setText(text);
        // The click handler reads the holder's adapter position at tap time instead of capturing
        // this bind's position.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    private void onItemClick(ItemHolder holder, View v) {
        // The preview opens only if the tapped person has an image, and only when the context
        // implements PosterPreviewHost.
        if (peopleImages != null && peopleImages.size() > 0
                && !TextUtils.isEmpty(people.get(holder.getAdapterPosition()).getPeopleImg())) {
            // The image URL becomes the icon's transition name, and the host receives that name
            // together with the icon view.
            ViewCompat.setTransitionName(holder.ivActorIcon, people.get(holder.getAdapterPosition()).getPeopleImg());
            if (v.getContext() instanceof PosterPreviewHost) {
                PosterPreviewHost host = (PosterPreviewHost) v.getContext();
                // The start index is the first match in the filtered list.
                host.openImagePreview(
                        "ACTOR",
                        peopleImages,
                        names,
                        peopleImages.indexOf(people.get(holder.getAdapterPosition()).getPeopleImg()),
                        holder.ivActorIcon,
                        ViewCompat.getTransitionName(holder.ivActorIcon));
            }
        }
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content_actor, parent, false);
        return new ItemHolder(view);
    }

    /**
     * ButterKnife.bind fills ivActorIcon and tvActorName from the inflated row.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_actor_icon)
        ImageView ivActorIcon;
        @BindView(R.id.tv_actor_name)
        TextView tvActorName;

        ItemHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
        }
    }
}
