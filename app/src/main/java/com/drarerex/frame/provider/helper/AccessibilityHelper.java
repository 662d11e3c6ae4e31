/*
 * Static query of the accessibility service through the application instance.
 */
package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.drarerex.frame.core.FrameApp;

public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    /**
     * True when a screen reader (touch exploration) is on.
     */
    public static boolean isScreenReaderOn() {
        AccessibilityManager manager = (AccessibilityManager) FrameApp.getFrameInstance().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Both flags are checked because accessibility can be enabled for services that do not
        // explore by touch.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
