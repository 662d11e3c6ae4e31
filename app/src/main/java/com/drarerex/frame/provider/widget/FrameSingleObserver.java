package com.drarerex.frame.provider.widget;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/**
 * Single observer that only logs; subclasses add the work and call super.
 */
public class FrameSingleObserver<T> extends DisposableSingleObserver<T> {

    private static final String LOG_TAG = "FrameSingleObserver";

    @Override
    public void onSuccess(T t) {
        Logger.log(LOG_TAG, "onSuccess() called with: t = [" + t + "]");
    }

    @Override
    public void onError(Throwable e) {
        Logger.e(LOG_TAG, "onError: ", e);
    }
}
