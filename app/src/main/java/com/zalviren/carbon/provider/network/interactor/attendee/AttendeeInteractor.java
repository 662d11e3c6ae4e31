package com.zalviren.carbon.provider.network.interactor.attendee;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface AttendeeInteractor {

    /**
     * Sends a message to an attendee who does not use the app yet.
     */
    Completable contact(long eventId, long attendeeId, @Nullable String body);

    /**
     * A page of the attendee component's list (the first page, or the one at url), stored with my connections to
     * those people.
     */
    Single<PaginationHolder<ArrayList<Attendee>>> getAttendeeListPage(boolean isFirstPage, String url, long eventId, long componentId);
}
