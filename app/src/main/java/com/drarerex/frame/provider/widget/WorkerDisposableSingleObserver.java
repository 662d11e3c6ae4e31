package com.drarerex.frame.provider.widget;

import androidx.annotation.NonNull;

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

    protected final String TAG = getClass().getSimpleName();

    protected final BaseView view;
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
        this.view = view;
        this.showLoading = showLoading;
        this.showError = showError;
        this.showErrorState = showErrorState;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (showLoading && view != null) {
            view.onLoadState();
        }
    }

    @Override
    public void onSuccess(@NonNull T t) {
        Logger.log(TAG, "onSuccess() called with: t = [" + t + "]");
        onEnd();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.e(TAG, "onError: ", e);
        onEnd();
        if (showError) {
            WorkerViewHelper.showError(view, e);
        }
        if (showErrorState && view != null) {
            view.onErrorState();
        }
    }

    protected void onEnd() {
        if (showLoading && view != null) {
            view.onContentState();
        }
    }
}
