package com.drarerex.frame.view.base;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Root of the presenters: a view is attached with the disposables of its work, and detached.
 */
public interface BasePresenter {

    void attachView(BaseView view, CompositeDisposable compositeDisposable);

    void detachView(boolean retainInstance);
}
