package com.drarerex.frame.provider.helper;

/**
 * Records caught exceptions that are not thrown on.
 */
public final class BreadcrumbHelper {

    private BreadcrumbHelper() {
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Logger.e(tag, message, throwable);
    }
}
