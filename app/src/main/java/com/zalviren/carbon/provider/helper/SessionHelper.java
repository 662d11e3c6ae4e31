package com.zalviren.carbon.provider.helper;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.model.entity.LiveStream;

import io.reactivex.rxjava3.core.Completable;

public final class SessionHelper {

    private SessionHelper() {
    }

    /**
     * Opens an "Amazon player" stream at its address.
     */
    public static Completable openStreamItem(OpenUriProvider openUriProvider, LiveStream liveStream) {
        return Completable.fromAction(() -> openUriProvider.openUri(liveStream.getUrl()));
    }
}
