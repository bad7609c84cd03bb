// Stand-in for ZLayoutManager swipecard (com.github.mcxtzhang:ZLayoutManager), which no registry serves: only the members this app calls.
package com.mcxtzhang.layoutmanager.swipecard;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Swipe handling for OverLayCardLayoutManager: the top card can be swiped away in any direction;
 * it then goes to the bottom of the stack (the front of the list), so the cards cycle. While it
 * moves, the cards below grow towards the next level.
 */
public class RenRenCallback extends ItemTouchHelper.SimpleCallback {

    protected RecyclerView mRv;
    protected List mDatas;
    protected RecyclerView.Adapter mAdapter;

    public RenRenCallback(RecyclerView rv, RecyclerView.Adapter adapter, List datas) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        mRv = rv;
        mAdapter = adapter;
        mDatas = datas;
    }

    /**
     * Only the top card (the last item) can be swiped.
     */
    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int layoutPosition = viewHolder.getLayoutPosition();
        if (layoutPosition != recyclerView.getAdapter().getItemCount() - 1) {
            return 0;
        }
        return super.getSwipeDirs(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        Object remove = mDatas.remove(viewHolder.getLayoutPosition());
        mDatas.add(0, remove);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        double swipeValue = Math.sqrt(dX * dX + dY * dY);
        double fraction = Math.min(1, swipeValue / (recyclerView.getWidth() * getSwipeThreshold(viewHolder)));
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            android.view.View child = recyclerView.getChildAt(i);
            int level = childCount - i - 1;
            float scale = (float) (1 - level * CardConfig.SCALE_GAP + fraction * CardConfig.SCALE_GAP);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationY((float) ((level - fraction) * CardConfig.TRANS_Y_GAP));
        }
    }
}
