package com.zalviren.carbon.provider.helper;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.model.entity.Session;

import io.reactivex.rxjava3.core.Completable;
import io.realm.Realm;

public final class SessionHelper {

    private SessionHelper() {
    }

    /**
     * Opens an "Amazon player" stream at its address.
     */
    public static Completable openStreamItem(OpenUriProvider openUriProvider, LiveStream liveStream) {
        return Completable.fromAction(() -> openUriProvider.openUri(liveStream.getUrl()));
    }

    public static boolean isJoined(Session session) {
        return session != null && session.getSessionExchange() != null && session.getSessionExchange().isAttending();
    }

    /**
     * The stored session as an unmanaged copy, or null.
     */
    public static Session getSession(long sessionId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return getSessionFromRealm(realm, sessionId);
        }
    }

    /**
     * An unmanaged copy, so it stays readable after the Realm closes; null when not stored.
     */
    public static Session getSessionFromRealm(Realm realm, long sessionId) {
        Session session = realm.where(Session.class).equalTo("id", sessionId).findFirst();
        return session != null ? realm.copyFromRealm(session) : null;
    }
}
