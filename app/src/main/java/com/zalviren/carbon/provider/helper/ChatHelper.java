package com.zalviren.carbon.provider.helper;

public class ChatHelper {

    /**
     * Now, in Unix seconds.
     */
    public static long getNowForChat() {
        return System.currentTimeMillis() / 1000L;
    }
}
