package com.drarerex.frame.view.fragment;

import android.os.Handler;
import android.os.Looper;

import com.drarerex.frame.view.base.BasePresenterImpl;

public abstract class BaseFragmentPresenterImpl<V extends BaseFragmentView> extends BasePresenterImpl<V> {

    private static final long BACK_PRESS_DELAY_MILLIS = 300L;

    /**
     * Asks the view to go back after a short delay, on the main thread.
     */
    public void activityBackPressDelayed() {
        V currentView = view;
        if (currentView != null) {
            new Handler(Looper.getMainLooper()).postDelayed(currentView::activityBackPress, BACK_PRESS_DELAY_MILLIS);
        }
    }
}
