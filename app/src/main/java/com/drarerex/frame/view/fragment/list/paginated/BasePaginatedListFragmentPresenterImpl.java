package com.drarerex.frame.view.fragment.list.paginated;

import com.drarerex.frame.model.BasePaginationHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter of a list loaded page by page. The first request runs getInitialLoadTask and fills the
 * list; each later one runs getLoadMoreTask and appends. A page read through handlePaginationData
 * keeps the next page's link and the total count.
 */
public abstract class BasePaginatedListFragmentPresenterImpl<T, V extends BasePaginatedListFragmentView>
        extends BaseListFragmentPresenterImpl<T, V> {

    private String dynamicUrl = "";
    private boolean firstRequestMade;
    private boolean moreDataFinished;
    private int pageCount;
    private int offset;
    private Disposable pageDisposable;
    private boolean pageFetching;

    /**
     * The first page; by default the same task as the later pages.
     */
    protected Single<ArrayList<T>> getInitialLoadTask() {
        return getLoadMoreTask();
    }

    /**
     * The next page; subclasses that page provide it.
     */
    protected Single<ArrayList<T>> getLoadMoreTask() {
        return Single.just(new ArrayList<>());
    }

    /**
     * Order of the items of each page; null keeps the server's order.
     */
    protected Comparator<T> initComparatorToSort() {
        return null;
    }

    public int getContentsPerPage() {
        return 20;
    }

    /**
     * Number of items loaded so far.
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Link of the next page; empty before the first page.
     */
    public String getDynamicUrl() {
        return dynamicUrl;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public boolean isMoreDataFinished() {
        return moreDataFinished;
    }

    public void setMoreDataFinished(boolean moreDataFinished) {
        this.moreDataFinished = moreDataFinished;
    }

    public boolean isFirstRequestMade() {
        return firstRequestMade;
    }

    public void setFirstRequestMade(boolean firstRequestMade) {
        this.firstRequestMade = firstRequestMade;
    }

    /**
     * Forgets the pages loaded so far (and cancels the one on its way), so the next request is a
     * first one.
     */
    public void clear() {
        if (pageDisposable != null) {
            pageDisposable.dispose();
            pageDisposable = null;
        }
        pageFetching = false;
        dynamicUrl = "";
        firstRequestMade = false;
        moreDataFinished = false;
        pageCount = 0;
        offset = 0;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        pageFetching = false;
    }

    /**
     * Resets only; subclasses load again after calling it.
     */
    @Override
    public void refresh() {
        clear();
    }

    @Override
    public void loadMore() {
        if (!moreDataFinished) {
            executePaginatedList();
        }
    }

    /**
     * Requests the first page, or the next one, unless a page is already on its way.
     */
    public void executePaginatedList() {
        if (pageFetching) {
            return;
        }
        pageFetching = true;
        boolean isFirstRequest = !firstRequestMade;
        Single<ArrayList<T>> task = isFirstRequest ? getInitialLoadTask() : getLoadMoreTask();
        pageDisposable = task.subscribeWith(new WorkerDisposableSingleObserver<ArrayList<T>>(view, false) {
            @Override
            protected void onStart() {
                super.onStart();
                if (isFirstRequest) {
                    view.onLoadState();
                } else {
                    view.onLoadMoreState();
                }
            }

            @Override
            public void onSuccess(ArrayList<T> items) {
                super.onSuccess(items);
                pageFetching = false;
                checkAndFillMore(items);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                pageFetching = false;
                if (isFirstRequest) {
                    view.onErrorState();
                } else {
                    view.onContentState();
                }
            }
        });
        addDisposable(pageDisposable);
    }

    /**
     * Puts a loaded page into the view: the first page replaces the list, later ones append.
     */
    public void checkAndFillMore(ArrayList<T> items) {
        ArrayList<T> page = items != null ? items : new ArrayList<>();
        Comparator<T> comparator = initComparatorToSort();
        if (comparator != null) {
            Collections.sort(page, comparator);
        }
        boolean isFirstPage = !firstRequestMade;
        firstRequestMade = true;
        pageCount++;
        offset += page.size();
        if (page.isEmpty()) {
            moreDataFinished = true;
        }
        if (isFirstPage) {
            view.fillItemList(page);
            if (page.isEmpty()) {
                view.onNoDataState();
            } else {
                view.onContentState();
            }
        } else {
            view.addItemList(page);
            view.onContentState();
        }
    }

    /**
     * Keeps the next page's link (no link: no more data) and the total count, and emits the page's
     * items.
     */
    protected Single<ArrayList<T>> handlePaginationData(BasePaginationHolder<? extends List<? extends T>> holder) {
        String nextPageUrl = holder.getNextPageUrl();
        dynamicUrl = nextPageUrl != null ? nextPageUrl : "";
        moreDataFinished = dynamicUrl.isEmpty();
        long total = holder.getTotalItemCount();
        if (total >= 0) {
            view.setTotalItemCount(total);
        }
        Logger.log(TAG, "handlePaginationData: next: " + dynamicUrl + ", total: " + total);
        List<? extends T> data = holder.getPaginatedData();
        return Single.just(data != null ? new ArrayList<>(data) : new ArrayList<>());
    }
}
