/*
 * Immutable message carrying only the id of the event whose landing should open.
 */
package com.zalviren.carbon.model.event;

public class OpenEventLandingInHomeActivityEvent {

    private final long eventId;

    public OpenEventLandingInHomeActivityEvent(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }
}
