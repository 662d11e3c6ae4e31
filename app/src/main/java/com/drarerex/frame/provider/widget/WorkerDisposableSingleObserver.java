package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.base.BaseView;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/**
 * Single observer bound to a view. With showLoading, the view is in its load state while the work
 * runs and in its content state after it; with showError, a failure is shown to the user; with
 * showErrorState, a failure also puts the view into its error state. onEnd runs after success and
 * after error.
 */
public class WorkerDisposableSingleObserver<T> extends DisposableSingleObserver<T> {

    private static final String LOG_TAG = "WorkerDisposableSingleObserver";

    private final BaseView baseView;
    private final boolean showLoading;
    private final boolean showError;
    private final boolean showErrorState;

    public WorkerDisposableSingleObserver(BaseView view, boolean showLoading) {
        this(view, showLoading, true);
    }

    public WorkerDisposableSingleObserver(BaseView view, boolean showLoading, boolean showError) {
        this(view, showLoading, showError, false);
    }

    public WorkerDisposableSingleObserver(BaseView view, boolean showLoading, boolean showError, boolean showErrorState) {
        this.baseView = view;
        this.showLoading = showLoading;
        this.showError = showError;
        this.showErrorState = showErrorState;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showLoading && baseView != null) {
            baseView.onLoadState();
        }
    }

    @Override
    public void onSuccess(T t) {
        Logger.log(LOG_TAG, "onSuccess() called with: t = [" + t + "]");
        onEnd();
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(LOG_TAG, "onError: ", e);
        onEnd();
        if (showError) {
            WorkerViewHelper.showError(baseView, e);
        }
        if (showErrorState && baseView != null) {
            baseView.onErrorState();
        }
    }

    protected void onEnd() {
        if (showLoading && baseView != null) {
            baseView.onContentState();
        }
    }
}
