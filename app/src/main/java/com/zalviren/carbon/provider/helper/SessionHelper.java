package com.zalviren.carbon.provider.helper;

import java.util.List;
import com.zalviren.carbon.model.entity.Session;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.model.entity.LiveStream;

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

    // global search
    /**
     * By start time, then by name.
     */
    public static void orderSessionList(List<Session> sessionList) {
        sessionList.sort((first, second) -> first.getStartTime() != second.getStartTime()
                ? Long.compare(first.getStartTime(), second.getStartTime())
                : String.valueOf(first.getName()).compareTo(String.valueOf(second.getName())));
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
        return com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl.getAndCopyFromRealmById(realm, Session.class, sessionId);
    }

    /**
     * Orders the session's lists for the screen: tracks by name.
     */
    public static void prepareSessionWithInternalSort(Session session) {
        java.util.List<com.zalviren.carbon.model.entity.Track> tracks = new java.util.ArrayList<>(session.getTracks());
        tracks.sort((first, second) -> String.valueOf(first.getName()).compareTo(String.valueOf(second.getName())));
        session.getTracks().clear();
        session.getTracks().addAll(tracks);
    }

    /**
     * A reminder is asked for when joining a session that still has reminder times ahead.
     */
    public static boolean shouldShowReminderDialog(Session session) {
        return !isJoined(session) && ReminderHelper.getReminderOptions(session.getStartTime()).size() > 1;
    }

    public static Completable openLiveData(OpenUriProvider openUriProvider, Session session) {
        return Completable.fromAction(() -> openUriProvider.openUri(session.getLiveUrl()));
    }

    public static Completable openReplayData(OpenUriProvider openUriProvider, Session session) {
        return Completable.fromAction(() -> openUriProvider.openUri(session.getReplayUrl()));
    }

    // the items and sessions a region links

    /**
     * The linked ones from the server (empty when no id is given).
     */
    public static io.reactivex.rxjava3.core.Single<java.util.ArrayList<com.zalviren.carbon.model.entity.Session>> getLinkedSessionList(
            com.zalviren.carbon.provider.network.interactor.event.EventInteractor eventInteractor, long eventId, java.util.List<Long> ids) {
        if (ids == null || ids.isEmpty()) {
            return io.reactivex.rxjava3.core.Single.just(new java.util.ArrayList<>());
        }
        return eventInteractor.getLinkedSessions(eventId, ids).map(java.util.ArrayList::new);
    }
}
