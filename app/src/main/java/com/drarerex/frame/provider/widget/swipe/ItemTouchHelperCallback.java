/*
 * Connects a RecyclerView's touch gestures to an adapter through ItemTouchHelper. The two
 * constructor flags are fixed for the object's life. getMovementFlags combines them with each
 * holder's own swipe switch to pick the directions a row may move. When the helper reports a move
 * or a swipe, the rows' adapter positions go to the adapter's onItemMove or onItemDismiss, which
 * do the actual reordering or removal.
 */
package com.drarerex.frame.provider.widget.swipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

/**
 * Drag (on long press) moves rows, swipe dismisses them, through the adapter. A row swipes only
 * when its holder allows it.
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final BaseRecyclerAdapter<?, ?> adapter;
    private final boolean longPressDragEnabled;
    private final boolean swipeEnabled;

    public ItemTouchHelperCallback(BaseRecyclerAdapter<?, ?> adapter, boolean longPressDragEnabled, boolean swipeEnabled) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.swipeEnabled = swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag is vertical only: UP and DOWN when long-press drag is on, and no drag direction
        // otherwise.
        int dragFlags = longPressDragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        // A holder that is not a BaseRecyclerViewHolder counts as swipeable, while a
        // BaseRecyclerViewHolder can refuse swipe for its own row even when swipeEnabled is true.
        boolean holderSwipes = !(viewHolder instanceof BaseRecyclerViewHolder) || ((BaseRecyclerViewHolder) viewHolder).isSwipeEnabled();
        int swipeFlags = swipeEnabled && holderSwipes ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move was applied, so dragging goes on from the
        // target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
