/*
 * Backs the session detail screen with lookups in the local Realm store and one server call.
 * executeFillItemList records the event id and fills the session's linked items before the
 * remaining sections. prepareAndFillVideoRoomList reads that saved id, so it must follow a fill
 * call. updateReminderTime sends the attendance again with the new reminder and broadcasts the
 * updated session.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

public class SessionDetailPresenterImpl extends BaseFragmentPresenterImpl<SessionDetailView> implements SessionDetailPresenter {

    private final SessionInteractor sessionInteractor;
    /**
     * Zero until executeFillItemList runs; the video room lookup filters on it.
     */
    private long eventId;

    public SessionDetailPresenterImpl(SessionInteractor sessionInteractor) {
        this.sessionInteractor = sessionInteractor;
    }

    /**
     * Opens the region's first map.
     */
    @Override
    public void fetchMapDetail(long eventId, Region region) {
        // An empty map list returns before any lookup, so nothing opens.
        if (region.getMapList().isEmpty()) {
            return;
        }
        Event event = EventHelper.getEvent(eventId);
        // Timezone is null when the event is not stored or has no location, and it is passed on as
        // null.
        String timezone = event != null && event.getEventLocation() != null ? event.getEventLocation().getTimezone() : null;
        view.openMapDetail(region.getComponentId(), region, region.getMapList().get(0), eventId, timezone);
    }

    /**
     * The server keeps the new reminder with the attendance, the alarm follows it, and the screens are told.
     */
    @Override
    public void updateReminderTime(long eventId, Session session, ReminderOption reminderOption) {
        // Join is sent as true, so the attendance is kept while the reminder value changes.
        addDisposable(sessionInteractor.updateJoinStatusJsonApi(eventId, session.getComponentId(), session.getId(), true,
                        reminderOption.getValue())
                .subscribeWith(new WorkerDisposableSingleObserver<Session>(view, false) {
                    @Override
                    public void onSuccess(Session updated) {
                        super.onSuccess(updated);
                        eventBusManager.post(new UpdateSessionEvent(updated));
                    }
                }));
    }

    /**
     * The stored items of the session's place, then the sections after them.
     */
    @Override
    public void executeFillItemList(long eventId, Session session) {
        this.eventId = eventId;
        List<Item> items = new ArrayList<>();
        // The query runs only when the session has a region with item ids; otherwise an empty list
        // is passed, and the view is still filled and the rest set up.
        if (session.getRegion() != null && !session.getRegion().getItemIds().isEmpty()) {
            try (Realm realm = Realm.getDefaultInstance()) {
                // Items are copied out of Realm so they stay usable after the instance closes at
                // the end of the block.
                items.addAll(realm.copyFromRealm(realm.where(Item.class)
                        .in("id", session.getRegion().getItemIds().toArray(new Long[0])).findAll()));
            }
        }
        view.fillItemList(items);
        view.setupRestOfViews(session);
    }

    /**
     * The rooms under the event's video room component.
     */
    @Override
    public void prepareAndFillVideoRoomList(List<VideoRoom> videoRooms) {
        if (videoRooms == null || videoRooms.isEmpty()) {
            return;
        }
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only the first stored component of this event with typeId 24 is used; if none is
            // stored, no video room list is added.
            Component component = realm.where(Component.class).equalTo("eventId", eventId).equalTo("typeId", 24).findFirst();
            if (component != null) {
                view.addVideoRoomListFragment(realm.copyFromRealm(component), new ArrayList<>(videoRooms));
            }
        }
    }
}
