package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalviren.carbon.core.CarbonApp;

/**
 * What the app remembers about itself on this device.
 */
public class CarbonAppInfoHelper {

    private static final String PREFERENCES = "carbon_app_info";
    private static final String OPENED_BEFORE = "opened_before";

    private static SharedPreferences preferences() {
        return CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isOpenedBefore() {
        return preferences().getBoolean(OPENED_BEFORE, false);
    }

    public static void setOpenedBefore() {
        preferences().edit().putBoolean(OPENED_BEFORE, true).apply();
    }

    /**
     * A white-label build (the app of one organiser) lists upcoming and past events instead of featured and mine.
     */
    public static boolean isWhiteLabel() {
        return CarbonApp.getInstance().getResources().getBoolean(com.zalviren.carbon.R.bool.is_white_label);
    }
}
