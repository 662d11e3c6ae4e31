/*
 * Shows an event component's agenda in one content frame that holds a day, month or year fragment,
 * with an All/My switch and, in the day view, a track filter. Switching tabs asks the presenter
 * for the agenda, and the results come back through setupTitle and setupAgenda. setupAgenda stores
 * the calendar items, selected index and tracks, and showCalendarView then builds the fragment
 * that matches calendarViewState. The month and year fragments report choices back through
 * OnAsyncSetter callbacks, which change the state and rebuild. The day fragment is set up only
 * once its CompletableSubject completes.
 */
package com.zalviren.carbon.view.home.pages.events.agenda

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import butterknife.BindView
import com.drarerex.frame.model.Day
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.FilterHelper
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment
import com.zalviren.carbon.view.home.pages.events.calendar.month.AgendaMonthFragment
import com.zalviren.carbon.view.home.pages.events.calendar.year.AgendaYearFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.CompletableSubject
import java.time.YearMonth
import javax.inject.Inject

/**
 * The agenda of a component (type 2): All or My agenda, a day at a time with its date strip and the
 * track filter, or a month or the months.
 */
class AgendaToolbarFragment : BaseToolbarFragment<AgendaToolbarView, AgendaToolbarPresenter>(), AgendaToolbarView {

    @Inject
    internal lateinit var agendaToolbarPresenter: AgendaToolbarPresenter

    @BindView(R.id.msfl_agenda)
    internal lateinit var msflAgenda: MultiStateFrameLayout

    @BindView(R.id.text_agenda_all)
    internal lateinit var textAgendaAll: TextView

    @BindView(R.id.text_agenda_my)
    internal lateinit var textAgendaMy: TextView

    /**
     * Taken from the Builder or, if none was given, from EventLandingFragment's static accessor
     * during injection.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    private var agendaSubComponent: AgendaSubComponent? = null
    private var componentId: Long = -1
    private var timezone: String = ""
    /**
     * Either "AGENDA" or "MY_AGENDA". Any other string selects the All tab but is still passed to
     * the presenter unchanged.
     */
    private var agendaState = "AGENDA"
    /**
     * Non-null only while the day view is shown. The month and year views clear it, which makes
     * showFilterPopup return early.
     */
    private var dayAgendaFragment: DayAgendaFragment? = null
    private var trackList = ArrayList<Track>()
    /**
     * The day last picked or reported. It is preferred over selectedIndex only while
     * calendarItemList still contains it.
     */
    private var currentDay: Day? = null
    /**
     * 0 is the day view, 1 the month view and 2 the year view; any other value also shows the day
     * view.
     */
    private var calendarViewState = 0
    private var eventId: Long = -1
    private var calendarItemList = ArrayList<CalendarItem>()
    /**
     * Index into calendarItemList of the day to open when currentDay is unset or missing from the
     * list; it must be in range.
     */
    private var selectedIndex = 0

