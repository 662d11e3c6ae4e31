/*
 * Runs the event landing screen. It opens a Realm in attachView, reads the "inside" event from it
 * and watches that event with an object change listener, and closes the Realm in detachView.
 * Loading, badge checks, hard refreshes and item lookups run as Rx chains registered through
 * addDisposable, with their results sent to the view on the main thread. Every render of an event
 * goes through executeEventUpdate, which waits 750 ms and drops any earlier pending render. The
 * two flags and the `event` field are shared between the chains, the listener and the event-bus
 * handlers.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import androidx.core.util.Pair

import com.zalviren.carbon.model.entity.Banner
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventProgress
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.model.event.BannerStateEvent
import com.zalviren.carbon.model.event.EventLoadingEvent
import com.zalviren.carbon.model.event.GroupUpdateProgressEvent
import com.zalviren.carbon.model.event.OpenComponentDetailEvent
import com.zalviren.carbon.model.event.OpenEventsHomeInHomeActivityEvent
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.helper.StreamItemHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.FrameReviewManager
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.NetworkUtil
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.reactivex.rxjava3.observers.DisposableSingleObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmObjectChangeListener

import java.util.concurrent.TimeUnit

class EventLandingPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val reviewManager: CarbonReviewManager,
    private val openUriProvider: OpenUriProvider,
    private val telemetry: CarbonTelemetryListener
) : BaseToolbarFragmentPresenterImpl<EventLandingView>(), EventLandingPresenter {

    /**
     * Opened in attachView and closed in detachView. Every Realm query and copy in this presenter
     * uses it, so those methods must only run while the view is attached.
     */
    private lateinit var realm: Realm
    /**
     * The managed Event the change listener is attached to. It is replaced by fetchEvent results
     * and by the listener callback. Listeners are removed from it before loads and checks, so the
     * Realm writes those make do not trigger renders halfway through.
     */
    private var event: Event? = null

    /**
     * True while the refreshEventCompletely chain runs. It is set in onStart and cleared on
     * success, error, end and dispose. checkAndMakeLandingOnContent reads it to choose the
     * landing-specific content state.
     */
    private var isManualEventRefreshOnGoing = false

    /**
     * Stores the changed event and passes the copyObjectProperties result to executeEventUpdate.
     * Several changes in quick succession therefore produce only one render, made after the last
     * change.
     */
    private val eventRealmObjectChangeListener = RealmObjectChangeListener<Event> { event, changeSet ->
        this.event = event
        executeEventUpdate(RealmInteractorImpl.copyObjectProperties(realm, event))
    }

    /**
     * Holds only the pending render timer from executeEventUpdate. It is cleared before each new
     * timer and set to null in detachView, after which the ?. calls do nothing.
     */
    private var updateDisposable: CompositeDisposable? = CompositeDisposable()
    /**
     * Makes checkBadgeUpdate ignore calls while a badge or hard-refresh chain is running. It is
     * reset by doAfterHardRefresh or when either chain is disposed.
     */
    private var isCheckOnGoing = false

    override fun attachView(view: EventLandingView, compositeDisposable: CompositeDisposable) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
        // Registers the render-timer composite with the presenter's disposables, so disposing
        // those also cancels a pending render.
        addDisposable(updateDisposable)
    }

    override fun sendReview(eventId: Long, response: Boolean, feedback: String) {
        // A first send, so submitTime is stamped and the view-bound observer reports progress.
        sendReview(eventId, response, feedback, false)
    }

    /**
     * fetchEvent returns null when there is no inside event or its id differs, and the view then
     * goes home. Otherwise the listener is attached. A fully loaded event is shown at once, while
     * a partial one shows its primary views and starts a load without a wipe. The community check
     * runs in both branches.
     */
    override fun setupEvent(eventId: Long) {
        Logger.log(TAG, "setupEvent() called with: eventId = [$eventId]")
        fetchEvent(eventId)?.run {
            event = this
            RealmInteractorImpl.addChangeListener(this, eventRealmObjectChangeListener)
            RealmInteractorImpl.copyObjectProperties(realm, this)?.let { eventObject ->
                if (eventObject.isSuccessfullyLoaded()) {
                    view.onContentState()
                    setupEvent(eventObject)
                } else {
                    view.setupPrimaryViews(eventObject)
                    refreshEventCompletely(eventId, false)
                }
            }

            executeCheckHasCommunity()
        } ?: view.goToHome()
    }

    override fun refreshEventCompletely(eventId: Long) {
        // A user-requested refresh, which wipes the event when the device is online.
        refreshEventCompletely(eventId, true)
    }

    /**
     * The event is wiped and reloaded only when removeEvent is true and NetworkUtil.isConnected() also
     * returns true. Otherwise it is just loaded.
     */
    private fun refreshEventCompletely(eventId: Long, removeEvent: Boolean) {
        // Keeps Realm writes made by the reload from firing the listener. addEventChangeListener
        // re-attaches it on success or dispose.
        RealmInteractorImpl.removeAllChangeListeners(event)

        // The wipe decision is made in fromCallable, so the connectivity check runs at subscribe
        // time. For example, removeEvent = true while offline gives willBeRemoved = false, which
        // leads to a plain load. The task itself runs on the io scheduler.
        addDisposable(
            Single.fromCallable { removeEvent && NetworkUtil.isConnected() }
                .flatMap { willBeRemoved ->
                    val eventProgressOnAsyncSetter = view.showEventLoading(willBeRemoved)

                    // Seeds the loading popup with the currently watched event before the task
                    // reports its own progress.
                    event?.let { eventProgressOnAsyncSetter.onObjectResult(EventProgress(it, 100, 1)) }

                    Single.just(willBeRemoved)
                        .flatMap { refreshEventCompletelyTask(eventId, willBeRemoved, eventProgressOnAsyncSetter) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                }
                .doOnDispose {
                    // When the subscription is disposed before finishing, onSuccess and onError do
                    // not run, so the listener, the content states and the flag are restored here.
                    Logger.log(TAG, "doOnDispose run() called")

                    addEventChangeListener(eventId) //reset change listener

                    view.onContentState()
                    view.onContentStateInner() //to handle on going process

                    isManualEventRefreshOnGoing = false
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerEventLoadingObserver<Event>() {
                    override fun onSuccess(eventObject: Event) {
                        super.onSuccess(eventObject)

                        // Tracked only for user-requested refreshes, even when being offline
                        // turned the wipe into a plain load.
                        if (removeEvent) telemetry.trackEventRefresh(eventObject)

                        // After a wipe the Realm event may be a new object, so the listener is
                        // moved onto whatever fetchEvent now returns before the render is
                        // scheduled.
                        addEventChangeListener(eventId) //reset change listener

                        executeEventUpdate(eventObject)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Shows the inner no-data state. The base observer has already cleared the
                        // flag.
                        view.onNoDataStateInner()
                    }

                    override fun onStart() {
                        super.onStart()
                        // Marks the refresh as running so that content-state changes made
                        // meanwhile use onContentStateForLanding.
                        isManualEventRefreshOnGoing = true
                    }
                })
        )
    }

    /**
     * The lock covers only building the Single. The work itself runs later, when
     * refreshEventCompletely subscribes on the io scheduler.
     */
    @Synchronized
    private fun refreshEventCompletelyTask(
            eventId: Long,
            willBeRemoved: Boolean,
            eventProgressOnAsyncSetter: OnAsyncSetter<EventProgress>
    ): Single<Event> =
            if (willBeRemoved) {
                // Removes the event, reloads it with the extra true argument, sets inside = true
                // and writes it synchronously before emitting. This means the stored event is in
                // place when onSuccess calls addEventChangeListener, which looks it up through
                // fetchEvent.
                eventInteractor.removeEventCompletely(eventId)
                        .andThen(eventInteractor.loadEventCompletely(eventId, true, eventProgressOnAsyncSetter))
                        .flatMap { eventObject ->
                            eventObject.inside = true
                            RealmInteractorImpl.copyToRealmOrUpdateSync(eventObject)
                            Single.just(eventObject)
                        }
            } else {
                // Without a wipe, the interactor's load result is emitted as is, with no inside
                // flag set and no write made here.
                eventInteractor.loadEventCompletely(eventId, eventProgressOnAsyncSetter)
            }

    /**
     * Renders the fully loaded event and records when an event was last opened.
     */
    private fun setupEvent(event: Event) {
        view.setupEvent(event)
        EventHelper.updateLastEventOpenTimestamp()
    }

    /**
     * Moves the listener onto the current Realm event. Exceptions are logged rather than thrown
     * because this runs inside success and dispose callbacks.
     */
    private fun addEventChangeListener(eventId: Long) {
        try {
            fetchEvent(eventId)?.let {
                RealmInteractorImpl.removeAllChangeListeners(it)
                event = it
                RealmInteractorImpl.addChangeListener(it, eventRealmObjectChangeListener)
            }
        } catch (e: Exception) {
            BreadcrumbHelper.logException(TAG, "addEventChangeListener: ", e)
        }
    }

    /**
     * Runs only for the matching event when it is fully loaded and no check is running; isFirst is
     * only logged. After a 750 ms wait on the main thread the listener is removed, then
     * checkGroupUpdate reports progress to the loading popup. Success and error both continue into
     * the hard refresh through doAfterBadge.
     */
    @Synchronized
    override fun checkBadgeUpdate(eventId: Long, isFirst: Boolean) {
        Logger.log(TAG, "checkBadgeUpdate() called with: eventId = [$eventId], isFirst = [$isFirst]")

        fetchEvent(eventId)
                ?.takeIf { !isCheckOnGoing && it.isSuccessfullyLoaded() }
                ?.let {
                    // The flag is set before subscribing, so repeated calls in the same moment are
                    // skipped.
                    setCheckOnGoing(true)

                    addDisposable(
                            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                                    .andThen(
                                            Completable.create { emitter ->
                                                Logger.log(TAG, "subscribe() called with: emitter = [" + emitter + "]")
                                                // Runs after the timer, so the listener stays active
                                                // during the wait and is removed only before the
                                                // group update writes. doAfterHardRefresh
                                                // re-attaches it.
                                                RealmInteractorImpl.removeAllChangeListeners(event)
                                                emitter.onComplete()
                                            }
                                    )
                                    .andThen(
                                            eventInteractor.checkGroupUpdate(
                                                    eventId,
                                                    view.getEventLoadingPopupWindow(true).onAsyncSetter
                                            )
                                    )
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnDispose {
                                        Logger.log(TAG, "checkBadgeUpdate: doOnDispose: run: ")
                                        // Clears the guard so a later check can run.
                                        setCheckOnGoing(false)
                                    }
                                    .subscribeWith(object : DisposableSingleObserver<Pair<Boolean, Event>>() {
                                        override fun onSuccess(result: Pair<Boolean, Event>) {
                                            Logger.log(TAG, "onSuccess() called with: result = [" + result + "]")
                                            // The hard refresh starts first. The event is
                                            // re-rendered only if the update reported a change.
                                            doOnBadgeSuccess(result, eventId)
                                        }

                                        override fun onError(e: Throwable) {
                                            Logger.e(TAG, "onError: ", e)
                                            // A failed badge check still goes on to the hard
                                            // refresh.
                                            doOnBadgeError(eventId)
                                        }
                                    })
                    )
                }
    }

    /**
     * Debounces renders: clearing disposes any timer still pending, so only the last call within
     * 750 ms renders. For example, calls at 0 ms and 300 ms lead to one render at about 1050 ms
     * with the second event. A null event or a missing view makes the timer fire without doing
     * anything.
     */
    @Synchronized
    private fun executeEventUpdate(resultEvent: Event?) {
        clearUpdateDisposable()
        val observer = Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeWith(object : FrameCompletableObserver() {
                    override fun onComplete() {
                        super.onComplete()

                        view?.run {
                            resultEvent?.let { eventObject ->
                                if (eventObject.isSuccessfullyLoaded()) this@EventLandingPresenterImpl.setupEvent(eventObject)
                                else setupPrimaryViews(eventObject)
                            }
                        }
                    }
                })
        addUpdateDisposable(observer)
    }

    /**
     * A no-op once detachView has set updateDisposable to null.
     */
    @Synchronized
    private fun addUpdateDisposable(disposable: Disposable) = updateDisposable?.add(disposable)

    @Synchronized
    private fun clearUpdateDisposable() = updateDisposable?.clear()

    @Synchronized
    private fun setCheckOnGoing(isCheckOnGoing: Boolean) {
        Logger.log(TAG, "setCheckOnGoing() called with: isCheckOnGoing = [$isCheckOnGoing]")
        this.isCheckOnGoing = isCheckOnGoing
    }

    @Synchronized
    private fun checkAndMakeLandingOnContent() {
        if (isManualEventRefreshOnGoing) view.onContentStateForLanding()
        else view.onContentState()
    }

    /**
     * Ends the badge step the same way as success, but without a render.
     */
    private fun doOnBadgeError(eventId: Long) {
        Logger.log(TAG, "doOnBadgeError() called with: eventId = [$eventId]")
        doAfterBadge(eventId)
    }

    /**
     * Pair fields are nullable, so hasUpdated == true treats null as not updated.
     */
    private fun doOnBadgeSuccess(result: Pair<Boolean, Event>, eventId: Long) {
        Logger.log(TAG, "doOnBadgeSuccess() called with: result = [$result], eventId = [$eventId]")
        doAfterBadge(eventId)
        val hasUpdated = result.first
        result.second?.let { if (hasUpdated == true) executeEventUpdate(it) }
    }

    /**
     * The last server step of the badge flow. The listener is removed during the request, and both
     * outcomes finish through doAfterHardRefresh.
     */
    private fun checkHardRefresh(eventId: Long) {
        Logger.log(TAG, "checkHardRefresh() called with: eventId = [$eventId]")
        RealmInteractorImpl.removeAllChangeListeners(event)

        addDisposable(
                eventInteractor.checkHardRefresh(eventId, view.getEventLoadingPopupWindow(true).onAsyncSetter)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose {
                            Logger.log(TAG, "checkHardRefresh: doOnDispose: run: ")
                            // Clears the guard if the chain is disposed before doAfterHardRefresh
                            // runs.
                            setCheckOnGoing(false)
                        }
                        .subscribeWith(object : DisposableSingleObserver<Boolean>() {
                            override fun onSuccess(isSuccessful: Boolean) {
                                Logger.log(TAG, "checkHardRefresh onSuccess() called with: isSuccessful = [" + isSuccessful + "]")
                                doAfterHardRefresh(eventId)
                                // doAfterHardRefresh runs first and may replace `event` through
                                // addEventChangeListener, so the render uses the freshly fetched
                                // event. It is skipped when the result is false or no event is
                                // held.
                                event.takeIf { isSuccessful }?.let { executeEventUpdate(RealmInteractorImpl.copyObjectProperties(realm, it)) }
                            }

                            override fun onError(e: Throwable) {
                                Logger.e(TAG, "checkHardRefresh onError: ", e)
                                doAfterHardRefresh(eventId)
                            }
                        })
        )
    }

    private fun subscribeToEvent(eventId: Long) {
        // Fire-and-forget; the outcome is handled only by the base observer.
        addDisposable(eventInteractor.subscribeToEvent(eventId).subscribeWith(FrameCompletableObserver()))
    }

    private fun executeCheckHasCommunity() {
        // Fire-and-forget, started each time setupEvent finds the event.
        addDisposable(eventInteractor.checkHasCommunity().subscribeWith(FrameCompletableObserver()))
    }

    private fun doAfterBadge(eventId: Long) {
        // Content state first, then the hard refresh, which carries on the badge flow.
        checkAndMakeLandingOnContent()
        checkHardRefresh(eventId)
    }

    /**
     * Finishes the badge flow: content state, listener re-attached, event subscription, then the
     * guard is released.
     */
    private fun doAfterHardRefresh(eventId: Long) {
        checkAndMakeLandingOnContent()
        addEventChangeListener(eventId)
        subscribeToEvent(eventId)
        setCheckOnGoing(false)
    }

    private fun doAfterReviewSuccess(response: Boolean) {
        // Marks the review as no longer pending. Only a positive response opens the store page.
        reviewManager.setWillNotSent()
        if (response) FrameReviewManager.openGooglePlayStore()
    }

    /**
     * The pending render is cancelled and the field is nulled so late listener calls cannot
     * schedule renders. Listeners are removed before the Realm is closed, and only then is the
     * base class detached.
     */
    override fun detachView(retainInstance: Boolean) {
        clearUpdateDisposable()
        updateDisposable = null
        RealmInteractorImpl.removeAllChangeListeners(event)
        RealmInteractorImpl.closeRealmInstance(realm)
        super.detachView(retainInstance)
    }

    /**
     * Reads the component's first live stream from Realm and copies it. An empty result becomes a
     * RuntimeException, which goes to the observer's onError instead of onSuccess.
     */
    override fun fetchLiveStream(eventId: Long, componentId: Long) {
        addDisposable(
                eventInteractor.getComponentLiveStreamList(realm, componentId)
                        .flatMap { liveStreamResults ->
                            liveStreamResults
                                    .takeIf { c -> ListUtils.isNotEmpty(c) }
                                    ?.first()
                                    ?.let { RealmInteractorImpl.copyObjectProperties(realm, it) }
                                    ?.let { liveStream -> Single.just(liveStream) }
                                    ?: Single.error<LiveStream>(RuntimeException("Could not fetch liveStream with componentId: $componentId"))
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : WorkerDisposableSingleObserver<LiveStream>(view, true) {
                            override fun onSuccess(liveStream: LiveStream) {
                                super.onSuccess(liveStream)
                                view.onContentStateInner()
                                handleLiveStream(eventId, liveStream, componentId)
                            }
                        })
        )
    }

    @Synchronized
    private fun handleLiveStream(eventId: Long, liveStream: LiveStream, componentId: Long) {
        // When the helper check matches the stream's provider type, the stream is opened through
        // SessionHelper and the view is tracked. Any other type opens the in-app detail screen.
        if (StreamItemHelper.isAmazonPlayerType(liveStream.providerTypeOfStream)) {
            val completable = SessionHelper.openStreamItem(openUriProvider, liveStream)
                    .andThen(telemetry.trackLiveStreamViewAsync(liveStream))
            addDisposable(completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                override fun onComplete() {
                    super.onComplete()
                    view.onContentStateInner()
                }
            }))
        } else {
            view.openLiveStreamDetail(liveStream, componentId)
        }
    }

    /**
     * The item difference is fetched first and its value is dropped. Only afterwards is the first
     * stored item read from Realm, so the read sees any items that difference stored.
     */
    override fun fetchListItem(eventId: Long, componentId: Long) {
        addDisposable(
                eventInteractor.getItemsDifference(eventId, componentId).ignoreElement()
                        .andThen(eventInteractor.getComponentItems(realm, componentId))
                        .flatMap { items ->
                            items
                                    .takeIf { c -> ListUtils.isNotEmpty(c) }
                                    ?.first()
                                    ?.let { RealmInteractorImpl.copyObjectProperties(realm, it) }
                                    ?.let { item -> Single.just(item) }
                                    ?: Single.error<Item>(RuntimeException("Could not fetch item with componentId: $componentId"))
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : WorkerDisposableSingleObserver<Item>(view, true) {
                            override fun onSuccess(item: Item) {
                                super.onSuccess(item)
                                view.onContentStateInner()
                                view.openListItem(item)
                            }
                        })
        )
    }

    /**
     * Same pattern as fetchLiveStream, but for web items, with no preceding network step.
     */
    override fun fetchWebItem(componentId: Long) {
        addDisposable(
                eventInteractor.getComponentWebItems(realm, componentId)
                        .flatMap { webItemList ->
                            webItemList.takeIf { c -> ListUtils.isNotEmpty(c) }
                                    ?.first()
                                    ?.let { RealmInteractorImpl.copyObjectProperties(realm, it) }
                                    ?.let { webItem -> Single.just(webItem) }
                                    ?: Single.error<WebItem>(RuntimeException("Could not fetch webItem with componentId: $componentId"))
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : WorkerDisposableSingleObserver<WebItem>(view, true) {
                            override fun onSuccess(webItem: WebItem) {
                                super.onSuccess(webItem)
                                view.onContentStateInner()
                                view.openWebItem(webItem)
                            }
                        })
        )
    }

    /**
     * A synchronous query on the presenter's Realm. It is true when at least one Banner row has
     * this eventId.
     */
    override fun checkBannerExists(eventId: Long): Boolean =
            realm.where(Banner::class.java)
                    .equalTo("eventId", eventId)
                    .findFirst() != null

    /**
     * An OnPurposeException counts as completion, so the events home is still opened. Any other
     * error skips the navigation.
     */
    override fun exitEvent(eventId: Long) {
        Logger.log(TAG, "exitEvent() called with: eventId = [$eventId]")

        addDisposable(
                EventHelper.exitEvent(realm, eventId, telemetry, eventInteractor)
                        .onErrorComplete { throwable ->
                            if (throwable is OnPurposeException) {
                                // onComplete below opens the events home
                                true
                            } else {
                                false
                            }
                        }
                        .subscribeWith(object : FrameCompletableObserver() {
                            override fun onComplete() {
                                super.onComplete()
                                eventBusManager.post(OpenEventsHomeInHomeActivityEvent())
                            }
                        })
        )
    }

    /**
     * The review state is stored on reviewManager before the network call. submitTime is stamped
     * only on the first send, so a resend keeps the original time.
     */
    override fun sendReview(eventId: Long, response: Boolean, feedback: String, isResent: Boolean) {
        Logger.log(TAG, "sendReview() called with: eventId = [$eventId], response = [$response], feedback = [$feedback], isResent = [$isResent]")

        reviewManager.eventId = eventId
        reviewManager.setWillBeSent(response, feedback)

        if (!isResent) reviewManager.submitTime = DateHelper.nowInSeconds()

        addDisposable(
                eventInteractor.sendAppReview(response, feedback)
                        .subscribeWith(getReviewCompletable(isResent, response))
        )
    }

    /**
     * The caller subscribes to the result. The timestamp is in milliseconds, unlike the seconds
     * used for review submitTime, and it is written asynchronously.
     */
    override fun updateLastConsentActionOpenTimestamp(eventId: Long): Completable =
            eventInteractor.getConsentSettings(eventId)
                    .flatMapCompletable { consentActionButtonSettings ->
                        consentActionButtonSettings.lastOpenTimestamp = System.currentTimeMillis()
                        RealmInteractorImpl.copyToRealmOrUpdateAsync(consentActionButtonSettings)
                                .ignoreElement()
                    }

    /**
     * The stored settings are shown on the main thread first. Fresh settings are then fetched on
     * the io scheduler and update the button a second time.
     */
    override fun checkConsentActionButtonSettings(eventId: Long) {
        addDisposable(
                eventInteractor.getConsentSettings(eventId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMapCompletable { consentActionButtonSettings ->
                            Completable.create { emitter ->
                                view.updateConsentActionButton(consentActionButtonSettings)
                                emitter.onComplete()
                            }
                        }
                        .observeOn(Schedulers.io())
                        .andThen(eventInteractor.fetchConsentSettings(eventId))
                        .subscribeWith(object : WorkerDisposableSingleObserver<ConsentActionButtonSettings>(view, false, false, false) {
                            override fun onSuccess(consentActionButtonSettings: ConsentActionButtonSettings) {
                                super.onSuccess(consentActionButtonSettings)
                                view.updateConsentActionButton(consentActionButtonSettings)
                            }
                        })
        )
    }

    /**
     * A resend completes with a plain observer and no view progress, while a first send uses the
     * view-bound worker. Both call doAfterReviewSuccess.
     */
    private fun getReviewCompletable(isResent: Boolean, response: Boolean): DisposableCompletableObserver =
            if (isResent)
                object : FrameCompletableObserver() {
                    override fun onComplete() {
                        super.onComplete()
                        doAfterReviewSuccess(response)
                    }
                }
            else
                object : WorkerDisposableCompletableObserver(view, true, false) {
                    override fun onComplete() {
                        super.onComplete()
                        doAfterReviewSuccess(response)
                    }
                }

    /**
     * Returns the inside event only when its id matches eventId, otherwise null.
     */
    private fun fetchEvent(eventId: Long): Event? =
            EventHelper.getInsideEventFromRealm(realm)
                    ?.takeIf { it.id == eventId }

    @Subscribe
    @Synchronized
    protected fun handleBannerStateEvent(bannerStateEvent: BannerStateEvent) {
        // Only a bannerState of 1 shows the banner; every other value hides it.
        view?.setBannerVisibility(bannerStateEvent.bannerState == 1)
    }

    @Subscribe
    @Synchronized
    protected fun handleEventLoadingEvent(eventLoadingEvent: EventLoadingEvent) {
        Logger.log(TAG, "handleEventLoadingEvent() called with: eventLoadingEvent = [$eventLoadingEvent]")

        view?.run {
            onLoadMoreState()

            // Opens the loading popup only if it is not already showing, so no second popup is
            // stacked, and seeds it with the event carried by the bus event.
            if (!getEventLoadingPopupWindow(true).isShowing) {
                val eventProgressOnAsyncSetter = showEventLoading(true)
                eventLoadingEvent.event
                        ?.let { eventProgressOnAsyncSetter.onObjectResult(EventProgress(it, 100, 1)) }
            }
        }
    }

    @Subscribe
    @Synchronized
    protected fun handleGroupUpdateProgressEvent(groupUpdateProgressEvent: GroupUpdateProgressEvent) {
        Logger.log(TAG, "handleGroupUpdateProgressEvent() called with: groupUpdateProgressEvent = [$groupUpdateProgressEvent]")
        view?.onLoadMoreState()
    }

    @Subscribe
    @Synchronized
    protected fun handleOpenComponentDetail(openComponentDetailEvent: OpenComponentDetailEvent) {
        Logger.log(TAG, "handleOpenComponentDetail() called with: openComponentDetailEvent = [$openComponentDetailEvent]")
        view.openComponentDetail(openComponentDetailEvent.componentType, openComponentDetailEvent.componentId)
    }

    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.log(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]")

        // Stops Realm changes from triggering renders until the next addEventChangeListener call.
        RealmInteractorImpl.removeAllChangeListeners(event)
    }

    /**
     * Clears isManualEventRefreshOnGoing on every terminal path. Success also shows the inner
     * content state. showError defaults to true, and refreshEventCompletely uses that default.
     */
    private open inner class WorkerEventLoadingObserver<Type>(showError: Boolean = true) : WorkerDisposableSingleObserver<Type>(view, true, showError) {
        override fun onError(e: Throwable) {
            super.onError(e)
            isManualEventRefreshOnGoing = false
        }

        override fun onEnd() {
            super.onEnd()
            isManualEventRefreshOnGoing = false
        }

        override fun onSuccess(eventObject: Type) {
            super.onSuccess(eventObject)
            isManualEventRefreshOnGoing = false
            view.onContentStateInner()
        }
    }
}
