/*
 * Presenter contract for the add-account list: addAccount takes a type id and a detail string, on
 * top of the list presenter's refresh, paging and attach/detach calls.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import com.drarerex.frame.view.base.BaseView;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public interface AccountAddPresenter extends BaseListFragmentPresenter {
    void addAccount(int accountType, String handle);

    void initItemList();

    @Override
    boolean isMoreDataFinished();

    @Override
    void attachView(BaseView view,CompositeDisposable compositeDisposable);

    int getPageCount();

    @Override
    void refresh();

    @Override
    void loadMore();

    @Override
    void detachView(boolean retainInstance);

    void activityBackPressDelayed();
}
