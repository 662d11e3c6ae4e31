/*
 * Requests the presenter's next page once the last visible row is within three items of the end.
 * Every qualifying scroll event calls loadMore again until the presenter reports no more data, so
 * repeated calls reach the presenter.
 */
package com.drarerex.frame.provider.helper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

/**
 * Asks the list presenter for the next page when the list is scrolled near its end, unless the
 * presenter has no more data.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 3;

    private final BaseListFragmentPresenter presenter;

    public EndlessScrollListener(BaseListFragmentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Skips events that move neither right nor down, including the zero-delta call after
        // layout. It also skips managers it cannot query; grid managers pass because they extend
        // LinearLayoutManager.
        if (presenter == null || (dx <= 0 && dy <= 0) || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // Example: with 20 items and the last visible row at 17, 17 >= 20 - 3, so the next page is
        // requested; at 16 it is not.
        if (lastVisible >= layoutManager.getItemCount() - VISIBLE_THRESHOLD && !presenter.isMoreDataFinished()) {
            presenter.loadMore();
        }
    }
}
