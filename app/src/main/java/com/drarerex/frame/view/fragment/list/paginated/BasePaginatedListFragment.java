package com.drarerex.frame.view.fragment.list.paginated;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.EndlessScrollListener;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import java.util.ArrayList;

/**
 * List fragment that asks its presenter for the next page when scrolled near the end, while
 * isPageFetchingActive.
 */
public abstract class BasePaginatedListFragment<T, RV extends RecyclerView, A extends BaseRecyclerAdapter<T, ?>, V extends BasePaginatedListFragmentView, P extends BaseListFragmentPresenter>
        extends BaseListFragment<T, RV, A, V, P> {

    private long totalItemCount;

    public long getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(long totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    /**
     * True while scrolling may load the next page.
     */
    public boolean isPageFetchingActive() {
        return true;
    }

    @Override
    protected EndlessScrollListener initEndlessScrollListener() {
        return isPageFetchingActive() ? simpleEndlessScrollListener : null;
    }

    /**
     * Every item of the list, as a new list.
     */
    public ArrayList<T> getWholeItemList() {
        return listadapter != null ? new ArrayList<>(listadapter.getItemList()) : new ArrayList<>();
    }

    public void scrollTop() {
        scrollToTop();
    }
}
