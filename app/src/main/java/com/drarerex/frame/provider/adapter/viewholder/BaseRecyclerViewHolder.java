/*
 * Recycler view holder base that binds its ButterKnife-annotated views on construction and carries
 * a per-holder swipe flag, on by default, for swipe handling to read.
 */
package com.drarerex.frame.provider.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * View holder whose ButterKnife fields are bound when it is built.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private boolean swipeEnabled = true;

    public BaseRecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
        // Runs inside super of every subclass, so the bound views are set before the subclass
        // constructor body runs.
        ButterKnife.bind(this, itemView);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
