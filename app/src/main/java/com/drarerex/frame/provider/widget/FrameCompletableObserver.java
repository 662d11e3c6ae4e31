package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Completable observer that only logs; subclasses add the work and call super.
 */
public class FrameCompletableObserver extends DisposableCompletableObserver {

    private static final String LOG_TAG = "FrameCompletableObserver";

    @Override
    public void onComplete() {
        Logger.log(LOG_TAG, "onComplete() called");
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(LOG_TAG, "onError: ", e);
    }
}
