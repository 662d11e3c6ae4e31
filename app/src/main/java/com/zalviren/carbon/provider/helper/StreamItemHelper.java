package com.zalviren.carbon.provider.helper;

public final class StreamItemHelper {

    private StreamItemHelper() {
    }

    /**
     * Streams of the "Amazon player" open in that player; the rest have their detail screen.
     */
    public static boolean isAmazonPlayerType(String providerTypeOfStream) {
        return "amazon".equals(providerTypeOfStream);
    }
}
