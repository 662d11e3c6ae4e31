package com.drarerex.frame.provider.widget;

/**
 * Supplies a value on request, with or without a parameter. Both methods return null unless
 * overridden.
 */
public abstract class OnAsyncGetter<R, P> {

    public R onGet() {
        return null;
    }

    public R onGet(P param) {
        return null;
    }
}
