/*
 * Starts one of two requests through the event interactor and, on success, passes the result to
 * the view. A joined demo event opens its overview, and a refer URL opens the refer page. Each
 * subscription is registered through addDisposable, and the rest of the handling is left to the
 * base WorkerDisposableSingleObserver built with the view.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;

/**
 * The events home's own actions: joining the demo event (then its overview) and the user's invitation link.
 */
public class EventsToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<EventsToolbarView> implements EventsToolbarPresenter {

    private final EventInteractor eventInteractor;

    public EventsToolbarPresenterImpl(EventInteractor eventInteractor) {
        this.eventInteractor = eventInteractor;
    }

    @Override
    public void joinDemoEvent() {
        addDisposable(eventInteractor.joinDemoEvent()
                .subscribeWith(new WorkerDisposableSingleObserver<Event>(view, true) {
                    @Override
                    public void onSuccess(Event event) {
                        // The base onSuccess runs first, before the view is asked to navigate.
                        super.onSuccess(event);
                        Logger.log(TAG, "joinDemoEvent: joined " + event.getId());
                        view.openEventOverview(event);
                    }
                }));
    }

    @Override
    public void executeReferUrl() {
        addDisposable(eventInteractor.getReferUrl()
                .subscribeWith(new WorkerDisposableSingleObserver<String>(view, true) {
                    @Override
                    public void onSuccess(String url) {
                        // As in joinDemoEvent, base handling comes first and then the view opens
                        // the page.
                        super.onSuccess(url);
                        view.openReferPage(url);
                    }
                }));
    }
}
