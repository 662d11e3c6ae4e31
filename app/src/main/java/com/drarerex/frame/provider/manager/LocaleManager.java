/*
 * Reads the first locale of the context's resource configuration, and falls back to
 * Locale.getDefault() when that list has no first entry.
 */
package com.drarerex.frame.provider.manager;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

import java.util.Locale;

public final class LocaleManager {

    private LocaleManager() {
    }

    /**
     * The locale the app's resources use.
     */
    public static Locale getLocale(Context context) {
        Locale locale = ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
        return locale != null ? locale : Locale.getDefault();
    }
}
