package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Presenter of a list that loads at once; refresh loads it again through initItemList.
 */
public abstract class BaseListFragmentPresenterImpl<T, V extends BaseListFragmentView> extends BaseFragmentPresenterImpl<V>
        implements BaseListFragmentPresenter {

    /**
     * Slot of the pending list reload, apart from the other work.
     */
    private CompositeDisposable listOperationsDisposable = new CompositeDisposable();

    /**
     * Loads the list; called by refresh.
     */
    public void initItemList() {
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void refresh() {
        initItemList();
    }

    @Override
    public boolean isMoreDataFinished() {
        return true;
    }

    public int getPageCount() {
        return 0;
    }

    public synchronized void addListOperationsDisposable(Disposable disposable) {
        if (listOperationsDisposable.isDisposed()) {
            listOperationsDisposable = new CompositeDisposable();
        }
        if (disposable != null) {
            listOperationsDisposable.add(disposable);
        }
    }

    /**
     * Cancels the pending list reload.
     */
    public synchronized void clearListOperationsDisposable() {
        listOperationsDisposable.clear();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        listOperationsDisposable.dispose();
    }
}
