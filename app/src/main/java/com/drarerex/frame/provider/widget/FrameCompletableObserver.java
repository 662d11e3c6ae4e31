package com.drarerex.frame.provider.widget;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.observers.DisposableCompletableObserver;

/**
 * Completable observer that only logs; subclasses add the work and call super.
 */
public class FrameCompletableObserver extends DisposableCompletableObserver {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onComplete() {
        Logger.log(TAG, "onComplete() called");
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.e(TAG, "onError: ", e);
    }
}
