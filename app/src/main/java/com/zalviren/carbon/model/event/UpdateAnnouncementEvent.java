/*
 * Typed UpdateObjectEvent for an announcement; the one-argument form marks it changed, and the
 * two-argument form can mark it removed.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Announcement;

public class UpdateAnnouncementEvent extends UpdateObjectEvent<Announcement> {

    public UpdateAnnouncementEvent(Announcement object) {
        super(object);
    }

    public UpdateAnnouncementEvent(Announcement object, boolean removed) {
        super(object, removed);
    }
}
