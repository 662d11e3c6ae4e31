/*
 * Presenter contract for the property list: base attach and detach, initial load, paging and
 * refresh only. Row clicks are handled entirely inside PropertyListFragment.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.drarerex.frame.view.base.BaseView;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public interface PropertyListPresenter
        extends BaseListFragmentPresenter {

    void attachView(final BaseView mvpView, final CompositeDisposable disposable);

    void detachView(final boolean retainInstance);

    void activityBackPressDelayed();

    void initItemList();

    boolean isMoreDataFinished();

    void loadMore();

    void refresh();

    int getPageCount();

}
