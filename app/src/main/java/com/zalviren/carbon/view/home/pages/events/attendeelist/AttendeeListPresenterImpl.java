/*
 * Loads the attendee component's list one page at a time. executeAttendeeList passes the component
 * to the shared base and then starts pagination. Each page request is built in getLoadMoreTask
 * from the view's event id and the component id.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListPresenterImpl;

import java.util.ArrayList;

import io.reactivex.rxjava3.core.Single;

/**
 * The attendee component's list, page by page from the server.
 */
public class AttendeeListPresenterImpl extends BaseAttendeeListPresenterImpl<Attendee, AttendeeListView> implements AttendeeListPresenter {

    /**
     * The interactors go to the base, which exposes the attendeeInteractor used for page requests.
     */
    public AttendeeListPresenterImpl(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor) {
        super(eventInteractor, attendeeInteractor, connectionInteractor);
    }

    @Override
    public void executeAttendeeList(long componentId) {
        // The shared handling for the component runs before paginated loading starts.
        super.executeAttendeeList(componentId);
        executePaginatedList();
    }

    @Override
    protected Single<ArrayList<Attendee>> getLoadMoreTask() {
        // The first argument is true until the first request has been made; each page result
        // passes through handlePaginationData before it reaches the list.
        return attendeeInteractor.getAttendeeListPage(!isFirstRequestMade(), getDynamicUrl(), view.getEventId(), componentId)
                .flatMap(this::handlePaginationData);
    }
}
