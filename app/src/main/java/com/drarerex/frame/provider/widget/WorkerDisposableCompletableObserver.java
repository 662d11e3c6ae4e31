package com.drarerex.frame.provider.widget;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.base.BaseView;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Completable observer bound to a view; see WorkerDisposableSingleObserver.
 */
public class WorkerDisposableCompletableObserver extends DisposableCompletableObserver {

    protected final String TAG = getClass().getSimpleName();

    protected final BaseView view;
    private final boolean showLoading;
    private final boolean showError;

    public WorkerDisposableCompletableObserver(BaseView view) {
        this(view, true);
    }

    public WorkerDisposableCompletableObserver(BaseView view, boolean showLoading) {
        this(view, showLoading, true);
    }

    public WorkerDisposableCompletableObserver(BaseView view, boolean showLoading, boolean showError) {
        this.view = view;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showLoading && view != null) {
            view.onLoadState();
        }
    }

    @Override
    public void onComplete() {
        Logger.log(TAG, "onComplete() called");
        onEnd();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.e(TAG, "onError: ", e);
        onEnd();
        if (showError) {
            WorkerViewHelper.showError(view, e);
        }
    }

    protected void onEnd() {
        if (showLoading && view != null) {
            view.onContentState();
        }
    }
}
