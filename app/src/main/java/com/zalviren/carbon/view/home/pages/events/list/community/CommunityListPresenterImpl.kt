/*
 * Loads the community event list when a view attaches and keeps it current by watching the Realm
 * results. Each fetch copies the results into an ArrayList, orders it with EventHelper and fills
 * the view through FillEventListSingleObserver. A change on the watched results schedules a
 * refetch after 750 ms. Detaching the view or receiving a RemoveChangeListenerEvent drops the
 * listener.
 */
package com.zalviren.carbon.view.home.pages.events.list.community

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.RealmResults
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CommunityListPresenterImpl(eventInteractor: EventInteractor
) : EventListPresenterImpl<CommunityListView>(eventInteractor), CommunityListPresenter {

    /**
     * The results being watched; null means no listener is registered, so the next fetch installs
     * one.
     */
    private var realmCommunityList: RealmResults<Event>? = null

    override fun attachView(view: CommunityListView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)

        executeFetchingCommunities()
    }

    @Synchronized
    private fun addChangeListener(inputRealmEventList: RealmResults<Event>) {
        // Only the first result set gets a listener, so later fetches never stack extra listeners
        // on the results they return.
        if (realmCommunityList == null) {
            realmCommunityList = inputRealmEventList
            inputRealmEventList.addChangeListener { _ -> executeListUpdate() }
        }
    }

    private fun executeFetchingCommunities() {
        addDisposable(fetchCommunityListTask()
                .subscribeWith(FillEventListSingleObserver()))
    }

    @Synchronized
    private fun executeListUpdate() {
        // Clears earlier list operations before scheduling, so a new change restarts the 750 ms
        // wait on the main thread.
        clearListOperationsDisposable()
        addListOperationsDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(fetchCommunityListTask())
                .subscribeWith(object : FillEventListSingleObserver() {
                    override fun onStart() {
                        // no-op: skips the base start handling
                    }
                }))
    }

    private fun fetchCommunityListTask(): Single<ArrayList<Event>> {
        return eventInteractor.getCommunityList(realm)
                .flatMap { communityList ->
                    addChangeListener(communityList)
                    Single.just(RealmInteractorImpl.copyArrayListProperties(realm, communityList))
                }
                .flatMap(EventHelper::orderCommunityList)
    }

    @Synchronized
    private fun removeChangeListener() {
        RealmInteractorImpl.removeAllChangeListeners(realmCommunityList)
        // Clearing the field lets a later fetch register a listener again, for example after the
        // view reattaches.
        realmCommunityList = null
    }

    override fun detachView(retainInstance: Boolean) {
        // Removed before the base detach so no change callback schedules a refetch for a view that
        // is going away.
        removeChangeListener()
        super.detachView(retainInstance)
    }

    /**
     * Receives events from the Guava EventBus; synchronized like the other listener methods so
     * removal can't interleave with registration.
     */
    @Subscribe
    @Synchronized
    internal fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")
        removeChangeListener()
    }
}
