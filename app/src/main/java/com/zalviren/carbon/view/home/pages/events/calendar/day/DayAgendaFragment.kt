/*
 * Shows one day of an event agenda: a horizontal date strip, with a nested agenda list fragment
 * below it that is either the full list or the personal list depending on agendaState. The Builder
 * copies the dependency component, timezone, component id, agenda mode and an optional completion
 * subject onto the fragment. onViewCreated completes that subject. setupViewPager returns a
 * Completable that, when subscribed, works out the track filter flags, reports them through a
 * callback, and then builds and places the matching list fragment. Clicks on the date strip flow
 * through changeCurrentDay to the list and the presenter, while the lane getters and setters
 * forward to whichever list fragment is active.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import android.os.Bundle
import android.view.View

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.FilterHelper
import com.zalviren.carbon.provider.widget.HorizontalDateView
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragment

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.CompletableSubject

import java.util.ArrayList

import javax.inject.Inject

class DayAgendaFragment :
    BaseFragment<DayAgendaFragmentView, DayAgendaFragmentPresenter>(),
    DayAgendaFragmentView {

    /**
     * Only the field matching agendaState is ever filled, by setupViewPager, so in a given mode
     * the other one stays null.
     */
    private var agendaListFragment: AgendaListFragment? = null

    private var myAgendaListFragment: MyAgendaListFragment? = null
    /**
     * Last day accepted by setCurrentDay. It starts null, so the first call with any day always
     * passes the equality check.
     */
    private var currentDay: Day? = null
    /**
     * Filled by the Builder when one was supplied, otherwise created lazily by
     * getAgendaSubComponent.
     */
    private var agendaSubComponent: AgendaSubComponent? = null
    @Inject
    internal lateinit var presenterDayAgenda: DayAgendaFragmentPresenter
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * Stays -1 unless the Builder sets it, and is then passed unchanged to FilterHelper and to
     * both list builders.
     */
    private var componentId: Long = -1
    /**
     * Passed to the date strip in initCalendar and to the list fragment builders; it is empty
     * unless the Builder sets it.
     */
    private var timezone: String = ""
    private var eventId: Long = -1
    /**
     * Exactly "MY_AGENDA" selects the personal list, and every other value, including this
     * default, selects the full list.
     */
    private var agendaState = "AGENDA"

    /**
     * Completed once the view has been created.
     */
    private var completableSubject: CompletableSubject? = null

    /**
     * Passes false because the strip is where the click came from. The presenter is told on every
     * click, even when setCurrentDay ignores an unchanged day.
     */
    @Synchronized
    private fun changeCurrentDay(inputDay: Day) {
        setCurrentDay(inputDay, false)
        presenterDayAgenda.changeCurrentDay(inputDay)
    }

    /**
     * Returns null until setupViewPager has created the list fragment for the current mode, which
     * is why every caller below handles null.
     */
    @Synchronized
    private fun getActiveAgendaListFragment(): BaseAgendaListFragment<*, *>? {
        return if ("MY_AGENDA" == agendaState) {
            myAgendaListFragment
        } else {
            agendaListFragment
        }
    }

    /**
     * Reuses a Builder-supplied component; otherwise it derives one once from the event landing
     * component and caches it.
     */
    @Synchronized
    private fun getAgendaSubComponent(): AgendaSubComponent {
        if (agendaSubComponent == null) {
            agendaSubComponent = getEventLandingSubComponent().createAgendaSubComponent(AgendaModule())
        }
        return agendaSubComponent!!
    }

    @Synchronized
    private fun getEventLandingSubComponent(): EventLandingSubComponent {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent()
        }
        return eventLandingSubComponent!!
    }

    /**
     * Never returns null: when there is no active fragment or its list is null, a new empty list
     * is returned, and changes to that list are not kept anywhere.
     */
    val trackList: ArrayList<Track>
        get() {
            val fragment = getActiveAgendaListFragment()
            var  trackList = fragment?.trackList
            if (trackList == null) {
                trackList = ArrayList()
            }
            return trackList
        }
    val wholeItemList: ArrayList<Session>
        get() {
            val fragment = getActiveAgendaListFragment()
            var  wholeItems = fragment?.wholeItemList
            if (wholeItems == null) {
                wholeItems = ArrayList()
            }
            return wholeItems
        }

    override fun initBaseView(): DayAgendaFragmentView {
        return this
    }

    /**
     * Touches the bound horizontalDateView, so it must run after view binding. Clicked items go to
     * changeCurrentDay.
     */
    fun initCalendar(calendarItemList: ArrayList<CalendarItem>, selectedIndex: Int) {
        horizontalDateView
            .setItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<CalendarItem> {
                override fun onItemClicked(item: CalendarItem) {
                    Logger.log(TAG, "onItemClicked() day called with: item = [$item]")
                    changeCurrentDay(item.day)
                }
            })
            .setCalendarList(calendarItemList)
            .init(timezone, selectedIndex)
    }

    /**
     * Injects presenterDayAgenda, which initPresenter returns, so reading the presenter before
     * this runs throws because the field is lateinit.
     */
    override fun initDagger() {
        super.initDagger()
        getAgendaSubComponent().inject(this)
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_agenda_day
    }

    /**
     * With no active fragment, isNoLaneActive and isSelectAllActive report true and
     * isTrackAvailable reports false.
     */
    val isNoLaneActive: Boolean
        get() {
            val fragment = getActiveAgendaListFragment()
            return fragment == null || fragment.isNoLaneActive
        }
    val isSelectAllActive: Boolean
        get() {
            val fragment = getActiveAgendaListFragment()
            return fragment == null || fragment.isSelectAllActive
        }
    val isTrackAvailable: Boolean
        get() {
            val fragment = getActiveAgendaListFragment()
            return fragment != null && fragment.isLaneAvailable
        }

    @BindView(R.id.view_horizontal_date)
    internal lateinit var horizontalDateView: HorizontalDateView

    override fun initPresenter(): DayAgendaFragmentPresenter {
        return presenterDayAgenda
    }

    /**
     * Completes the Builder's subject so anything waiting on it runs only once the views exist.
     * Without a subject nothing happens.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (completableSubject != null) {
            completableSubject!!.onComplete()
        }
    }

    @Synchronized
    fun scrollToDay(inputDay: Day) {
        horizontalDateView.selectedDay = inputDay
    }

    /**
     * Does nothing when no list fragment has been created yet.
     */
    fun setActiveTrackList(trackList: ArrayList<Track>) {
        val fragment = getActiveAgendaListFragment()
        fragment?.setTrackList(trackList)
    }

    /**
     * @param scrollToDay
     * scrolling to selected day or not
     */
    @Synchronized
    override fun setCurrentDay(inputDay: Day, scrollToDay: Boolean) {
        Logger.log(TAG, "setCurrentDay() called with: inputDay = $inputDay")
        // An equal day is ignored, so neither the list nor the strip is touched. Example:
        // setupViewPager stores day D before any list exists, so the list built later gets D
        // through its Builder's selectedDay, not from here.
        if (inputDay != currentDay) {
            currentDay = inputDay
            // List
            val fragment = getActiveAgendaListFragment()
            fragment?.setCurrentDay(inputDay)
            if (scrollToDay) {
                scrollToDay(inputDay)
            }
        }
    }

    fun setNoLaneActive(noLaneActive: Boolean) {
        val fragment = getActiveAgendaListFragment()
        fragment?.setNoLaneActive(noLaneActive)
    }

    fun setSelectAllActive(allLanesActive: Boolean) {
        val fragment = getActiveAgendaListFragment()
        fragment?.setSelectAllActive(allLanesActive)
    }

    /**
     * eventId and the current day are set at call time. Everything inside create runs only on
     * subscription, so subscribing twice builds and replaces the list twice. An exception inside
     * the block reaches the subscriber as an error.
     */
    fun setupViewPager(
        eventId: Long,
        isSessionReminderEnabled: Boolean,
        selectedDay: Day,
        trackList: ArrayList<Track>,
        updateFilterImageMethod: (Boolean, ArrayList<Track>) -> Unit
    ): Completable {
        this.eventId = eventId
        setCurrentDay(selectedDay, false)
        return Completable.create { emitter ->
            val trackAvailable = FilterHelper.isFilterAvailable(trackList)
            // whether the "no track" item is selected in the filter
            var trackNoActive = true
            // whether all tracks are selected in the filter
            var trackAllActive = false
            // When filtering is unavailable, the flags keep their defaults (no-track on,
            // select-all off) and the callback is not invoked.
            if (trackAvailable) {
                // The returned flag is only handed to updateFilterImageMethod.
                val updated = FilterHelper.updateTrackListDependsFilter(trackList, componentId)
                trackAllActive = FilterHelper.isSelectAllActiveBetweenTrackList(trackList)
                // If a holder with a no-track Track exists, trackNoActive becomes the inverse of
                // its isNotSelected flag; otherwise it stays true.
                val noTrackFilterItem = FilterHelper.getFilterHolder(
                    trackList, componentId, Track::class.java,
                    1
                )
                if (noTrackFilterItem != null) {
                    val noTrackFilterItemTrack: Track? = noTrackFilterItem.noTrackItem as Track?
                    if (noTrackFilterItemTrack != null) {
                        trackNoActive = !noTrackFilterItemTrack.isNotSelected
                    }
                }
                // let the caller update the filter icon
                updateFilterImageMethod(updated, trackList)
            }
            // Both branches pass identical settings and differ only in the fragment type. Storing
            // the result in the matching field is what lets getActiveAgendaListFragment find it
            // afterwards.
            if ("MY_AGENDA" != agendaState) {
                agendaListFragment = AgendaListFragment.Builder()
                    .agendaSubComponent(getAgendaSubComponent())
                    .eventId(eventId)
                    .timezone(timezone)
                    .componentId(componentId)
                    .laneAvailable(trackAvailable)
                    .selectedDay(selectedDay)
                    .noLaneActive(trackNoActive)
                    .selectAllActive(trackAllActive)
                    .trackList(trackList)
                    .parentBaseContainerId(R.id.frame_agenda_toolbar_outer)
                    .isSessionReminderEnabled(isSessionReminderEnabled)
                    .build()
                // Replaces whatever currently occupies the nested list container.
                replaceFragment(R.id.frame_agenda_day_list_nest, agendaListFragment)
            } else {
                myAgendaListFragment = MyAgendaListFragment.Builder()
                    .agendaSubComponent(getAgendaSubComponent())
                    .eventId(eventId)
                    .timezone(timezone)
                    .componentId(componentId)
                    .laneAvailable(trackAvailable)
                    .selectedDay(selectedDay)
                    .noLaneActive(trackNoActive)
                    .selectAllActive(trackAllActive)
                    .trackList(trackList)
                    .parentBaseContainerId(R.id.frame_agenda_toolbar_outer)
                    .isSessionReminderEnabled(isSessionReminderEnabled)
                    .build()
                replaceFragment(R.id.frame_agenda_day_list_nest, myAgendaListFragment)
            }
            emitter.onComplete()
        }
    }

    @Synchronized
    fun updateItemSelectionActivation(calendarItem: CalendarItem) {
        horizontalDateView.updateItemSelectionActivation(calendarItem)
    }

        /**
         * Every build turns animation off and marks the fragment as an insider, then copies these
         * fields onto the new instance after super.build.
         */
        class Builder : BaseFragment.CoreBuilder<Builder, DayAgendaFragment>() {
        private var agendaSubComponent: AgendaSubComponent? = null
        private var timezone: String = ""
        private var componentId: Long = -1
        private var agendaState = "AGENDA"

        private var completableSubject: CompletableSubject? = null
        override fun build(): DayAgendaFragment {
            isAnimationActive(false)
            isInsider(true)
            val fragment = super.build()
            fragment.agendaSubComponent = agendaSubComponent
            fragment.timezone = timezone
            fragment.componentId = componentId
            fragment.agendaState = agendaState
            fragment.completableSubject = completableSubject
            return fragment
        }

        fun agendaState(agendaState: String): Builder {
            this.agendaState = agendaState
            return this
        }

        fun agendaSubComponent(agendaSubComponent: AgendaSubComponent): Builder {
            this.agendaSubComponent = agendaSubComponent
            return this
        }

        /**
         * Optional; when it is not given, onViewCreated has nothing to complete.
         */
        fun completableSubject(completableSubject: CompletableSubject): Builder {
            this.completableSubject = completableSubject
            return this
        }

        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        override fun initClass(): Class<DayAgendaFragment> {
            return DayAgendaFragment::class.java
        }

        fun timezone(timezone: String): Builder {
            this.timezone = timezone
            return this
        }
    }
}
