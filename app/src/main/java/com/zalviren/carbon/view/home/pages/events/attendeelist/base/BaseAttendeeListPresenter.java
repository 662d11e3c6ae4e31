/*
 * Declares the operations each attendee-list presenter offers, generic over the item type and its
 * matching view. They cover loading, refresh, connection changes, contacting and attaching or
 * detaching the view.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.zalviren.carbon.model.entity.AttendeeItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public interface BaseAttendeeListPresenter<AttendeeType extends AttendeeItem, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>>
        extends BaseListFragmentPresenter {

    void addConnection(long userId);

    void contactAttendee(long eventId, long attendeeId, String message);

    void executeAttendeeList(long componentId);

    void findConnectionForDetail(AttendeeType item);

    /**
     * Takes any AttendeeItem, not only AttendeeType; in AttendeeListFragment openDialog is true
     * from a row tap and false from the action button or the profile card.
     */
    void findItemForAction(AttendeeItem item, long eventId, boolean openDialog);

    void openMeWithEdit();

    void refresh();

    void removeConnection(long userId);

    /**
     * The view is attached together with a CompositeDisposable supplied by the caller.
     */
    void attachView(AttendeeListViewType view, CompositeDisposable sharedDisposable);

    void detachView(boolean retainInstance);
}