    override fun initDagger() {
        super.initDagger()
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent()
        }
        // If neither the Builder nor the static accessor gives a landing subcomponent, the !!
        // throws. A new agenda subcomponent is created on each injection and handed on to the day
        // fragment.
        agendaSubComponent = eventLandingSubComponent!!.createAgendaSubComponent(AgendaModule())
        agendaSubComponent!!.inject(this)
    }

    override fun initLayoutId(): Int = R.layout.fragment_agenda_toolbar

    override fun initPresenter(): AgendaToolbarPresenter = agendaToolbarPresenter

    override fun initBaseView(): AgendaToolbarView = this

    override fun initMultiStateLayout(): MultiStateFrameLayout = msflAgenda

    override fun initToolbarTitle(): String = ResourceHelper.getString(R.string.agenda)

    override fun initToolbarMenuResId(): Int = R.menu.menu_agenda

    override fun initNavigationIconRes(): Int = R.drawable.ic_arrow_back

    override fun onNavigationClick() {
        activityBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textAgendaAll.setOnClickListener { changeAgendaState("AGENDA") }
        textAgendaMy.setOnClickListener { changeAgendaState("MY_AGENDA") }
        changeAgendaState(agendaState)
    }

    private fun changeAgendaState(state: String) {
        agendaState = state
        // Exactly one tab is selected: "MY_AGENDA" selects My, and any other state selects All.
        textAgendaAll.isSelected = state != "MY_AGENDA"
        textAgendaMy.isSelected = state == "MY_AGENDA"
        agendaToolbarPresenter.executeAgenda(componentId, timezone, agendaState)
    }

    override fun setupTitle(title: String?) {
        if (title != null) {
            setToolbarTitle(title)
        }
    }

    override fun setupAgenda(
        eventId: Long,
        calendarItemList: ArrayList<CalendarItem>,
        selectedIndex: Int,
        trackList: ArrayList<Track>
    ) {
        // An empty agenda shows the no-data state and returns before storing anything, so the
        // earlier items and tracks stay in the fields and no view is built.
        if (calendarItemList.isEmpty()) {
            onNoDataState()
            return
        }
        onContentState()
        this.eventId = eventId
        this.calendarItemList = calendarItemList
        this.selectedIndex = selectedIndex
        this.trackList = trackList
        showCalendarView(null)
    }

    /**
     * The day, month or year view of the agenda (calendarViewState 0, 1, 2); the month view opens on the
     * given month, else on the current day's.
     */
    private fun showCalendarView(month: YearMonth?) {
        // Suppose the user was on day D in All and then switches to My, where D has no items.
        // currentDay fails the check, and the day at selectedIndex is used instead.
        val selectedDay = currentDay?.takeIf { day -> calendarItemList.any { it.day == day } }
            ?: calendarItemList[selectedIndex].day
        // The filter item appears only in the day view.
        toolbar.menu.findItem(R.id.action_filter)?.isVisible = calendarViewState == 0
        when (calendarViewState) {
            1 -> {
                dayAgendaFragment = null
                replaceFragment(R.id.frame_agenda_content, AgendaMonthFragment.Builder()
                    .calendarItemList(calendarItemList)
                    .timezone(timezone)
                    .selectedDay(selectedDay)
                    .month(month)
                    .onDaySelected(object : OnAsyncSetter<Day>() {
                        // A day picked in the month view returns to the day view on that day.
                        override fun onObjectResult(input: Day) {
                            currentDay = input
                            calendarViewState = 0
                            showCalendarView(null)
                        }
                    })
                    .build())
                return
            }
            2 -> {
                dayAgendaFragment = null
                replaceFragment(R.id.frame_agenda_content, AgendaYearFragment.Builder()
                    .calendarItemList(calendarItemList)
                    .onMonthSelected(object : OnAsyncSetter<YearMonth>() {
                        // A month picked in the year view opens the month view on that month
                        // rather than on the selected day's month.
                        override fun onObjectResult(input: YearMonth) {
                            calendarViewState = 1
                            showCalendarView(input)
                        }
                    })
                    .build())
                return
            }
        }
        // These locals snapshot the fields, so the deferred setup below uses the values from this
        // call even if setupAgenda replaces the fields before the day fragment is ready.
        val calendarItemList = calendarItemList
        val eventId = eventId
        val trackList = trackList
        // The subject is given to the day fragment. Completable.defer keeps initCalendar and
        // setupViewPager from running until the subject completes, rather than at subscription
        // time.
        val subject = CompletableSubject.create()
        val fragment = DayAgendaFragment.Builder()
            .agendaSubComponent(agendaSubComponent!!)
            .timezone(timezone)
            .componentId(componentId)
            .agendaState(agendaState)
            .completableSubject(subject)
            .build()
        dayAgendaFragment = fragment
        replaceFragment(R.id.frame_agenda_content, fragment)
        addDisposable(subject.andThen(Completable.defer {
            // The index is never -1 here, because selectedDay always comes from this same list.
            fragment.initCalendar(calendarItemList, calendarItemList.indexOfFirst { it.day == selectedDay })
            // Filter changes made inside the day view come back through this callback and update
            // the toolbar icon.
            fragment.setupViewPager(eventId, true, selectedDay, trackList) { updated, tracks ->
                updateFilterImage(updated, tracks)
            }
        }).subscribe())
    }

    fun onCurrentDayChanged(day: Day) {
        Logger.log(TAG, "onCurrentDayChanged() called with: day = [$day]")
        // This only records the day; nothing is rebuilt until the next showCalendarView.
        currentDay = day
    }

    private fun updateFilterImage(updated: Boolean, tracks: ArrayList<Track>) {
        // For example, updated with 3 tracks off gives ic_filter_3, and 12 off gives ic_filter_9.
        // None off, or updated false, gives the plain filter icon.
        val off = tracks.count { it.isNotSelected }
        toolbar.menu.findItem(R.id.action_filter)?.setIcon(
            if (updated && off > 0) ResourceHelper.getDrawableId("ic_filter_" + minOf(off, 9)) else R.drawable.ic_filter
        )
    }

    override fun onCreateOptionsFragmentMenu(menu: Menu) {
        // The filter is made visible each time the menu is created; showCalendarView hides it
        // again for the month and year views.
        menu.findItem(R.id.action_filter)?.isVisible = true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_filter -> showFilterPopup()
            R.id.action_view_day, R.id.action_view_month, R.id.action_view_year -> {
                // For example, the month item gives 1. The state is kept even with no items, so
                // the next setupAgenda opens in the chosen view.
                calendarViewState = when (item.itemId) {
                    R.id.action_view_month -> 1
                    R.id.action_view_year -> 2
                    else -> 0
                }
                if (calendarItemList.isNotEmpty()) {
                    showCalendarView(null)
                }
            }
            else -> return false
        }
        return true
    }

    /**
     * One checkable row per track and one for sessions without a track; each change is kept and applied.
     */
    private fun showFilterPopup() {
        // The popup opens only in the day view and only when there are tracks.
        val dayFragment = dayAgendaFragment ?: return
        if (trackList.isEmpty()) {
            return
        }
        val popupMenu = PopupMenu(requireContext(), toolbar)
        // Item id 0 is the no-track row, and track rows use index + 1, so id 1 maps to
        // trackList[0].
        popupMenu.menu.add(0, 0, 0, R.string.agenda_no_track).setCheckable(true).isChecked = dayFragment.isNoLaneActive
        trackList.forEachIndexed { index, track ->
            popupMenu.menu.add(0, index + 1, index + 1, track.name).setCheckable(true).isChecked = !track.isNotSelected
        }
        popupMenu.setOnMenuItemClickListener { menuItem ->
            var noTrackActive = dayFragment.isNoLaneActive
            if (menuItem.itemId == 0) {
                noTrackActive = !noTrackActive
            } else {
                val track = trackList[menuItem.itemId - 1]
                // The Track in trackList is changed in place, and that same list is then saved and
                // passed to the day fragment.
                track.isNotSelected = !track.isNotSelected
            }
            FilterHelper.saveTrackFilter(componentId, trackList, noTrackActive)
            dayFragment.setNoLaneActive(noTrackActive)
            // Select-all is on only when the no-track row is on and
            // FilterHelper.isSelectAllActiveBetweenTrackList holds for the list.
            dayFragment.setSelectAllActive(noTrackActive && FilterHelper.isSelectAllActiveBetweenTrackList(trackList))
            dayFragment.setActiveTrackList(trackList)
            updateFilterImage(true, trackList)
            true
        }
        popupMenu.show()
    }

    /**
     * The day view stays; a back press closes what is over it, then the agenda.
     */
    override fun onBackPressed(): Boolean =
        if (childFragmentManager.fragments.count { it.id != 0 } <= 1) false else super.onBackPressed()

    /**
     * The component, timezone, tab and view choice survive recreation. Items, tracks and
     * currentDay do not; they come again from the reload in onViewCreated, and the day view starts
     * at selectedIndex.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val holders = super.willSaveVariables()
        holders.add(VariableHolder(componentId) { componentId = it as Long })
        holders.add(VariableHolder(timezone) { timezone = it as String })
        holders.add(VariableHolder(agendaState) { agendaState = it as String })
        holders.add(VariableHolder(calendarViewState) { calendarViewState = it as Int })
        return holders
    }

    class Builder : BaseFragment.CoreBuilder<Builder, AgendaToolbarFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long = -1
        private var timezone: String = ""

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder {
            this.eventLandingSubComponent = eventLandingSubComponent
            return this
        }

        fun componentId(componentId: Long?): Builder {
            // A null id becomes -1 and a null timezone becomes "", matching the fragment's own
            // defaults.
            this.componentId = componentId ?: -1
            return this
        }

        fun timezone(timezone: String?): Builder {
            this.timezone = timezone ?: ""
            return this
        }

        override fun initClass(): Class<AgendaToolbarFragment> = AgendaToolbarFragment::class.java

        /**
         * The landing subcomponent is set straight on the fragment and is not saved, so after
         * recreation initDagger gets it from EventLandingFragment instead.
         */
        override fun build(): AgendaToolbarFragment {
            val fragment = super.build()
            fragment.eventLandingSubComponent = eventLandingSubComponent
            fragment.componentId = componentId
            fragment.timezone = timezone
            return fragment
        }
    }
}
