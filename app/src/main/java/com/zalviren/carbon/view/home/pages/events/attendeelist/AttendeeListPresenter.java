/*
 * Binds the shared attendee-list presenter contract to Attendee items and the AttendeeListView
 * screen.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenter;

public interface AttendeeListPresenter extends BaseAttendeeListPresenter<Attendee, AttendeeListView> {
}
