/*
 * Toggles a view between VISIBLE and GONE, so a hidden view takes no layout space; null views are
 * ignored.
 */
package com.drarerex.frame.provider.utils;

import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * VISIBLE or GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
