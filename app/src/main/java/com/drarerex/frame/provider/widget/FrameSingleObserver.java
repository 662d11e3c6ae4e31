package com.drarerex.frame.provider.widget;

import androidx.annotation.NonNull;

import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.observers.DisposableSingleObserver;

/**
 * Single observer that only logs; subclasses add the work and call super.
 */
public class FrameSingleObserver<T> extends DisposableSingleObserver<T> {

    protected final String TAG = getClass().getSimpleName();

    @Override
    public void onSuccess(@NonNull T t) {
        Logger.log(TAG, "onSuccess() called with: t = [" + t + "]");
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Logger.e(TAG, "onError: ", e);
    }
}
