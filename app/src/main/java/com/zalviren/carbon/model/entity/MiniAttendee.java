/*
 * A lighter attendee row with only an id, profile and status; it is not stored by Realm. It
 * applies the same "banned" status test as Attendee.
 */
package com.zalviren.carbon.model.entity;

public class MiniAttendee implements AttendeeItem {

    // event-attendee id
    private long id;
    private Profile profile;
    private String status;

    public long getId() {
        return id;
    }

    public Profile getProfile() {
        return profile;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public boolean isBanned() {
        return "banned".equals(status);
    }
}
