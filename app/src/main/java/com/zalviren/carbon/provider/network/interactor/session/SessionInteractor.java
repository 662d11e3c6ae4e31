package com.zalviren.carbon.provider.network.interactor.session;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Session;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface SessionInteractor {

    /**
     * The component's sessions starting between from and to (epoch seconds), stored before they are given.
     */
    Single<ArrayList<Session>> getSessionList(long componentId, long from, long to);

    /**
     * Joins (with the reminder minutes, if any) or leaves; the stored session follows the answer.
     */
    Single<Session> updateJoinStatusJsonApi(long eventId, long componentId, long sessionId, boolean join,
                                            @Nullable Integer reminder);

    Single<Session> updateNote(long eventId, long componentId, long sessionId, String note);

    /**
     * Has the server e-mail the session's watch link.
     */
    Completable sendWatchOnDesktopLink(long eventId, long componentId, long sessionId, String email);

    /**
     * Rates the session (1 to 5 stars, a review, anonymously or not); the stored session gets the new average.
     */
    Single<Session> rateSession(long sessionId, int rating, String review, boolean isAnonymous);
}
