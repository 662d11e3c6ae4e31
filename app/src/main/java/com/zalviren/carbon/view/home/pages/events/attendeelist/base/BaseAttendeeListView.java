/*
 * View contract driven by the attendee list presenter: dialogs, action checks, connection detail,
 * going home and row updates.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.model.entity.AttendeeItem;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView;

public interface BaseAttendeeListView<AttendeeType extends AttendeeItem> extends BasePaginatedListFragmentView {

    void checkAction(AttendeeItem item);

    void goToHome();

    void openConnectionDetail(long connectionId);

    void openUserDialog(AttendeeItem item, long eventAttendeeId);

    /**
     * removeThis is true when the update marked removal or the attendee is banned.
     */
    void updateAttendee(AttendeeItem updatedAttendee, boolean removeThis);
}
