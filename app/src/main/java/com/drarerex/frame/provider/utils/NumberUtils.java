package com.drarerex.frame.provider.utils;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * True when the time value is set and positive.
     */
    public static boolean isPositive(Long value) {
        return value != null && value > 0;
    }
}
