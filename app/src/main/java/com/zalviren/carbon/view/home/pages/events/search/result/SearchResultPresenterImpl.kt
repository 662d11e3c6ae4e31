/*
 * Presents search results for events and handles the actions started from them. A SearchQueryEvent
 * from the event bus records the query and a "past" or "upcoming" type, taken from the view, then
 * runs a network search through the inherited paging helpers. On an offline error it falls back to
 * cached Realm events whose name contains the query, which EventHelper then filters and orders.
 * Joining an event, pre-checking its code and requesting access all go through eventInteractor.
 * Failed joins and failed code checks share handleCodeCheckError. A successful join, or opening an
 * event the user already attends, closes the search and posts an event that opens the event
 * landing.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.model.event.SearchQueryEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenterImpl
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.realm.Realm

class SearchResultPresenterImpl(eventInteractor: EventInteractor) : EventListPresenterImpl<SearchResultView>(eventInteractor), SearchResultPresenter {

    /**
     * search stores query and searchType so that getLoadMoreTask can repeat the same search for
     * later pages. Both stay null until the first SearchQueryEvent arrives.
     */
    private var query: String? = null
    private var searchType: String? = null

    override fun joinEvent(inputEvent: Event) {
        joinEvent(inputEvent, "")
    }

    override fun joinEvent(inputEvent: Event, passphrase: String) {
        val single = eventInteractor.joinEvent(inputEvent, passphrase)
        addDisposable(
                single.subscribeWith(
                        object : WorkerDisposableSingleObserver<Profile>(view, true, false) {

                            override fun onSuccess(profile: Profile) {
                                super.onSuccess(profile)
                                // Closing the search screen and opening the landing only happens
                                // after the interactor reports success. Errors reuse
                                // handleCodeCheckError, so join failures produce the same dialogs
                                // as the code pre-check.
                                closeSearchScreen(inputEvent.id)
                            }

                            override fun onError(e: Throwable) {
                                super.onError(e)
                                handleCodeCheckError(inputEvent.id, e)
                            }
                        })
        )
    }

    override fun attachView(view: SearchResultView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // The view is put in its content state on attach, before any query has run.
        view.onContentState()
    }

    private fun closeSearchScreen(eventId: Long) {
        view.closeSearchScreen()
        // The view is closed first, then the home activity is asked over the event bus to show the
        // landing for this event id.
        BasePresenterImpl.eventBusManager.post(OpenEventLandingInHomeActivityEvent(eventId))
    }

    /**
     * Errors are routed as follows. An OnPurposeException with an invite-only code opens the
     * invite-only dialog, and any other OnPurposeException shows its title and message as a code
     * error. Other errors show a snackbar, which says there is no connection when the error is an
     * offline error and asks to try again otherwise.
     */
    private fun handleCodeCheckError(eventId: Long, e: Throwable) {
        if (e is OnPurposeException) {
            val code = e.getCode()
            val title = e.getTitle()
            val message = e.message ?: ""
            if (EventHelper.isInviteOnlyDialogError(code)) {
                // isCommunity is false only when the code equals exactly this string. Every other
                // invite-only code is shown as a community case.
                val isCommunity = "v1/attendees#create#email_is_not_in_the_list_event" != code
                view.showInviteOnlyDialog(eventId, title, message, isCommunity)
            } else {
                view.showCodeError(title, message)
            }
        } else {
            if (OfflineErrorManager.isOfflineError(e)) {
                view.showSnackbarError(R.string.error_no_connection)
            } else {
                view.showSnackbarError(R.string.please_try_again)
            }
        }
    }

    @Subscribe
    @Synchronized
    protected fun handleSearchQueryEvent(searchQueryEvent: SearchQueryEvent) {
        Logger.log(TAG, "handleSearchQueryEvent() called with: searchQueryEvent = [$searchQueryEvent]")

        search(searchQueryEvent.query, if (view.isPast()) "past" else "upcoming")
    }

    /**
     * Both steps return Singles, so the time filtering and the ordering are chained
     * asynchronously. Past results are ordered with orderEventList and upcoming ones with
     * orderEventAndCommunityList.
     */
    private fun prepareEventList(isPast: Boolean, stepResultSearchList: ArrayList<Event>): Single<ArrayList<Event>> {
        return EventHelper.getEventListDependsTime(isPast, stepResultSearchList)
                .flatMap(Function<ArrayList<Event>, SingleSource<ArrayList<Event>>> { eventList ->
                    if (isPast)
                        EventHelper.orderEventList(eventList, true)
                    else
                        EventHelper.orderEventAndCommunityList(eventList, false)
                })
    }

    private fun search(query: String, searchType: String) {
        this.query = query
        this.searchType = searchType
        // The query and type are saved before the inherited clear() runs, so that later load-more
        // pages reuse them.
        clear()

        addDisposable(searchTask(query, searchType)
                .onErrorResumeNext { throwable ->
                    // When offline, fall back to the locally cached events matching the query
                    if (OfflineErrorManager.isOfflineError(throwable)) {
                        // The use block closes the Realm instance when it exits. For that reason
                        // only the list returned by copyArrayListProperties is passed downstream,
                        // never the live query results.
                        Realm.getDefaultInstance().use { realm ->
                            val stepResultSearchList = realm
                                    .where(Event::class.java)
                                    .contains("name", query)
                                    .findAll()
                            if (ListUtils.isNotEmpty(stepResultSearchList)) {
                                val copiedStepResultSearchList = RealmInteractorImpl.copyArrayListProperties(realm, stepResultSearchList)

                                if (ListUtils.isNotEmpty(copiedStepResultSearchList)) {
                                    return@onErrorResumeNext prepareEventList(searchType == "past", copiedStepResultSearchList)
                                }
                            }
                        }
                    }
                    // This branch is reached when the error is not an offline error or when the
                    // cache has no match. The original error is re-emitted, so
                    // SearchWorkerDisposable.onError decides between the no-data state and a
                    // snackbar.
                    return@onErrorResumeNext Single.error<ArrayList<Event>>(throwable)
                }
                .subscribeWith(SearchWorkerDisposable()))
    }

    private fun searchTask(query: String?, searchType: String?): Single<ArrayList<Event>> {
        // fromCallable reads dynamicUrl at subscription time rather than when the Single is built.
        // Each load-more subscription therefore uses the current value.
        return Single.fromCallable { dynamicUrl }
                .flatMap { stepDynamicUrl ->
                    Logger.log(TAG, "searchTask: stepDynamicUrl: $stepDynamicUrl")
                    eventInteractor.search(stepDynamicUrl, query, searchType)
                }
                .flatMap { paginationHolder -> handlePaginationData(paginationHolder) }
                .observeOn(AndroidSchedulers.mainThread())
    }


    override fun checkEventCodeDialog(event: Event) {
        // The code dialog opens only after the server-side pre-check completes. Failures go
        // through the same error routing as joinEvent.
        val completable = eventInteractor.preCheckEventCodeDialog(event.id)
        addDisposable(
                completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true, false) {
                    override fun onComplete() {
                        super.onComplete()
                        view.showEventCodeDialog(event)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        handleCodeCheckError(event.id, e)
                    }
                })
        )
    }

    override fun contactPlanner(eventId: Long, email: String) {
        val completable = eventInteractor.requestAccess(eventId, email)
        addDisposable(
                completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        // The success confirmation is shown through the snackbar method that is
                        // also used for errors.
                        view.showSnackbarError(ResourceHelper.getString(R.string.request_access_successful_message))
                    }
                })
        )
    }

    override fun executeEventDetailOpening(event: Event) {
        // The event is checked against the user's own events, loaded with the inherited realm.
        // Attended events go straight to the landing, and any other event opens its detail screen.
        val single = eventInteractor.getMyEvents(realm)
                .flatMap { myEvents -> EventHelper.checkEventIsAttended(event, myEvents) }
        addDisposable(
                single.subscribeWith(object : WorkerDisposableSingleObserver<Boolean>(view, true) {

                    override fun onSuccess(isMyEvent: Boolean) {
                        super.onSuccess(isMyEvent)
                        if (isMyEvent) {
                            closeSearchScreen(event.id)
                        } else {
                            view.openEventDetail(event)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        view.showSnackbarError(ResourceHelper.getString(R.string.please_try_again))
                    }
                })
        )
    }

    override fun getContentsPerPage(): Int {
        // Each search or load-more request is paged in groups of 20 results.
        return 20
    }

    override fun getLoadMoreTask(): Single<ArrayList<Event>> {
        // Load-more repeats the search with the stored query and type. Whatever advances the page
        // comes from the inherited state used by handlePaginationData and dynamicUrl.
        return searchTask(query, searchType)
    }

    override fun openMeInEditMode() {
        view.closeSearchScreen()
        BasePresenterImpl.eventBusManager.post(OpenMePageWithEditEvent())
    }

    /**
     * Receives every search and load-more result. A nonzero offset means earlier pages are already
     * shown, so a failure keeps them and shows a snackbar. At offset 0 the screen switches to the
     * no-data state.
     */
    private inner class SearchWorkerDisposable : WorkerDisposableSingleObserver<ArrayList<Event>>(view, true) {

        override fun onSuccess(events: ArrayList<Event>) {
            super.onSuccess(events)
            checkAndFillMore(events)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (offset != 0) {
                view.showSnackbarError(e.message)
            } else {
                view.onNoDataState()
            }
        }
    }
}
