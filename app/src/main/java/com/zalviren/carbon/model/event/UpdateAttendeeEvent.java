/*
 * Typed UpdateObjectEvent for an attendee item; the one-argument form marks it changed, and the
 * two-argument form can mark it removed.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.AttendeeItem;

public class UpdateAttendeeEvent extends UpdateObjectEvent<AttendeeItem> {

    public UpdateAttendeeEvent(AttendeeItem object) {
        super(object);
    }

    public UpdateAttendeeEvent(AttendeeItem object, boolean removed) {
        super(object, removed);
    }
}
