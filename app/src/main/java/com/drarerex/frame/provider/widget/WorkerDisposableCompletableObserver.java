/*
 * Completable observer that keeps a BaseView's state in step with the work. onStart shows the load
 * state, and completion and failure both run onEnd to return to the content state. Unless
 * disabled, a failure is also shown through WorkerViewHelper.showError.
 */
package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.base.BaseView;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Completable observer bound to a view; see WorkerDisposableSingleObserver.
 */
public class WorkerDisposableCompletableObserver extends DisposableCompletableObserver {

    private static final String LOG_TAG = "WorkerDisposableCompletableObserver";

    private final BaseView baseView;
    private final boolean showLoading;
    private final boolean showError;

    public WorkerDisposableCompletableObserver(BaseView view) {
        // With this constructor, loading and errors are both shown.
        this(view, true);
    }

    public WorkerDisposableCompletableObserver(BaseView view, boolean showLoading) {
        this(view, showLoading, true);
    }

    public WorkerDisposableCompletableObserver(BaseView view, boolean showLoading, boolean showError) {
        this.baseView = view;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null view is allowed; every view call here checks it, and showError returns early on
        // null.
        if (showLoading && baseView != null) {
            baseView.onLoadState();
        }
    }

    @Override
    public void onComplete() {
        Logger.log(LOG_TAG, "onComplete() called");
        onEnd();
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(LOG_TAG, "onError: ", e);
        // onEnd runs before the error is shown, so the content state is back before the snackbar
        // appears. A subclass that overrides onEnd drops that state change unless it calls super.
        onEnd();
        if (showError) {
            WorkerViewHelper.showError(baseView, e);
        }
    }

    protected void onEnd() {
        if (showLoading && baseView != null) {
            baseView.onContentState();
        }
    }
}
