// Stand-in for StickyHeaders (org.zakariya.stickyheaders:stickyheaders), which no registry serves: only the members this app calls.
package org.zakariya.stickyheaders;

import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list for a SectioningAdapter. The header of the topmost section stays drawn at the
 * top once its own row has scrolled away, and is pushed up by the next section's header.
 */
public class StickyHeaderLayoutManager extends LinearLayoutManager {

    /**
     * Unlike the StickyHeaders library, whose StickyHeaderLayoutManager extends
     * RecyclerView.LayoutManager and lays headers out as real child views, this stub only paints
     * the sticky header as an item decoration. The painted header therefore takes no touches, and
     * a tap at the top of the list lands on whatever row lies underneath it.
     */
    private final StickyHeaderDecoration decoration = new StickyHeaderDecoration();

    public StickyHeaderLayoutManager() {
        super(null, RecyclerView.VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(decoration);
        view.addItemDecoration(decoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(decoration);
        super.onDetachedFromWindow(view, recycler);
    }

    private static final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

        private SectioningAdapter.HeaderViewHolder header;
        private SectioningAdapter boundAdapter;

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (!(parent.getAdapter() instanceof SectioningAdapter) || parent.getChildCount() == 0) {
                return;
            }
            SectioningAdapter adapter = (SectioningAdapter) parent.getAdapter();
            View first = parent.getChildAt(0);
            int position = parent.getChildAdapterPosition(first);
            int section = adapter.getSectionForAdapterPosition(position);
            if (section < 0 || !adapter.doesSectionHaveHeader(section)) {
                return;
            }
            // The section's own header row is still fully in place: nothing to draw over it.
            if (adapter.getAdapterPositionForSectionHeader(section) == position && first.getTop() >= parent.getPaddingTop()) {
                return;
            }
            View headerView = bindHeader(adapter, parent, section);
            if (headerView == null) {
                return;
            }
            int top = parent.getPaddingTop();
            // The next section's header pushes this one up as it arrives.
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childSection = adapter.getSectionForAdapterPosition(parent.getChildAdapterPosition(child));
                if (childSection != section && childSection >= 0) {
                    if (adapter.getAdapterPositionForSectionHeader(childSection) == parent.getChildAdapterPosition(child)
                            && child.getTop() < top + headerView.getHeight()) {
                        top = child.getTop() - headerView.getHeight();
                    }
                    break;
                }
            }
            canvas.save();
            canvas.translate(parent.getPaddingLeft(), top);
            headerView.draw(canvas);
            canvas.restore();
        }

        private View bindHeader(SectioningAdapter adapter, RecyclerView parent, int section) {
            if (header == null || boundAdapter != adapter) {
                // The view type is always 0 here. The library instead asks the adapter for each
                // section's header user type, so headers of different user types would share one
                // holder in this stub.
                header = adapter.onCreateHeaderViewHolder(parent, 0);
                boundAdapter = adapter;
                if (header == null) {
                    return null;
                }
            }
            // Bound on every draw, so the drawn header follows the data without a change signal.
            adapter.onBindHeaderViewHolder(header, section, 0);
            View view = header.itemView;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int heightSpec = lp != null && lp.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return view;
        }
    }
}
