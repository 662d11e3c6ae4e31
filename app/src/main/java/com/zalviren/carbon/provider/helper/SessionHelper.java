package com.zalviren.carbon.provider.helper;

import java.util.List;
import com.zalviren.carbon.model.entity.Session;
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

    // global search (issue 11)
    public static boolean isJoined(Session session) {
        return session.getSessionExchange() != null && session.getSessionExchange().isAttending();
    }

    /**
     * A reminder is asked for when joining a session that still has a reminder to choose.
     */
    public static boolean shouldShowReminderDialog(Session session) {
        return !isJoined(session) && ReminderHelper.getReminderOptions(session.getStartTime()).size() > 1;
    }

    /**
     * By start time, then by name.
     */
    public static void orderSessionList(List<Session> sessionList) {
        sessionList.sort((first, second) -> first.getStartTime() != second.getStartTime()
                ? Long.compare(first.getStartTime(), second.getStartTime())
                : String.valueOf(first.getName()).compareTo(String.valueOf(second.getName())));
    }

    // issue 14: the items and sessions a region links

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
