package com.zalviren.carbon.model.entity;

/**
 * A row of an attendee list. For Attendee and MiniAttendee the id is the event-attendee id.
 */
public interface AttendeeItem {

    long getId();

    Profile getProfile();

    boolean isBanned();
}
