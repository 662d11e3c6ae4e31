package com.zalviren.carbon.model.realm;

import com.zalviren.carbon.model.entity.Event;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * The events the user joined; the last stored row is the current one.
 */
public class RealmMyEvents extends RealmObject {

    private RealmList<Event> events = new RealmList<>();

    public RealmMyEvents() {
    }

    public RealmMyEvents(RealmList<Event> events) {
        this.events = events;
    }

    public RealmList<Event> getEvents() {
        return events;
    }
}
