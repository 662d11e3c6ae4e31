package com.drarerex.frame.provider.widget;

import java.util.ArrayList;

/**
 * Callback for a result that arrives later. Subclasses override the methods they need; the others
 * do nothing.
 */
public abstract class OnAsyncSetter<T> {

    public void onObjectResult(T input) {
    }

    public void onBooleanResult(boolean input) {
    }

    public void onStringResult(String input) {
    }

    public void onListResult(ArrayList<T> input) {
    }

    public void onVoid() {
    }
}
