/*
 * Drives an event's global search screen: it gathers the event's searchable components, matches a
 * typed query against locally stored sessions, announcements, items, social accounts and regions,
 * and then appends a server-paged attendee list. attachView opens the Realm that
 * prepareSearchEnvironment, fetchMapDetail and removeConnection read, and detachView closes it, so
 * those calls belong between the two. prepareSearchEnvironment fills eventId, componentIds,
 * componentList and the filter lanes that search relies on, and it runs again 750 ms after the
 * stored event changes. search waits 750 ms, runs the local queries on a Realm of its own, adds
 * the first attendee page through getInitialLoadTask and hands rows and lanes to the view, while
 * later pages come from getLoadMoreTask. Guava event-bus handlers either refresh one row or rerun
 * the whole search with the current query, and the remaining methods pass join, connection,
 * contact, history and navigation actions on to interactors and the view.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.ConflictedSessionHolder
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.FilterPopupItem
import com.zalviren.carbon.model.entity.Header
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.model.entity.jsonapi.PaginationHolder
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent
import com.zalviren.carbon.model.event.UpdateAnnouncementEvent
import com.zalviren.carbon.model.event.UpdateAnnouncementListEvent
import com.zalviren.carbon.model.event.UpdateAttendeeEvent
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent
import com.zalviren.carbon.model.event.UpdateItemListEvent
import com.zalviren.carbon.model.event.UpdateListItemEvent
import com.zalviren.carbon.model.event.UpdateSessionEvent
import com.zalviren.carbon.model.event.UpdateSessionListEvent
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.ConnectionHelper
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.MapHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import com.zalviren.carbon.view.home.HomeActivity
import com.google.common.collect.Collections2
import com.google.common.base.Predicate
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.FrameCompletableObserver
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Case
import io.realm.Realm
import io.realm.RealmObjectChangeListener
import io.realm.RealmResults
import java.util.ArrayList
import java.util.Comparator
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Keeps two disposable pools. The base class pool holds one-off tasks such as joins, connections,
 * contact calls and environment preparation. compositeDisposableSearch holds only the pending
 * debounced search, so a new query can cancel the previous search without touching any other
 * running work.
 */
class GlobalSearchToolbarPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val sessionInteractor: SessionInteractor,
    private val connectionInteractor: ConnectionInteractor,
    private val attendeeInteractor: AttendeeInteractor
) : BasePaginatedListFragmentPresenterImpl<GlobalSearchItem, GlobalSearchToolbarView>(),
    GlobalSearchToolbarPresenter {
    /**
     * Log tag shared by every Logger call in this presenter.
     */
    private val TAG = "GlobalSearchToolbarPresenterImpl"

    /**
     * Cleared before each new search and set to null in detachView. After that,
     * addSearchDisposable and clearSearchDisposable reach it only through safe calls, so they do
     * nothing.
     */
    private var compositeDisposableSearch: CompositeDisposable? = CompositeDisposable()
    /**
     * Stays -1 until prepareSearchEnvironment stores the real id. saveSearchQuery,
     * clearSearchHistory, fetchAttendeeListTask and the event-bus reruns all read this field
     * rather than a parameter.
     */
    private var eventId: Long = -1L
    /**
     * Filled by prepareSearchEnvironment from the component query. search limits sessions,
     * announcements, items and social accounts to these ids, so a search that runs before
     * preparation matches against an empty array.
     */
    private var componentIds: Array<Long> = arrayOf()
    /**
     * lateinit, so any read of realm before attachView fails with
     * UninitializedPropertyAccessException. It is opened in attachView and closed in detachView,
     * and it serves the synchronous lookups in prepareSearchEnvironment, fetchMapDetail and
     * removeConnection.
     */
    private lateinit var realm: Realm
    /**
     * Holds the event that carries the change listener. A non-null value means a listener is
     * registered, and addChangeListener checks this to avoid registering a second one.
     */
    private var realmEvent: Event? = null
    /**
     * Its contents are replaced in place by setComponentList, and getComponentList hands out this
     * same list object.
     */
    private var componentList =
        mutableListOf<Component>()
    /**
     * Holds the last query given to search. clear() resets it to empty, and getInitialLoadTask and
     * getLoadMoreTask read it when the task is built.
     */
    private var query = ""
    /**
     * Serves twice: as the typeId filter in the component query of prepareSearchEnvironment, and
     * as the ordering passed to sortAndGetTrackListForGlobalSearch when the lanes are rebuilt.
     */
    private val sortedTypeList =
        listOf(2, 4, 8, 6, 14, 5, 3)

    /**
     * Rebuilt by setGlobalTrackList after each environment preparation. search gives the view a
     * copy of it when a search succeeds.
     */
    private val globalFilterLaneList = mutableListOf<FilterLane>()

    /**
     * The synchronized getter returns the list object itself, not a copy, so callers such as
     * search wrap it in a new ArrayList before handing it on.
     */
    @get:Synchronized
    val globalTrackList: List<FilterLane>
        get() {
            return globalFilterLaneList
        }

    @Synchronized
    private fun fetchAttendeeComponentOfEventTask(eventId: Long): Single<Component> =
        Single.create { emitter: SingleEmitter<Component> ->
            val component =
                AttendeeHelper.getAttendeeComponentOfEvent(
                    eventId
                )
            // An event without an attendee component gives an unsaved one (id 0), which has no
            // attendees.
            emitter.onSuccess(component ?: Component())
        }

    /**
     * Emits true as soon as one selected filter lane points to a component with typeId 3, and
     * false when no lane qualifies. This is a getter, so each access builds a new Single that
     * reads view.getFilterLaneList() at subscription time.
     */
    private val checkAttendeeComponentSelectionTask: Single<Boolean>
        get() = Single.fromCallable { view.getFilterLaneList() }
            .flatMap { laneList ->
                RealmInteractorImpl.getRealmInstanceAsync()
                    .flatMap { realm ->
                        var attendeeLaneSelected = Single.just(false)
                        for (track in laneList) {
                            // isNotSelected is negated here, so a lane the user switched off is
                            // skipped before its component is even looked up.
                            if (!track.isNotSelected) {
                                val component =
                                    ComponentHelper.getComponent(
                                        realm,
                                        track.componentId
                                    )
                                // Example: lane A is switched off with typeId 3, and lane B is
                                // selected with typeId 3. The loop reaches B and emits true. If
                                // only a lane with typeId 5 is selected, the loop runs to its end
                                // and false is emitted.
                                if (component != null && 3 == component.typeId) {
                                    attendeeLaneSelected =
                                        Single.just(true)
                                    break
                                }
                            }
                        }
                        return@flatMap attendeeLaneSelected
                    }
            }

    /**
     * Local attendee search that writes into the caller's lists. Header lanes are appended to
     * laneList and header-plus-attendee rows to result. Banned attendees are excluded
     * from both passes.
     */
    @Synchronized
    private fun queryAttendeeList(
        query: String,
        laneList: MutableList<FilterLane>,
        result: MutableList<GlobalSearchItem>
    ) {
        Realm.getDefaultInstance()
            .use { realm ->
                val queries =
                    query.split(" ".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                val where =
                    realm.where(Attendee::class.java)
                        .notEqualTo("status", "banned")
                        .and()
                        .beginGroup()
                for (queryItem in queries) {
                    where.contains("profile.firstName", queryItem, Case.INSENSITIVE)
                        .or()
                        .contains("profile.lastName", queryItem, Case.INSENSITIVE)
                }
                where.endGroup()
                val list = ArrayList(
                    Collections2.filter(
                        RealmInteractorImpl.copyArrayListProperties(
                            realm,
                            where.findAll()
                        ),
                        object : Predicate<Attendee?> {
                            private val predicateQuery: String =
                                query.lowercase(Locale.ROOT)

                            override fun apply(input: Attendee?): Boolean {
                                if (input != null) {
                                    val profile = input.profile
                                    if (profile != null) {
                                        return TextUtilsFrame.containsIgnoreCase(
                                            profile.fullName, predicateQuery
                                        )
                                    }
                                }
                                return false
                            }
                        })
                )
                val orQuery =
                    realm.where(Attendee::class.java)
                        .notEqualTo("status", "banned")
                        .and()
                        .beginGroup()
                        .contains("profile.title", query, Case.INSENSITIVE)
                        .or()
                        .contains("profile.company", query, Case.INSENSITIVE)
                        .or()
                        .contains("profile.placeAddress", query, Case.INSENSITIVE)
                        .or()
                        .contains("profile.bio", query, Case.INSENSITIVE)
                        .endGroup()
                val profilePartialList =
                    RealmInteractorImpl.copyArrayListProperties(
                        realm,
                        orQuery.findAll()
                    )
                if (ListUtils.isNotEmpty(profilePartialList)) {
                    list.addAll(profilePartialList)
                }
                if (ListUtils.isNotEmpty(list)) {
                    ListUtils.removeDuplicates(list)
                    list.sortWith(Comparator { first, second ->
                        first.profile.lastName?.compareTo(
                            second.profile.lastName
                                ?: ""
                        ) ?: 0
                    })
                    val headerItemPair =
                        ComponentHelper.prepareListWithHeaderByComponentOrder(
                            realm,
                            list
                        ) as Pair<List<FilterLane>, List<GlobalSearchItem>>
                    laneList.addAll(headerItemPair.first)
                    result.addAll(
                        headerItemPair.second
                    )
                }
            }
    }

    /**
     * The Realm is opened before super.attachView, so it already exists for anything the base
     * attach triggers.
     */
    public override fun attachView(view: GlobalSearchToolbarView, compositeDisposable: CompositeDisposable) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun detachView(retainInstance: Boolean) {
        // Listeners come off realmEvent while its Realm is still open. The close follows on the
        // next line.
        removeChangeListener()
        RealmInteractorImpl.closeRealmInstance(realm)
        super.detachView(retainInstance)
        // The search pool is emptied and then set to null after the base detach. Any search queued
        // after this point is no longer added to a pool.
        compositeDisposableSearch?.clear()
        compositeDisposableSearch = null
    }

    /**
     * Each andThen step starts only after the previous one completes. First the event is read and
     * gets its listener and timezone. Then the matching components are copied, their ids and list
     * are stored, and finally the lanes are rebuilt. updateSearchEnvironment calls this method
     * again, and the realmEvent check keeps that rerun from adding a second listener.
     */
    override fun prepareSearchEnvironment(eventId: Long) {
        this.eventId = eventId
        addDisposable(
            Completable.fromAction {
                val event =
                    EventHelper.getEventFromRealm(realm, eventId)
                if (event != null) {
                    addChangeListener(event)
                    val eventLocation = event.eventLocation
                    // The timezone reaches the view only when the event has a location. Otherwise
                    // the view keeps whatever it had before.
                    eventLocation?.let { view.setTimezone(it.timezone) }
                }
            }
                .andThen(
                    RealmInteractorImpl.getCopyOfRealmNeededList(object :
                        OnAsyncGetter<Single<RealmResults<Component>>, Realm>() {
                        override fun onGet(
                            realm: Realm
                        ): Single<RealmResults<Component>> {
                            // The component query gains two alternatives joined by or(): a typeId
                            // found in sortedTypeList, or a hidden component of this event with
                            // typeId 6 whose name equals the attachments_title string resource at
                            // query time.
                            val query =
                                eventInteractor.getComponentsQuery(realm, eventId)
                            return Single.just(
                                query.`in`("typeId", sortedTypeList.toTypedArray())
                                    .or()
                                    .beginGroup()
                                    .equalTo("eventId", eventId)
                                    .equalTo("settings.isHidden", true)
                                    .equalTo("typeId", 6)
                                    .equalTo(
                                        "name",
                                        ResourceHelper.getString(R.string.attachments_title)
                                    )
                                    .endGroup()
                                    .findAll()
                            )
                        }
                    })
                )
                .flatMapCompletable { components ->
                    componentIds =
                        components.map { component -> component.id }.toTypedArray()
                    // componentIds is assigned just above from the same result. Both must be in
                    // place before the next step, where setGlobalTrackList reads componentList.
                    setComponentList(components)
                    Completable.complete()
                }
                .andThen(
                    Completable.fromAction { setGlobalTrackList(componentList, sortedTypeList) }
                )
                .subscribeWith(
                    WorkerDisposableCompletableObserver(
                        view,
                        true
                    )
                )
        )
    }

    /**
     * Passes straight through to the base class. getLoadMoreTask calls it to stop paging when no
     * attendee lane is selected.
     */
    override fun setLoadMoreFinished(loadMoreFinished: Boolean) {
        setMoreDataFinished(loadMoreFinished)
    }

    /**
     * Locked accessor. search and clear write the field directly rather than through this pair,
     * and clear does so without the lock.
     */
    @Synchronized
    fun getQuery(): String {
        return query
    }

    @Synchronized
    fun setQuery(query: String) {
        this.query = query
    }

    /**
     * search calls this first and then writes the query back, so the reset here does not lose the
     * text being searched.
     */
    override fun clear() {
        super.clear()
        query = ""
    }

    /**
     * Uses the presenter's Realm. The callback either shows a retry snackbar or passes the found
     * map, region and timezone on to the view.
     */
    override fun fetchMapDetail(eventId: Long, region: Region) {
        MapHelper.fetchMapDetail(
            realm,
            eventId,
            region,
            object : MapHelper.MapHelperCallback() {
                override fun onError() {
                    view.showSnackbarError(R.string.please_try_again)
                }

                override fun openMapDetail(componentId: Long, region: Region, map: Map, eventId: Long, timezone: String?) {
                    view.openMapDetail(componentId, region, map, eventId, timezone)
                }
            })
    }

    /**
     * Called from search's onSuccess only when saveQuery is true. It stores the query for the
     * current eventId with the current time in seconds as searchDate.
     */
    override fun saveSearchQuery(query: String?) {
        val searchHistory = SearchHistory()
        searchHistory.eventId = eventId
        searchHistory.query = query
        searchHistory.searchDate = DateHelper.nowInSeconds()
        RealmInteractorImpl.copyToRealmOrUpdateSync(searchHistory)
    }

    @Suppress("UNCHECKED_CAST")
    override fun getInitialLoadTask(): Single<ArrayList<GlobalSearchItem>> {
        return fetchAttendeeListTask(query)
            .flatMap { profileList ->
                RealmInteractorImpl.getRealmInstanceAsync()
                    .flatMap { realm ->
                        if (ListUtils.isNotEmpty(profileList)) {
                            val attendeeComponentTitle: String
                            val attendeeComponent =
                                AttendeeHelper.getAttendeeComponentOfEvent(
                                    realm,
                                    eventId
                                )

                            // When the event has no attendee component, the header still appears,
                            // with empty text.
                            attendeeComponentTitle = if (attendeeComponent != null) {
                                attendeeComponent.name
                            } else {
                                Logger.i(
                                    TAG,
                                    "No attendee component found for event"
                                )
                                ""
                            }
                            // The header goes first because search appends this whole list after
                            // the local rows, so it must sit above the attendees.
                            profileList.add(0, Header(attendeeComponentTitle))
                        }
                        return@flatMap Single.just(ArrayList(profileList))
                    }
            }
            .onErrorResumeNext { throwable ->
                if (OfflineErrorManager.isOfflineError(
                        throwable
                    )
                ) {
                    // The list is new and empty, so setAttendeeCount receives 0 here, just as it
                    // does for non-offline errors.
                    val globalSearchItemList: ArrayList<GlobalSearchItem> = ArrayList()
                    view.showSnackbarError(R.string.error_no_connection)
                    view.setAttendeeCount(globalSearchItemList.size)
                    return@onErrorResumeNext Single.just(globalSearchItemList)
                }
                view.setAttendeeCount(0)
                return@onErrorResumeNext Single.error<java.util.ArrayList<GlobalSearchItem>>(throwable)
            }
    }

    /**
     * A new Single is built on every call. When no selected lane resolves to a typeId 3 component,
     * paging is marked finished and an empty page is emitted instead of calling the server.
     */
    override fun getLoadMoreTask(): Single<ArrayList<GlobalSearchItem>> {
        return checkAttendeeComponentSelectionTask
            .flatMap { isSelected ->
                if (isSelected) {
                    return@flatMap fetchAttendeeListTask(query)
                } else {
                    setLoadMoreFinished(true)
                    return@flatMap Single.just(ArrayList())
                }
            }
    }

    /**
     * The stored URL is read when the task is subscribed. The holder is rebuilt with an ArrayList
     * copy of its data, along with its meta and links, before handlePaginationData handles it. The
     * handled page is then delivered on the main thread.
     */
    private fun fetchAttendeeListTask(query: String): Single<ArrayList<GlobalSearchItem>> {
        return Single.fromCallable { getDynamicUrl() }.flatMap { stepDynamicUrl ->
            fetchAttendeeComponentOfEventTask(eventId)
                .flatMap { component ->
                    Logger.log(
                        TAG,
                        "fetchAttendeeListTask: stepDynamicUrl: $stepDynamicUrl"
                    )
                    // fetchAttendeeComponentOfEventTask emits id 0 when the event has no attendee
                    // component. In that case no request is made, and an empty page with null meta
                    // and links goes on to handlePaginationData.
                    if (component.id == 0L) return@flatMap Single.just(PaginationHolder<List<Attendee>>(ArrayList(), null, null))
                    // When TextUtilsFrame.isNotEmpty accepts the stored URL, that URL is requested.
                    // Otherwise the first page is requested with the query text.
                    if (TextUtilsFrame.isNotEmpty(
                            stepDynamicUrl
                        )
                    ) {
                        // The component's own eventId is sent here, not the eventId field,
                        // together with the stored URL.
                        return@flatMap eventInteractor.getAttendeeListPage(
                            stepDynamicUrl,
                            component.eventId,
                            component.id
                        )
                    }
                    return@flatMap getFirstAttendeeListPage(
                        component,
                        query
                    )
                }
                .flatMap { holder ->
                    return@flatMap handlePaginationData(
                        PaginationHolder(
                            ArrayList(
                                holder.paginatedData
                            ),
                            holder.metaJsonApi,
                            holder.linkJsonApi
                        )
                    )
                        .observeOn(AndroidSchedulers.mainThread())
                }
        }
    }

    /**
     * Used only when no stored URL exists. It passes false where the next-page call passes the
     * URL, plus the query text as a filter.
     */
    private fun getFirstAttendeeListPage(
        component: Component,
        query: String
    ): Single<PaginationHolder<List<Attendee>>> {
        return eventInteractor.getAttendeeListPage(
            false,
            component.eventId,
            component.id,
            query
        )
    }

    /**
     * Changes the passed lanes in place before showing the filter window. If the event has no
     * attendee component, no lane carries an attendee count.
     */
    override fun executeFetchingFilterPopUpProperties(componentFilterLaneList: ArrayList<FilterLane>) {
        // view.getAttendeeCount() is read when the task is subscribed. Example: lanes for
        // components 10, 11 and 12 with attendee component 11 and a count of 25 end up with counts
        // 0, 25 and 0.
        addDisposable(
            fetchAttendeeComponentOfEventTask(eventId)
                .flatMap { attendeeComponent ->
                    val attendeeCount = view.getAttendeeCount()
                    val attendeeComponentId = attendeeComponent.id
                    // only the attendee lane carries the count, all others are reset
                    for (filterLane in componentFilterLaneList) {
                        if (filterLane.componentId == attendeeComponentId) {
                            filterLane.count = attendeeCount
                        } else {
                            filterLane.count = 0
                        }
                    }
                    Single.just(attendeeComponent)
                }
                .subscribeWith(object : WorkerDisposableSingleObserver<Component>(
                    view,
                    true
                ) {
                    override fun onSuccess(attendeeComponent: Component) {
                        super.onSuccess(attendeeComponent)
                        // The view receives the same list object changed above, plus the attendee
                        // component id, which is 0 when the event has none.
                        view.showFilterWindow(componentFilterLaneList, attendeeComponent.id)
                    }
                })
        )
    }

    /**
     * Logs the call, sends the request and leaves the outcome to the shared worker observer bound
     * to the view.
     */
    override fun addConnection(userId: Long) {
        Logger.log(TAG, "addConnection() called with: userId = [$userId]")
        addDisposable(
            connectionInteractor.addConnection(userId).subscribeWith(
                WorkerDisposableSingleObserver(
                    view,
                    true
                )
            )
        )
    }

    /**
     * When a local connection exists, the server removal is queued and counted as removed at once,
     * before its result is known. Otherwise the AttendeeHelper result decides, and a false result
     * shows the retry snackbar.
     */
    override fun removeConnection(userId: Long) {
        Logger.log(TAG, "removeConnection() called with: userId = [$userId]")
        var isRemoved = false
        if (ConnectionHelper.getConnectionByUserId(realm, userId) != null) {
            isRemoved = true
            addDisposable(
                connectionInteractor.removeConnection(userId).subscribeWith(
                    WorkerDisposableCompletableObserver(
                        view,
                        true
                    )
                )
            )
        } else {
            isRemoved = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId)
        }
        if (!isRemoved) {
            view.showSnackbarError(R.string.please_try_again)
        }
    }

    /**
     * The two-argument form used by the event-bus handlers. It always passes saveQuery as true, so
     * each rerun stores the query in the search history again.
     */
    @Synchronized
    private fun search(eventId: Long, query: String) {
        search(eventId, query, true)
    }

    /**
     * Order matters here. clear() empties the query, so it is set again afterwards. The previous
     * pending search is cancelled before the new one is queued, so only the last query typed
     * within 750 ms runs. A query that TextUtilsFrame.isNotEmpty rejects only shows the content state.
     * Results list local matches first, then the attendee page.
     */
    @Synchronized
    override fun search(
        eventId: Long,
        query: String,
        saveQuery: Boolean
    ) {
        Logger.log(
            TAG,
            "search() called with: eventId = [$eventId], query = [$query], saveQuery = [$saveQuery]"
        )
        clear()
        // Marks the base paging state as having made no first request yet, for the new query.
        setFirstRequestMade(false)
        this.query = query
        clearSearchDisposable()
        if (TextUtilsFrame.isNotEmpty(query)) {
            addSearchDisposable(
                // wait briefly before querying so that fast typing does not trigger every search
                Completable.timer(
                    750,
                    TimeUnit.MILLISECONDS,
                    Schedulers.computation()
                )
                    .andThen(
                        Single.create { emitter: SingleEmitter<Pair<MutableList<FilterPopupItem>, MutableList<GlobalSearchItem>>> ->
                            val laneList: MutableList<FilterPopupItem> =
                                ArrayList()
                            val globalSearchItemList: MutableList<GlobalSearchItem> =
                                ArrayList()
                            // The timer emits on a computation thread and Realm instances stay on
                            // the thread that opened them, so this search opens its own instance
                            // instead of using the presenter's. use closes it after the emit.
                            Realm.getDefaultInstance()
                                .use { realm ->
                                    val agendaList =
                                        RealmInteractorImpl.copyArrayListProperties(
                                            realm,
                                            realm.where(Session::class.java)
                                                .`in`(
                                                    "componentId",
                                                    componentIds
                                                )
                                                .and()
                                                .beginGroup()
                                                .contains(
                                                    "name",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .or()
                                                .contains(
                                                    "overview",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .endGroup()
                                                .sort("startTime")
                                                .findAll()
                                        )
                                    // Sessions are matched on name or overview, sorted by
                                    // startTime and then reordered by
                                    // SessionHelper.orderSessionList before header grouping. Lanes
                                    // and rows are collected separately, into laneList and
                                    // globalSearchItemList.
                                    if (ListUtils.isNotEmpty(
                                            agendaList
                                        )
                                    ) {
                                        SessionHelper.orderSessionList(
                                            agendaList
                                        )
                                        val componentAndItemPair =
                                            ComponentHelper.prepareListWithHeaderByComponentOrder(
                                                realm,
                                                agendaList
                                            )
                                        laneList.addAll(
                                            componentAndItemPair!!.first
                                        )
                                        globalSearchItemList.addAll(
                                            componentAndItemPair.second
                                        )
                                    }
                                    // Announcements are matched on title or body and sorted by
                                    // postTime. Their rows come after the session rows.
                                    val announcementList =
                                        RealmInteractorImpl.copyArrayListProperties(
                                            realm,
                                            realm.where(
                                                Announcement::class.java
                                            )
                                                .`in`(
                                                    "componentId",
                                                    componentIds
                                                )
                                                .and()
                                                .beginGroup()
                                                .contains(
                                                    "title",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .or()
                                                .contains(
                                                    "body",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .endGroup()
                                                .sort("postTime")
                                                .findAll()
                                        )
                                    if (ListUtils.isNotEmpty(
                                            announcementList
                                        )
                                    ) {
                                        val componentAndItemPair =
                                            ComponentHelper.prepareListWithHeaderByComponentOrder(
                                                realm,
                                                announcementList
                                            )
                                        laneList.addAll(
                                            componentAndItemPair!!.first
                                        )
                                        globalSearchItemList.addAll(
                                            componentAndItemPair.second
                                        )
                                    }
                                    // Items are matched on name, info or overview and sorted by
                                    // orderValue.
                                    val itemList =
                                        RealmInteractorImpl.copyArrayListProperties(
                                            realm,
                                            realm.where(Item::class.java)
                                                .`in`(
                                                    "componentId",
                                                    componentIds
                                                )
                                                .and()
                                                .beginGroup()
                                                .contains(
                                                    "name",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .or()
                                                .contains(
                                                    "info",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .or()
                                                .contains(
                                                    "overview",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .endGroup()
                                                .sort("orderValue")
                                                .findAll()
                                        )
                                    if (ListUtils.isNotEmpty(
                                            itemList
                                        )
                                    ) {
                                        // Only the item grouping passes the extra true argument to
                                        // prepareListWithHeaderByComponentOrder.
                                        val componentAndItemPair =
                                            ComponentHelper.prepareListWithHeaderByComponentOrder(
                                                realm,
                                                itemList,
                                                true
                                            )
                                        laneList.addAll(
                                            componentAndItemPair!!.first
                                        )
                                        globalSearchItemList.addAll(
                                            componentAndItemPair.second
                                        )
                                    }
                                    // Type ids whose type name matches the query. A social account
                                    // matches either by its detail text or by being of one of
                                    // these types.
                                    val codeList =
                                        AccountHelper.getTypeIdsByTypeName(query)
                                    val socialAccountList =
                                        RealmInteractorImpl.copyArrayListProperties(
                                            realm,
                                            realm.where(
                                                SocialAccount::class.java
                                            )
                                                .`in`(
                                                    "componentId",
                                                    componentIds
                                                )
                                                .and()
                                                .beginGroup()
                                                .contains(
                                                    "detail",
                                                    query,
                                                    Case.INSENSITIVE
                                                )
                                                .or()
                                                .`in`("typeId", codeList)
                                                .endGroup()
                                                .findAll()
                                        )
                                    if (ListUtils.isNotEmpty(
                                            socialAccountList
                                        )
                                    ) {
                                        val componentAndItemPair =
                                            ComponentHelper.prepareListWithHeaderByComponentOrder(
                                                realm,
                                                socialAccountList
                                            )
                                        laneList.addAll(
                                            componentAndItemPair!!.first
                                        )
                                        globalSearchItemList.addAll(
                                            componentAndItemPair.second
                                        )
                                    }
                                    // Regions are matched by name alone, with no componentIds or
                                    // eventId condition.
                                    val regionList =
                                        RealmInteractorImpl.copyArrayListProperties(
                                            realm,
                                            realm.where(Region::class.java)
                                                .contains("name", query, Case.INSENSITIVE)
                                                .findAll()
                                        )
                                    if (ListUtils.isNotEmpty(
                                            regionList
                                        )
                                    ) {
                                        // regions have no component, so they get their own locations track and header
                                        val regionItemList: MutableList<GlobalSearchItem> = ArrayList()
                                        val regionTrackList: MutableList<FilterPopupItem> = ArrayList()
                                        // The lane is a new Track with the locations title and the
                                        // current eventId, and its name doubles as the header
                                        // text. Example: two matching regions add one lane and
                                        // three rows, the header followed by both regions.
                                        val track = Track()
                                        track.setName(ResourceHelper.getString(R.string.locations_title))
                                        track.setEventId(eventId)
                                        regionTrackList.add(track)
                                        regionItemList.add(Header(track.name))
                                        regionItemList.addAll(regionList)
                                        laneList.addAll(
                                            regionTrackList
                                        )
                                        globalSearchItemList.addAll(
                                            regionItemList
                                        )
                                    }
                                    // Emits the lanes and rows collected in this fixed order:
                                    // sessions, announcements, items, social accounts, regions.
                                    emitter.onSuccess(
                                        Pair(
                                            laneList,
                                            globalSearchItemList
                                        )
                                    )
                                }
                        })
                    .flatMap { pair ->
                        getInitialLoadTask().flatMap { globalSearchItemList ->
                            pair.second.addAll(
                                globalSearchItemList
                            )
                            // The same pair goes on, with the attendee rows from
                            // getInitialLoadTask appended in place after all local rows.
                            Single.just(
                                pair
                            )
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : WorkerDisposableSingleObserver<Pair<List<FilterPopupItem>, List<GlobalSearchItem>>>(
                        view,
                        true
                    ) {
                        override fun onStart() {
                            super.onStart()
                            Logger.log(TAG, "onStart() searchGlobal called")
                        }

                        // super.onSuccess runs first, then the query is saved if asked. The view
                        // gets copies of the global lane list and of the rows, and
                        // checkAndFillMore receives the row copy.
                        override fun onSuccess(pairResult: Pair<List<FilterPopupItem>, List<GlobalSearchItem>>) {
                            super.onSuccess(pairResult)
                            Logger.log(
                                TAG,
                                "onSuccess() searchGlobal called with: pairResult = [${pairResult.second.size}]"
                            )
                            if (saveQuery) {
                                saveSearchQuery(query)
                            }
                            view.setFilterLaneList(ArrayList(globalTrackList))
                            checkAndFillMore(ArrayList(pairResult.second))
                        }
                    })
            )
        } else {
            // A query that TextUtilsFrame.isNotEmpty rejects starts no search. The state is still
            // reset above.
            view.onContentState()
        }
    }

    /**
     * Drops the event listener on request, so later event changes no longer rebuild the search
     * environment. Because realmEvent becomes null, the next prepareSearchEnvironment registers
     * the listener again.
     */
    @Subscribe
    @Synchronized
    protected fun handleRemoveChangeListenerEvent(removeChangeListenerEvent: RemoveChangeListenerEvent) {
        Logger.log(
            TAG,
            "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [$removeChangeListenerEvent]"
        )
        removeChangeListener()
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(sessionEvent: UpdateSessionEvent) {
        // A removal event leaves the row as it is. Only updates are passed to the view.
        if (!sessionEvent.isRemoved) {
            view.updateItem(sessionEvent.`object`)
        }
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(sessionListEvent: UpdateSessionListEvent) {
        // A list-wide change reruns the whole search with the current eventId and query. With an
        // empty query that only shows the content state.
        search(eventId, query)
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(updateAnnouncementEvent: UpdateAnnouncementEvent) {
        if (!updateAnnouncementEvent.isRemoved) {
            view.updateItem(updateAnnouncementEvent.`object`)
        }
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(announcementListEvent: UpdateAnnouncementListEvent) {
        search(eventId, query)
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(updateAttendeeEvent: UpdateAttendeeEvent): Boolean {
        // Unlike the session, announcement and list-item handlers, there is no removal check here.
        // Guava's EventBus discards the Boolean returned.
        return view.updateItem(updateAttendeeEvent.`object`)
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(attendeeListEvent: UpdateAttendeeListEvent) {
        search(eventId, query)
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(listItemEvent: UpdateListItemEvent) {
        // Same rule as the session handler: removed objects are not passed to the view.
        if (!listItemEvent.isRemoved) {
            view.updateItem(listItemEvent.`object`)
        }
    }

    @Subscribe
    @Synchronized
    protected fun handleUpdate(itemListEvent: UpdateItemListEvent) {
        search(eventId, query)
    }

    /**
     * Registers at most once while realmEvent is set. Any change to the stored event then
     * schedules updateSearchEnvironment.
     */
    @Synchronized
    private fun addChangeListener(event: Event) {
        if (realmEvent == null) {
            realmEvent = event
            RealmInteractorImpl.addChangeListener(
                event,
                RealmObjectChangeListener<Event> { _, _ -> updateSearchEnvironment() }
            )
        }
    }

    @Synchronized
    private fun removeChangeListener() {
        // realmEvent is reset afterwards so addChangeListener can register again.
        RealmInteractorImpl.removeAllChangeListeners(realmEvent)
        realmEvent = null
    }

    /**
     * Returns the live list that setComponentList refills in place, not a snapshot.
     */
    @Synchronized
    fun getComponentList(): List<Component> {
        return componentList
    }

    @Synchronized
    private fun setComponentList(components: List<Component>) {
        // Clearing and refilling keeps the same list object, so references handed out earlier see
        // the new components.
        componentList.clear()
        componentList.addAll(components)
    }

    /**
     * The parameters shadow the fields of the same names. prepareSearchEnvironment passes those
     * fields in.
     */
    @Synchronized
    private fun setGlobalTrackList(
        componentList: List<Component>,
        sortedTypeList: List<Int>
    ) {
        globalFilterLaneList.clear()
        globalFilterLaneList.addAll(
            ComponentHelper.sortAndGetTrackListForGlobalSearch(componentList, sortedTypeList)
        )
    }

    /**
     * Waits 750 ms on the main thread, then runs prepareSearchEnvironment again with the stored
     * eventId. The task lives in the base list-operations pool, not the search pool.
     */
    private fun updateSearchEnvironment() {
        addListOperationsDisposable(
            Completable.timer(
                750,
                TimeUnit.MILLISECONDS,
                AndroidSchedulers.mainThread()
            )
                .andThen(Completable.fromAction { prepareSearchEnvironment(eventId) })
                .subscribeWith(FrameCompletableObserver())
        )
    }

    /**
     * A null pool, after detachView, makes this a no-op.
     */
    @Synchronized
    private fun addSearchDisposable(disposable: Disposable) {
        compositeDisposableSearch?.add(disposable)
    }

    @Synchronized
    private fun clearSearchDisposable() {
        compositeDisposableSearch?.clear()
    }

    /**
     * joining is the inverse of the session's current joined state, so each call flips it. On
     * success the server's session is posted. A null reminderOption sends a null value.
     */
    override fun updateJoinStatus(
        eventId: Long,
        session: Session,
        reminderOption: ReminderOption?
    ) {
        val joining = !SessionHelper.isJoined(session)
        addDisposable(
            sessionInteractor.updateJoinStatusJsonApi(
                eventId,
                session.componentId,
                session.id,
                joining,
                reminderOption?.value
            ).subscribeWith(object : FrameSingleObserver<Session>() {
                override fun onSuccess(session: Session) {
                    super.onSuccess(session)
                    eventBusManager.post(
                        UpdateSessionEvent(
                            session
                        )
                    )
                }

                override fun onError(e: Throwable) {
                    super.onError(e)

                    // In every error case the local session is posted with isJoining set to false,
                    // before the error-specific handling below.
                    session.isJoining = false
                    eventBusManager.post(
                        UpdateSessionEvent(
                            session
                        )
                    )

                    // The exception's data picks the reaction. Session data posts the server copy
                    // after the local one and shows the join error dialog. ConflictedSessionHolder
                    // data shows the conflict list, and any other data shows the message in a
                    // snackbar.
                    if (e is OnPurposeException) {
                        when (val item = e.getData()) {
                            is Session -> {
                                eventBusManager.post(
                                    UpdateSessionEvent(
                                        item
                                    )
                                )
                                view.showSessionJoinErrorDialog(
                                    e.getTitle(),
                                    e.message ?: ""
                                )
                            }
                            is ConflictedSessionHolder -> {
                                view.showSessionConflictDialog(
                                    e.getTitle(),
                                    e.message ?: "",
                                    item.conflictedSessionList
                                )
                            }
                            else -> {
                                view.showSnackbarError(e.message)
                            }
                        }
                    } else if (OfflineErrorManager.isOfflineError(e)) {
                        // Other errors that are neither on purpose nor offline get only the
                        // session post above.
                        view.showSnackbarError(R.string.error_no_connection)
                    }
                }
            })
        )
    }

    override fun clearSearchHistory() {
        Logger.log(
            TAG,
            "clearSearchHistory() called"
        )
        addDisposable(
            RealmInteractorImpl.continueWithRealmTransaction(
                object : OnAsyncSetter<Realm>() {
                    // Runs inside a Realm transaction. All SearchHistory rows for the current
                    // eventId are deleted with deleteCascade, and nothing is deleted when there
                    // are none.
                    override fun onObjectResult(realm: Realm) {
                        val results =
                            realm.where(SearchHistory::class.java)
                                .equalTo("eventId", eventId)
                                .findAll()
                        if (ListUtils.isNotEmpty(
                                results
                            )
                        ) {
                            RealmInteractorImpl.deleteCascade(realm, results)
                        }
                    }
                })
                .subscribeWith(
                    WorkerDisposableCompletableObserver(
                        view,
                        true
                    )
                )
        )
    }

    override fun openMeWithEdit() {
        // Inside HomeActivity the event is posted at once. Anywhere else, the view goes home
        // first, and the post follows 750 ms later on the main thread.
        if (view.baseActivity is HomeActivity) {
            eventBusManager.post(
                OpenMePageWithEditEvent()
            )
        } else {
            Completable.create { emitter ->
                view.goToHome()
                emitter.onComplete()
            }
                .andThen(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .andThen(Completable.create { emitter ->
                    eventBusManager.post(
                        OpenMePageWithEditEvent()
                    )
                    emitter.onComplete()
                })
                .subscribeWith(
                    WorkerDisposableCompletableObserver(
                        view,
                        true
                    )
                )
        }
    }

    override fun contactAttendee(
        eventId: Long,
        attendeeId: Long,
        body: String?
    ) {
        addDisposable(
            attendeeInteractor.contact(eventId, attendeeId, body)
                .subscribeWith(object : WorkerDisposableCompletableObserver(
                    view,
                    true
                ) {
                    // super.onComplete runs before the success snackbar is shown.
                    override fun onComplete() {
                        super.onComplete()
                        view.showSnackbar(R.string.contact_success_message)
                    }
                })
        )
    }

    override fun findItemForAction(
        item: Attendee,
        eventId: Long,
        openUserDialog: Boolean
    ) {
        Logger.log(
            TAG,
            "findItemForAction() called with: item = [$item], eventId = [$eventId], openUserDialog = [$openUserDialog]"
        )
        // The eventId parameter is only logged. openUserDialog alone picks between the user dialog
        // and the action check.
        if (openUserDialog) {
            view.openUserDialog(item, item.id)
        } else {
            view.checkAction(item)
        }
    }

    override fun findConnectionForDetail(item: Attendee) {
        Logger.log(
            TAG,
            "findConnectionForDetail() called with: item = [$item]"
        )
        // The connection id is converted to Long. An attendee without a connection, or without a
        // connection id, gets the retry snackbar instead.
        val userId = item.connection?.id
        userId?.let {
            view.openConnectionDetail(it.toLong())
        } ?: view.showSnackbarError(R.string.please_try_again)
    }
}
