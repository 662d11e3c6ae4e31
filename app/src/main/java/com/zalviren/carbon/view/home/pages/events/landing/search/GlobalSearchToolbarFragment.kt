/*
 * Runs a search screen for one event. Text submitted in the SearchView goes to the presenter, and
 * results come back through fillItemList, which hides the embedded search-history fragment and
 * shows or hides the filter icon. A tapped row is routed by its searchItemType to a detail
 * fragment, a dialog or a presenter call. The filter icon starts a round trip: the lanes go to the
 * presenter, showFilterWindow builds a popup over a second adapter, and Done copies the popup's
 * choices back into the main adapter through setTrackList. eventId and timezone come from the
 * Builder and are kept across recreation by willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent
import com.zalviren.carbon.model.base.GlobalSearchItem
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.enums.ReminderOption
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.helper.FilterHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.helper.ReminderHelper
import com.zalviren.carbon.provider.helper.SessionHelper
import com.zalviren.carbon.provider.manager.dialog.CarbonDialogManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.widget.FilterPopupWindow
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.landing.search.adapter.GlobalSearchAdapter
import com.zalviren.carbon.view.home.pages.events.landing.search.history.GlobalSearchHistoryFragment
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.builder.AlertDialogBuilder
import com.drarerex.frame.provider.helper.BreadcrumbHelper
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.PopUpMenuHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

/**
 * Serves as both the fragment and the view handed to its presenter (initBaseView returns this), so
 * presenter callbacks such as showFilterWindow, openMapDetail and checkAction run on this
 * instance.
 */
class GlobalSearchToolbarFragment : BasePaginatedListFragment<GlobalSearchItem, RecyclerView, GlobalSearchAdapter, GlobalSearchToolbarView, GlobalSearchToolbarPresenter>(), GlobalSearchToolbarView {

    /**
     * Set by initDagger, and initPresenter returns this same instance, so injection has to happen
     * before the base class asks for the presenter.
     */
    @Inject
    internal lateinit var presenterGlobalSearch: GlobalSearchToolbarPresenter

    /**
     * Used when opening Item results and announcements.
     */
    @Inject
    internal lateinit var openUriProvider: OpenUriProvider

    /**
     * Shared with every adapter built here and used for the click, view and announcement tracking
     * calls.
     */
    @Inject
    internal lateinit var telemetry: CarbonTelemetryListener

    @BindView(R.id.text_title)
    internal lateinit var textTitle: TextView

    @BindView(R.id.image_filter)
    internal lateinit var imageFilter: ImageView

    @BindView(R.id.view_options_anchor)
    internal lateinit var viewOptionsAnchor: View

    @BindView(R.id.view_popup_anchor)
    internal lateinit var viewPopupAnchor: View

    @BindView(R.id.search_view)
    internal lateinit var searchView: SearchView

    @BindView(R.id.recycler_global_search_list)
    internal lateinit var recyclerGlobalSearchList: RecyclerView

