/*
 * Static resource lookups that go through the FrameApp instance, so they need no Context
 * parameter. They work only after the application's onCreate has set that instance, and they
 * resolve against the application context rather than an activity's.
 */
package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.BoolRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.drarerex.frame.core.FrameApp;

/**
 * Resources of the application context.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    /**
     * Every lookup goes through here; before onCreate getFrameInstance returns null and the calls
     * below would throw a NullPointerException.
     */
    private static Context context() {
        return FrameApp.getFrameInstance();
    }

    public static String getString(@StringRes int id) {
        return context().getString(id);
    }

    /**
     * The string with format arguments.
     */
    public static String getString(@StringRes int id, Object... args) {
        // Varargs overload; a call with only an id binds to the one-argument overload above, since
        // Java prefers the non-varargs match.
        return context().getString(id, args);
    }

    @ColorInt
    public static int getColor(@ColorRes int id) {
        // ContextCompat picks the themed or the plain lookup according to the API level.
        return ContextCompat.getColor(context(), id);
    }

    public static int getDimensionPixelSize(@DimenRes int id) {
        return context().getResources().getDimensionPixelSize(id);
    }

    public static int getInteger(@IntegerRes int id) {
        return context().getResources().getInteger(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(context(), id);
    }

    public static boolean getBoolean(@BoolRes int id) {
        return context().getResources().getBoolean(id);
    }

    /**
     * Drawable id of the given resource name, 0 when there is none.
     */
    @DrawableRes
    public static int getDrawableId(String name) {
        Context context = context();
        // Resolved by name at run time within this package's drawable type, so callers check for 0
        // before use.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
