package com.drarerex.frame.provider.manager;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class OfflineErrorManager {

    private OfflineErrorManager() {
    }

    /**
     * True when the error, or one of its causes, means the server could not be reached.
     */
    public static boolean isOfflineError(Throwable throwable) {
        for (Throwable t = throwable; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof UnknownHostException || t instanceof ConnectException
                    || t instanceof SocketTimeoutException || t instanceof NoRouteToHostException) {
                return true;
            }
        }
        return false;
    }
}
