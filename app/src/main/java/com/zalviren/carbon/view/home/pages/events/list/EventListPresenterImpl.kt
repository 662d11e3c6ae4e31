/*
 * Shared presenter of the event list tabs. It opens the default Realm when a view attaches and
 * closes it on detach, so subclasses can read it between the two. A row tap loads the user's
 * events from that Realm and checks whether the tapped event is among them. If it is, an event-bus
 * message opens the event's landing; otherwise the view opens the overview.
 * FillEventListSingleObserver replaces the list with a loaded batch.
 */
package com.zalviren.carbon.view.home.pages.events.list

import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm

/**
 * A list of events, loaded page by page (a list the server gives at once is one page); the Realm is open while a
 * view is attached.
 */
abstract class EventListPresenterImpl<V : EventListView>(protected val eventInteractor: EventInteractor) :
    BaseCarbonPaginatedListFragmentPresenterImpl<Event, V>(), EventListPresenter<V> {

    protected lateinit var realm: Realm

    override fun attachView(view: V, compositeDisposable: CompositeDisposable) {
        // The Realm is opened before super.attachView, so a subclass that calls super first can
        // already read realm in its own attachView.
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // The Realm is closed only after the base detach has run, so anything the base does on
        // detach still sees it open.
        RealmInteractorImpl.closeRealmInstance(realm)
    }

    override fun executeEventDetailOpening(event: Event) {
        // Each tap starts a fresh lookup of the user's events, and the disposable is tracked so it
        // is disposed with the presenter's others.
        addDisposable(eventInteractor.getMyEvents(realm)
            .flatMap { myEvents -> EventHelper.checkEventIsAttended(event, myEvents) }
            .subscribeWith(object : WorkerDisposableSingleObserver<Boolean>(view, true) {
                override fun onSuccess(isMyEvent: Boolean) {
                    super.onSuccess(isMyEvent)
                    // True means the event is among the user's events, so the home activity is
                    // asked over the event bus to show its landing.
                    if (isMyEvent) {
                        eventBusManager.post(OpenEventLandingInHomeActivityEvent(event.id))
                    } else {
                        view.openEventOverview(event)
                    }
                }
            }))
    }

    /**
     * Fills the list with what the task gives (the first page).
     */
    open inner class FillEventListSingleObserver : WorkerDisposableSingleObserver<ArrayList<Event>>(view, true) {
        override fun onSuccess(events: ArrayList<Event>) {
            super.onSuccess(events)
            // Clearing first makes a reload replace the list rather than append to what was shown
            // before.
            clear()
            checkAndFillMore(events)
        }
    }
}
