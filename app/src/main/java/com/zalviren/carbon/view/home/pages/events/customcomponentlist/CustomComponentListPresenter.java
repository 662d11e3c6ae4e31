/*
 * Declares what a custom component list screen asks of its presenter. This covers attach and
 * detach around the view's life, a first load by component id, and paging through getPageCount,
 * loadMore and isMoreDataFinished. It also covers refresh, a delayed reorder and bookmarking.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.drarerex.frame.view.base.BaseView;
import com.zalviren.carbon.model.entity.Item;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public interface CustomComponentListPresenter extends BaseListFragmentPresenter {
    void executeCustomListComponent(long componentId);

    void executeOrder();

    void detachView(boolean isFinishingAll);

    void attachView(BaseView view, CompositeDisposable compositeDisposable);

    int getPageCount();

    void initItemList();

    boolean isMoreDataFinished();

    void loadMore();

    void activityBackPressDelayed();

    void refresh();

    /**
     * Marks the item as a favourite (or not) on the server; the row shows the answer.
     */
    void bookmarkItem(Item item, boolean bookmark);
}
