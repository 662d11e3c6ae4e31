/*
 * Contract behind LocationListFragment: base list loading, paging and refresh, plus
 * fetchMapDetail, which the fragment calls with its eventId and the tapped Region.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.view.base.BaseView;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public interface LocationListPresenter
        extends BaseListFragmentPresenter {

    void attachView(final BaseView mvpView, final CompositeDisposable disposable);

    void detachView(final boolean retainInstance);

    void activityBackPressDelayed();

    void initItemList();

    boolean isMoreDataFinished();

    void loadMore();

    void refresh();

    int getPageCount();

    /**
     * Called from a row click. Map data is expected back through LocationListView.openMapDetail.
     */
    void fetchMapDetail(long eventId, Region region);

}
