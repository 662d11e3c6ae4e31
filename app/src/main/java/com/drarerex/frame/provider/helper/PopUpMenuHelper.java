/*
 * Static shortcut for showing a popup menu from a menu resource at a view.
 */
package com.drarerex.frame.provider.helper;

import android.view.View;

import androidx.annotation.MenuRes;
import androidx.appcompat.widget.PopupMenu;

public final class PopUpMenuHelper {

    private PopUpMenuHelper() {
    }

    /**
     * Shows the menu anchored to the view.
     */
    public static PopupMenu show(View anchor, @MenuRes int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(menuRes);
        popupMenu.setOnMenuItemClickListener(listener);
        popupMenu.show();
        // Returned so the caller can dismiss it or change its items after showing.
        return popupMenu;
    }
}