    @BindView(R.id.multi_state_frame_layout)
    internal lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.multi_state_frame_layout_global)
    internal lateinit var multiStateFrameLayoutGlobal: MultiStateFrameLayout

    @BindView(R.id.frame_search_history)
    internal lateinit var frameSearchHistory: FrameLayout

    /**
     * Reassigned on each showFilterWindow call; the popup's check listeners and filterList read
     * this field, so they always refer to the latest popup.
     */
    private lateinit var filterPopupWindow: FilterPopupWindow
    /**
     * Remembered selection state per lane. setTrackList writes to it when Done is pressed and
     * reads it back when the presenter supplies a fresh lane list, so earlier choices survive.
     * Lanes are matched with ==.
     */
    private val lastFilterLaneList: ArrayList<FilterLane> = ArrayList()
    /**
     * Stays -1 unless the Builder or a restored VariableHolder sets it. It is passed to every
     * presenter call and detail fragment that takes an event id.
     */
    private var eventId: Long = -1L
    private var globalSearchSubComponent: GlobalSearchSubComponent? = null
    /**
     * The adapter gets the value held when initRecyclerAdapter runs, so later setTimezone calls
     * change only this field and the fragments and dialogs opened afterwards.
     */
    private var timezone: String? = null

    /**
     * The subcomponent is built once and cached. EventLandingFragment.getEventLandingSubComponent()
     * must already exist when initDagger runs.
     */
    private fun getGlobalSearchSubComponent(): GlobalSearchSubComponent =
        globalSearchSubComponent ?: EventLandingFragment.getEventLandingSubComponent()
            .createGlobalSearchSubComponent(GlobalSearchModule())
            .also { globalSearchSubComponent = it }

    override fun initDagger() {
        super.initDagger()
        getGlobalSearchSubComponent().inject(this)
    }

    override fun initBackStackCountLimitOnBackPress(): Int = 1

    /**
     * The lane list, query and counts are not given here; they are set later through the adapter's
     * properties by search, setTrackList and setTotalItemCount.
     */
    override fun initRecyclerAdapter(): GlobalSearchAdapter =
        GlobalSearchAdapter(timezone, itemClickListener, addClickListener, telemetry)

    override fun initPresenter(): GlobalSearchToolbarPresenter = presenterGlobalSearch

    override fun initBaseView(): GlobalSearchToolbarView = this

    override fun initLayoutId(): Int = R.layout.fragment_search_global

    /**
     * Synchronized with the other list and filter methods. After the base update, removing the
     * last item-type row switches to the no-data state. For example, removing the only remaining
     * row leaves itemCountAsItemType at 0, so onNoDataState runs.
     */
    @Synchronized
    override fun updateItem(globalSearchItem: Any?, isRemoved: Boolean): Boolean =
        super.updateItem(globalSearchItem, isRemoved).also { updated ->
            if (updated && isRemoved && listadapter.itemCountAsItemType < 1) onNoDataState()
        }

    override fun initRecyclerView(): RecyclerView = recyclerGlobalSearchList

    /**
     * This inner layout is the one the base list logic drives. The outer
     * multiStateFrameLayoutGlobal is driven only by the state overrides below.
     */
    override fun initMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayout.setNoDataIcon(-1)
        multiStateFrameLayout.setNoDataText(ResourceHelper.getString(R.string.search_global_no_data))
        return multiStateFrameLayout
    }

    // view states of the global layout: 0 content, 2 loading, 3 loading more
    override fun onContentState() {
        // Only the content state is passed to the base class as well. The loading and load-more
        // overrides skip super and change only the outer layout.
        super.onContentState()
        setMultiStateFrameLayoutStateGlobal(MultiStateFrameLayout.STATE_CONTENT)
    }

    override fun onLoadState() = setMultiStateFrameLayoutStateGlobal(MultiStateFrameLayout.STATE_LOADING)

    override fun onLoadMoreState() = setMultiStateFrameLayoutStateGlobal(MultiStateFrameLayout.STATE_LOADING_MORE)

    private fun setMultiStateFrameLayoutStateGlobal(viewState: Int) {
        Logger.log(TAG, "setMultiStateFrameLayoutStateGlobal() called with: viewState = [$viewState]")
        multiStateFrameLayoutGlobal.setViewState(viewState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order is: prepare the presenter for this event, attach the query listener, embed the
        // history list, then start in the content state.
        presenterGlobalSearch.prepareSearchEnvironment(eventId)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning true marks the submit as handled. search(query) goes through the
                // overload that saves the query.
                KeyboardUtils.hideKeyboard(baseActivity)
                search(query)
                return true
            }

            // History is only shown here, when TextUtilsFrame.isNotEmpty rejects the text. Returning false
            // leaves the change to SearchView's default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                if (!TextUtilsFrame.isNotEmpty(newText)) updateSearchHistoryVisibility(newText)
                return false
            }
        })
        // The history stays visible until the first fillItemList hides it.
        openSearchHistory()
        onContentState()
    }

    override fun postCreateView(rootView: View): View {
        val actualView = super.postCreateView(rootView)
        // The title is set on the view after super.postCreateView has returned it.
        textTitle.text = ResourceHelper.getString(R.string.search_title)
        return actualView
    }

    override fun onDestroyView() {
        // The keyboard is hidden before the base class tears the view down.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    @OnClick(R.id.image_back)
    fun onImageBackClick() {
        Logger.log(TAG, "onImageBackClick() called")
        activityBackPress()
    }

    @OnClick(R.id.image_filter)
    @Synchronized
    fun onImageFilterClick() {
        KeyboardUtils.hideKeyboard(baseActivity)
        // the popup edits copies of the lanes: Cancel leaves the visible ones, Done copies its choice onto them
        val inputFilterLaneList = ArrayList(listadapter.laneList.map(::FilterLane))
        presenterGlobalSearch.executeFetchingFilterPopUpProperties(inputFilterLaneList)
    }

    @OnClick(R.id.image_options)
    fun onImageOptionsClick() {
        Logger.log(TAG, "onImageOptionsClick() called")
        // The menu callback returns true only for the clear action, which asks the presenter to
        // clear the stored history. Any other item returns false and is left unhandled here.
        PopUpMenuHelper.show(viewOptionsAnchor, R.menu.menu_clear_search_history) { item ->
            if (item.itemId == R.id.action_clear) {
                presenterGlobalSearch.clearSearchHistory()
                return@show true
            }
            return@show false
        }
    }

    private fun openSearchHistory() {
        // Embedded without animation for this event. A tapped history entry calls setQuery(query,
        // true); the true submits the query, so it goes through onQueryTextSubmit and is searched
        // and saved again.
        replaceFragment(R.id.frame_search_history, GlobalSearchHistoryFragment.Builder()
            .isInsider(true)
            .isAnimationActive(false)
            .eventId(eventId)
            .itemClickListener(object : BaseRecyclerAdapter.ItemClickListener<SearchHistory> {
                override fun onItemClicked(searchHistory: SearchHistory) {
                    searchView.setQuery(searchHistory.query, true)
                }
            })
            .build())
    }

    /**
     * The single-argument search always saves the query.
     */
    @Synchronized
    private fun search(query: String) {
        search(query, true)
    }

    @Synchronized
    private fun search(query: String, saveQuery: Boolean) {
        Logger.log(TAG, "search() called with: query = [$query], saveQuery = [$saveQuery]")
        presenterGlobalSearch.search(eventId, query, saveQuery)
        listadapter.query = query
        updateSearchHistoryVisibility(query)
    }

    @Synchronized
    private fun updateSearchHistoryVisibility(query: String) {
        if (!TextUtilsFrame.isNotEmpty(query)) {
            frameSearchHistory.setVisibility(View.VISIBLE)
            imageFilter.setVisibility(View.GONE)
        }
    }

    /**
     * The total is kept on the adapter as attendeeItemCount whenever an adapter exists.
     * getAttendeeCount narrows it with toInt.
     */
    override fun getTotalItemCount(): Long =
        if (listadapter != null) listadapter.attendeeItemCount else super.getTotalItemCount()

    /**
     * The base class records the total first, then the adapter's copy is updated to match.
     */
    override fun setTotalItemCount(totalItemCount: Long) {
        super.setTotalItemCount(totalItemCount)
        if (listadapter != null) listadapter.attendeeItemCount = totalItemCount
    }

    /**
     * Returns a new list, so callers can change it without touching the adapter's whole item list.
     */
    override fun getWholeItemList(): ArrayList<GlobalSearchItem> =
        ArrayList(listadapter.wholeItemList)

    @Synchronized
    override fun fillItemList(baseItemList: ArrayList<*>?) {
        // Results replace the history view. The filter icon follows ListUtils.isNotEmpty on the incoming
        // list.
        frameSearchHistory.setVisibility(View.GONE)
        imageFilter.setVisibility(if (ListUtils.isNotEmpty(baseItemList)) View.VISIBLE else View.GONE)
        // The base class adds the items after both visibility changes are made.
        super.fillItemList(baseItemList)
    }

    // search item types: 1 session, 2 announcement, 3 attendee, 4 item, 5 social account, 6 region
    private val itemClickListener: BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> =
        object : BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> {
            // Before routing, the keyboard is closed and the current query is saved. Each branch
            // checks both the type code and the Kotlin type, so an item whose code and class
            // disagree is ignored. A social account result opens the URL that AccountHelper builds
            // from its typeId and detail.
            override fun onItemClicked(globalSearchItem: GlobalSearchItem) {
                Logger.log(TAG, "onItemClicked() called with: item = [$globalSearchItem]")
                KeyboardUtils.hideKeyboard(baseActivity)
                presenterGlobalSearch.saveSearchQuery(listadapter.query)
                if (globalSearchItem.searchItemType == 1 && globalSearchItem is Session) {
                    telemetry.trackSessionClick(globalSearchItem)
                    // The session is passed on directly, together with this fragment's timezone
                    // and eventId.
                    addFragmentToParent(parentBaseContainerId, AgendaDetailToolbarFragment.Builder().session(globalSearchItem)
                        .timezone(timezone)
                        .eventId(eventId)
                        .build())
                } else if (globalSearchItem.searchItemType == 2 && globalSearchItem is Announcement) executeAnnouncementOpening(globalSearchItem) else if (globalSearchItem.searchItemType == 3 && globalSearchItem is Attendee) {
                    // A friend goes to a connection lookup. Any other attendee goes to
                    // findItemForAction with true, the same call the add button makes.
                    telemetry.trackAttendeeClick(eventId, globalSearchItem.id)
                    if (globalSearchItem.isFriend) {
                        presenterGlobalSearch.findConnectionForDetail(globalSearchItem)
                    } else {
                        presenterGlobalSearch.findItemForAction(globalSearchItem, eventId, true)
                    }
                } else if (globalSearchItem.searchItemType == 4 && globalSearchItem is Item) {
                    telemetry.trackItemClick(globalSearchItem)
                    // openItem is given two callbacks. The first opens a
                    // CustomDetailToolbarFragment for the resulting Item, and the second only
                    // records an item view.
                    ListItemHelper.openItem(baseActivity, openUriProvider, globalSearchItem, object : OnAsyncSetter<Item>() {
                        override fun onObjectResult(input: Item) {
                            addFragmentToParent(parentBaseContainerId, CustomDetailToolbarFragment.Builder().item(input).timezone(timezone).eventId(eventId).build())
                        }
                    }, object : OnAsyncSetter<Item>() {
                        override fun onObjectResult(input: Item) {
                            telemetry.trackItemView(input)
                        }
                    })
                } else if (globalSearchItem.searchItemType == 5 && globalSearchItem is SocialAccount) OpenUriProvider.openUrl(baseActivity, AccountHelper.getListItemOpenUrl(globalSearchItem.typeId, globalSearchItem.detail, true)) else if (globalSearchItem.searchItemType == 6 && globalSearchItem is Region) {
                    // A region with maps asks the presenter for map detail. A region with an empty
                    // map list opens the region detail screen directly.
                    if (ListUtils.isNotEmpty(globalSearchItem.getMapList())) presenterGlobalSearch.fetchMapDetail(eventId, globalSearchItem) else openRegionDetail(globalSearchItem)
                }
            }
        }

    override fun openUserDialog(attendeeItem: Attendee, attendeeId: Long) {
        // A profile tap inside this dialog runs findItemForAction with false, while a tap on an
        // attendee row passes true.
        ProfileDialogFragment.Builder()
            .profile(attendeeItem.profile)
            .attendeeId(attendeeId)
            .eventId(eventId)
            .itemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Profile> {
                override fun onItemClicked(profile: Profile) {
                    Logger.log(TAG, "onItemClicked() called with: profile = [$profile]")
                    presenterGlobalSearch.findItemForAction(attendeeItem, eventId, false)
                }
            }).show()
    }

    private val addClickListener: BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> =
        object : BaseRecyclerAdapter.ItemClickListener<GlobalSearchItem> {
            // This is the handler for the add button on a row. Only sessions and attendees react;
            // every other type is ignored.
            override fun onItemClicked(globalSearchItem: GlobalSearchItem) {
                Logger.log(TAG, "onItemAddClicked() called with: item = [$globalSearchItem]")
                KeyboardUtils.hideKeyboard(baseActivity)
                if (globalSearchItem.searchItemType == 1 && globalSearchItem is Session) {
                    // When SessionHelper asks for a reminder, the options depend on the session's
                    // startTime, and joining waits for the user's choice. Otherwise the session is
                    // joined at once with no reminder.
                    if (SessionHelper.shouldShowReminderDialog(globalSearchItem)) {
                        val sessionReminderList = ReminderHelper.getReminderOptions(globalSearchItem.startTime)
                        ReminderHelper.showReminderDialog(sessionReminderList, null, object : SessionReminderDialogFragment.ReminderSelectionListener {
                            override fun onReminderSelect(reminderOption: ReminderOption) {
                                updateJoinStatus(globalSearchItem, reminderOption)
                            }
                        })
                    } else {
                        updateJoinStatus(globalSearchItem, null)
                    }
                } else if (globalSearchItem.searchItemType == 3 && globalSearchItem is Attendee) presenterGlobalSearch.findItemForAction(globalSearchItem, eventId, true)
            }
        }

    @Synchronized
    private fun filterList(inputSearchAdapter: GlobalSearchAdapter) {
        inputSearchAdapter.filter.filter("") { count: Int ->
            try {
                val activeFilteredItemCount = getActiveFilteredItemCount(inputSearchAdapter.laneList)
                Logger.log(TAG, "onFilterComplete() called with: count = [$count], size = [$activeFilteredItemCount]")
                if (filterPopupWindow.isShowing) filterPopupWindow.setItemCount(activeFilteredItemCount)
            } catch (e: Exception) {
                BreadcrumbHelper.logException(TAG, "onFilterComplete: ", e)
            }
        }
    }

    @Synchronized
    private fun getActiveFilteredItemCount(inputFilterLaneList: List<FilterLane>): Int {
        var activeFilteredItemCount = 0
        val innerFilterLaneList = ArrayList(inputFilterLaneList)
        for (filterLane in innerFilterLaneList) {
            if (!filterLane.isNotSelected) activeFilteredItemCount += filterLane.count
        }
        return activeFilteredItemCount
    }

    /**
     * The icon name comes from the number of unselected lanes. For example, 4 gives ic_filter_4
     * and 12 gives ic_filter_9_plus. If the drawable lookup or assignment throws, ic_filter_0 is
     * shown.
     */
    private fun updateFilterImage(inputFilterLaneList: ArrayList<FilterLane>) {
        try {
            var filteredFeatureCount = 0
            for (filterLane in inputFilterLaneList) {
                if (filterLane.isNotSelected) {
                    filteredFeatureCount++
                }
            }
            val id = if (filteredFeatureCount > 9) {
                "ic_filter_" + "9_plus"
            } else {
                "ic_filter_$filteredFeatureCount"
            }
            imageFilter.setImageResource(ResourceHelper.getDrawableId(id))
        } catch (e: Exception) {
            BreadcrumbHelper.logException(TAG, "updateFilterImage: ", e)
            imageFilter.setImageResource(R.drawable.ic_filter_0)
        }
    }

    /**
     * With remember true, states are copied from lastFilterLaneList onto the incoming lanes; for
     * example, a remembered unselected lane A makes a fresh lane A unselected. With remember
     * false, the incoming lanes are merged into lastFilterLaneList and their states copied onto
     * it. Both paths then set the main adapter's lanes and refresh the icon.
     */
    private fun setTrackList(inputFilterLaneList: ArrayList<FilterLane>, remember: Boolean) {
        if (remember) {
            // Nothing is restored when either list is empty, so on the first load the lanes keep
            // the state they arrived with.
            if (ListUtils.isNotEmpty(inputFilterLaneList) && ListUtils.isNotEmpty(lastFilterLaneList)) {
                for (rememberFilterLane in inputFilterLaneList) {
                    for (lastFilterLane in lastFilterLaneList) {
                        if (lastFilterLane == rememberFilterLane) {
                            rememberFilterLane.isNotSelected = lastFilterLane.isNotSelected
                            break
                        }
                    }
                }
            }
        } else if (ListUtils.isNotEmpty(inputFilterLaneList)) {
            // The lanes are appended without clearing first, and only then is ListUtils.removeDuplicates applied.
            lastFilterLaneList.addAll(ListUtils.copy(inputFilterLaneList))
            ListUtils.removeDuplicates(lastFilterLaneList)
            // Each remembered lane takes the state of its equal incoming lane, so after duplicate
            // removal the state from the latest Done wins.
            if (ListUtils.isNotEmpty(lastFilterLaneList)) {
                for (lastFilterLane in lastFilterLaneList) {
                    for (rememberFilterLane in inputFilterLaneList) {
                        if (rememberFilterLane == lastFilterLane) {
                            lastFilterLane.isNotSelected = rememberFilterLane.isNotSelected
                            break
                        }
                    }
                }
            }
        }

        // The cast requires the adapter to implement LaneFilterAdapterCallback. FilterHelper gets
        // the lanes before they are assigned to the adapter.
        FilterHelper.initSelectAllActivation(inputFilterLaneList, listadapter as LaneFilterAdapterCallback)
        listadapter.laneList = inputFilterLaneList
        updateFilterImage(inputFilterLaneList)
    }

    @Synchronized
    override fun showFilterWindow(filterLaneList: ArrayList<FilterLane>, attendeeComponentId: Long) {
        addDisposable(Single.create<GlobalSearchAdapter> { emitter: SingleEmitter<GlobalSearchAdapter> ->
            val srcFilterLaneList = ListUtils.copy(listadapter.laneList)
            val isLaneAvailable = listadapter.isLaneAvailable
            val isNoLaneActive = listadapter.isNoLaneActive
            val isSelectAllActive = listadapter.isSelectAllActive
            val wholeItemList = ArrayList(listadapter.wholeItemList)
            // attendees and items of type -1 are not counted per lane
            for (innerGlobalSearchItem in wholeItemList) {
                // Counts are added to the lanes passed in, on top of whatever count they arrive
                // with. For example, two sessions with componentId 7 raise the lane with
                // componentId 7 by 2.
                if (innerGlobalSearchItem.searchItemType == -1 || innerGlobalSearchItem.searchItemType == 3) continue
                for (filterLane in filterLaneList) {
                    if (innerGlobalSearchItem.componentId == filterLane.componentId) {
                        filterLane.count = filterLane.count + 1
                    }
                }
            }
            // The popup's adapter gets copied lanes, while the check list and FilterHelper work on
            // filterLaneList itself.
            val filterLaneListFilterWindow = ListUtils.copy(filterLaneList)
            // A second adapter with no click listeners, loaded with the same items and flags as
            // the main one, so the popup can count matches without filtering the visible list.
            val innerSearchAdapter = GlobalSearchAdapter(timezone, null, null, telemetry)
            innerSearchAdapter.isLaneAvailable = isLaneAvailable
            innerSearchAdapter.isSelectAllActive = isSelectAllActive
            innerSearchAdapter.isNoLaneActive = isNoLaneActive
            innerSearchAdapter.laneList = filterLaneListFilterWindow
            innerSearchAdapter.swapItems(wholeItemList)
            filterPopupWindow = FilterPopupWindow(FilterPopupWindow.Builder()
                .context(baseActivity)
                .title(ResourceHelper.getString(R.string.items))
                .count(getActiveFilteredItemCount(filterLaneListFilterWindow))
                .addInnerFilterList(FilterPopupWindow.InnerFilterListHolder(
                    ArrayList(filterLaneList),
                    ResourceHelper.getString(R.string.features),
                    { innerFilterListHolder, item, position, status ->
                        Logger.log(TAG, "onCheckStatusChanged() called with: innerFilterListHolder = [$innerFilterListHolder], item = [$item], position = [$position], status = [$status]")
                        // Each checkbox change updates the lanes through FilterHelper and then
                        // filters the popup's adapter again, which refreshes the popup's count.
                        FilterHelper.onCheckStatusChanged(innerFilterListHolder, item, position, status, innerSearchAdapter, filterLaneList, filterPopupWindow)
                        filterList(innerSearchAdapter)
                    }, { innerFilterListHolder ->
                        Logger.log(TAG, "onSelectAllToggleClicked() called with: innerFilterListHolder = [$innerFilterListHolder]")
                        // The select-all toggle follows the same path as a single checkbox change.
                        FilterHelper.checkSelectAll(innerFilterListHolder, filterLaneList, innerSearchAdapter, filterPopupWindow)
                        filterList(innerSearchAdapter)
                    })
                )
                .doneClickListener(View.OnClickListener { v: View ->
                    Logger.log(TAG, "onClick() done called with: v = [$v]")
                    // Each snapshot lane takes the state of the equal lane in the popup's adapter.
                    // A lane missing there becomes unselected. For example, with a snapshot of A
                    // and B and popup lanes containing only a selected A, A ends up selected and B
                    // unselected.
                    val innerFilterLaneList = ArrayList(innerSearchAdapter.laneList)
                    for (srcFilterLane in srcFilterLaneList) {
                        if (innerFilterLaneList.contains(srcFilterLane)) {
                            for (filterLane in innerFilterLaneList) {
                                if (filterLane == srcFilterLane) {
                                    srcFilterLane.isNotSelected = filterLane.isNotSelected
                                    break
                                }
                            }
                        } else srcFilterLane.isNotSelected = true
                    }

                    // Passing false stores the choice in lastFilterLaneList and sets the main
                    // adapter's lanes.
                    setTrackList(ArrayList(srcFilterLaneList), false)

                    // The visible list is filtered again and scrolled to the top, and the
                    // load-more flag is cleared with false.
                    filterList(listadapter)
                    scrollToTop()
                    presenterGlobalSearch.setLoadMoreFinished(false)
                })
                .cancelClickListener(View.OnClickListener { v: View ->
                    Logger.log(TAG, "onClick() cancel called with: v = [$v]")
                })
                .build())
            emitter.onSuccess(innerSearchAdapter)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : WorkerDisposableSingleObserver<GlobalSearchAdapter>(this, true) {
                override fun onSuccess(innerSearchAdapter: GlobalSearchAdapter) {
                    // On the main thread, the popup's count is filled first, its tag drawable is
                    // hidden, and it is shown under the anchor 150 ms later.
                    super.onSuccess(innerSearchAdapter)
                    filterList(innerSearchAdapter)
                    filterPopupWindow.setTagDrawableVisible(false)
                    viewPopupAnchor.postDelayed(Runnable { filterPopupWindow.showAsDropDown(viewPopupAnchor) }, 150L)
                }
            }))
    }

    override fun openMapDetail(componentId: Long, region: Region, map: Map, eventId: Long, timezone: String?) {
        // This method uses its eventId and timezone parameters, which shadow the fields of the
        // same names.
        addFragmentToParent(parentBaseContainerId, MapDetailToolbarFragment.Builder()
            .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
            .componentId(componentId)
            .eventId(eventId)
            .timezone(timezone)
            .selectedMapId(map.id)
            .selectedRegionId(region.id)
            .build())
    }

    private fun openRegionDetail(region: Region) {
        // Used for regions whose map list is empty.
        addFragmentToParent(parentBaseContainerId, RegionDetailToolbarFragment.Builder()
            .eventId(eventId)
            .timezone(timezone)
            .region(region)
            .build())
    }

    override fun openConnectionDetail(connectionId: Long) {
        // The container id is passed on to the connection detail fragment.
        addFragmentToParent(parentBaseContainerId, ConnectionDetailToolbarFragment.Builder()
            .parentBaseContainerId(parentBaseContainerId)
            .connectionId(connectionId)
            .timezone(timezone)
            .build())
    }

    /**
     * Returns a copy, so callers cannot change the adapter's lane list through it.
     */
    override fun getFilterLaneList(): ArrayList<FilterLane> = ListUtils.copy(listadapter.laneList)

    override fun goToHome() {
        // Restarts HomeActivity with clearTask set.
        HomeActivity.Builder().clearTask(true).start(baseActivity)
    }

    @Synchronized
    private fun executeAnnouncementOpening(announcement: Announcement) {
        // OpenUrlItemHelper picks one of the two callbacks, and either one adds the fragment it
        // builds. The announcement click is tracked only when the Completable completes.
        addDisposable(OpenUrlItemHelper.openInternalLinkItem(baseActivity, openUriProvider, announcement, object : OnAsyncSetter<CustomDetailToolbarFragment>() {
            override fun onObjectResult(input: CustomDetailToolbarFragment) {
                addFragmentToParent(parentBaseContainerId, input)
            }
        }, object : OnAsyncSetter<AgendaDetailToolbarFragment>() {
            override fun onObjectResult(input: AgendaDetailToolbarFragment) {
                addFragmentToParent(parentBaseContainerId, input)
            }
        })
            .subscribeWith(object : WorkerDisposableCompletableObserver(this, true) {
                override fun onComplete() {
                    super.onComplete()
                    telemetry.trackAnnouncementClick(announcement)
                }
            }))
    }

    private fun showAttendeeContactDialog(attendee: Attendee, profile: Profile) {
        (dialogManager as CarbonDialogManager).showContactAttendeeDialog(profile.firstName) { input: String? ->
            Logger.log(TAG, "OnEditTextInputPost() called with: input = [$input]")
            // Contact is sent only when TextUtilsFrame.isNotEmpty accepts the input. Otherwise an error
            // snackbar is shown and nothing is sent.
            if (TextUtilsFrame.isNotEmpty(input)) presenterGlobalSearch.contactAttendee(eventId, attendee.id, input) else {
                showSnackbarError(R.string.contact_no_input_error)
            }
        }
    }

    /**
     * The row is marked as joining and refreshed before the presenter call. If marking or
     * refreshing throws, the error is logged and the presenter is still asked to update the join
     * status.
     */
    fun updateJoinStatus(session: Session, reminderOption: ReminderOption?) {
        try {
            session.setJoining(true)
            val innerSearchAdapter = listadapter
            if (innerSearchAdapter != null) {
                val editedItemIndex = ListUtils.indexOf(innerSearchAdapter.itemList, session)
                // -1 from ListUtils.indexOf is treated as not present, so no row is refreshed.
                if (editedItemIndex != -1) innerSearchAdapter.postNotifyItemChanged(editedItemIndex)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "onItemClicked: ", e)
        }
        presenterGlobalSearch.updateJoinStatus(eventId, session, reminderOption)
    }

    override fun showSessionJoinErrorDialog(title: String, message: String) {
        dialogManager.showDialog(AlertDialogBuilder()
            .setTitle(if (!TextUtilsFrame.isNotEmpty(title)) ResourceHelper.getString(R.string.session_join_error) else title)
            .setMessage(message)
            .setButtonText(R.string.ok)
            .setOnClickListener { dialog: DialogInterface?, which: Int ->
                Logger.log(TAG, "onClick() called with: dialog = [$dialog], which = [$which]")
            })
    }

    /**
     * The checks run in order. Own profile opens edit; an inactive attendee gets the contact
     * dialog; a friend, or a pending request the user sent, is removed; anyone else is added. For
     * example, an inactive friend gets the contact dialog, not removal.
     */
    override fun checkAction(attendeeItem: Attendee) {
        Logger.log(TAG, "checkAction() called with: attendee = [$attendeeItem]")
        KeyboardUtils.hideKeyboard(baseActivity)
        val profile = attendeeItem.profile
        if (profile.isMyself) presenterGlobalSearch.openMeWithEdit() else if (!attendeeItem.isActive) showAttendeeContactDialog(attendeeItem, profile) else if (attendeeItem.isFriend) presenterGlobalSearch.removeConnection(profile.userId) else if (attendeeItem.isPending && attendeeItem.isSourceMyself) presenterGlobalSearch.removeConnection(profile.userId) else presenterGlobalSearch.addConnection(profile.userId)
    }

    /**
     * Adds eventId and timezone to the base class's saved variables; each setter writes its value
     * back into the field on restore.
     */
    override fun willSaveVariables(): List<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        variableHolderList.add(VariableHolder(eventId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        variableHolderList.add(VariableHolder(timezone, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                timezone = input as String
            }
        }))
        return variableHolderList
    }

    override fun setTimezone(timezone: String?) {
        this.timezone = timezone
    }

    /**
     * Converts the Long total with toInt.
     */
    override fun getAttendeeCount(): Int = getTotalItemCount().toInt()

    override fun setAttendeeCount(count: Int) = setTotalItemCount(count.toLong())

    override fun setFilterLaneList(inputFilterLaneList: ArrayList<FilterLane>) {
        // Lanes from the presenter take the remember path, so states stored by an earlier Done are
        // applied to them.
        setTrackList(inputFilterLaneList, true)
    }

    override fun showSessionConflictDialog(title: String, description: String, conflictedSessions: ArrayList<ConflictedSession>) {
        // The conflict dialog needs a timezone. Without one, only a retry snackbar is shown.
        if (timezone != null) {
            SessionConflictDialogFragment.Builder()
                .setTitle(title)
                .setDescription(description)
                .setSessionList(conflictedSessions)
                .setTimezone(timezone!!)
                .show()
        } else {
            showSnackbarError(R.string.please_try_again)
        }
    }

    /**
     * build() copies eventId and timezone onto the fragment that super.build() returns. Without
     * eventId(...), the fragment keeps -1.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, GlobalSearchToolbarFragment>() {
        private var eventId = -1L
        private var timezone: String? = null
        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        override fun initClass(): Class<GlobalSearchToolbarFragment> = GlobalSearchToolbarFragment::class.java

        fun timezone(timezone: String?): Builder {
            this.timezone = timezone
            return this
        }

        override fun build(): GlobalSearchToolbarFragment {
            val fragment = super.build()
            fragment.eventId = eventId
            fragment.timezone = timezone
            return fragment
        }
    }
}
