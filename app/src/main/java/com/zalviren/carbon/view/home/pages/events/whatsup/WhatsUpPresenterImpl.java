/*
 * Loads an event's What's Up items through EventInteractor and turns taps into actions.
 * executeWhatsUp clears the earlier list subscriptions, fills the view with the result and picks
 * the no-data or content state. onItemClicked looks only at the item type.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.WhatsUpItem;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed comes from the server each time; an announcement row opens the announcement, a friend suggestion the
 * attendees.
 */
public class WhatsUpPresenterImpl extends BaseListFragmentPresenterImpl<WhatsUpItem, WhatsUpView> implements WhatsUpPresenter {

    /**
     * First argument of OpenComponentDetailEvent when a friend suggestion is tapped.
     */
    private static final int ATTENDEES = 3;

    private final EventInteractor eventInteractor;

    public WhatsUpPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void executeWhatsUp(long eventId) {
        Logger.log(TAG, "executeWhatsUp() called with: eventId = [" + eventId + "]");
        clearListOperationsDisposable();
        addListOperationsDisposable(eventInteractor.getWhatsUp(eventId)
                .subscribeWith(new WorkerDisposableSingleObserver<List<WhatsUpItem>>(view, false) {
                    @Override
                    public void onSuccess(List<WhatsUpItem> items) {
                        super.onSuccess(items);
                        // The result is copied into a new ArrayList before filling; an empty
                        // result is filled too, and then the no-data state is shown.
                        view.fillItemList(new ArrayList<>(items));
                        if (items.isEmpty()) {
                            view.onNoDataState();
                        } else {
                            view.onContentState();
                        }
                    }
                }));
    }

    @Override
    public void onItemClicked(WhatsUpItem item) {
        // Calling equals on the constant keeps a null type from throwing; types other than these
        // two do nothing.
        if (WhatsUpItem.RECENT_ANNOUNCEMENT.equals(item.getType())) {
            view.openAnnouncementPage(item.getComponentId(), item.getUrl());
        } else if (WhatsUpItem.FRIEND_SUGGESTION.equals(item.getType())) {
            eventBusManager.post(new OpenComponentDetailEvent(ATTENDEES, item.getComponentId()));
        }
    }
}
