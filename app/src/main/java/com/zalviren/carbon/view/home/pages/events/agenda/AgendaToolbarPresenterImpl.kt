/*
 * Builds the agenda toolbar for one component. It reads the component from the default Realm to
 * set the title and find its event, then asks the session interactor for the component's sessions
 * over the event's time span. Whether that request succeeds or fails, fillAgenda rebuilds
 * everything from the sessions stored in Realm. It makes one CalendarItem per day in the given
 * zone, marks the days CalendarHelper reports items for, gathers the distinct tracks sorted by
 * name and picks the day to open on before handing all of it to the view.
 */
package com.zalviren.carbon.view.home.pages.events.agenda

import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Component
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.model.entity.Track
import com.zalviren.carbon.provider.helper.CalendarHelper
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor
import io.realm.Realm
import io.realm.Sort

class AgendaToolbarPresenterImpl(private val sessionInteractor: SessionInteractor) :
    BaseToolbarFragmentPresenterImpl<AgendaToolbarView>(), AgendaToolbarPresenter {

    override fun executeAgenda(componentId: Long, timezone: String, agendaState: String) {
        // The Realm closes when the use block ends. A missing component leaves the title null and
        // the event id -1, and eventRange then falls back to session times unless an Event with
        // that id is stored.
        val eventId = Realm.getDefaultInstance().use { realm ->
            val component = realm.where(Component::class.java).equalTo("id", componentId).findFirst()
            view?.setupTitle(component?.name)
            component?.eventId ?: -1L
        }
        // The range is worked out before the request, so the interactor is asked only for sessions
        // within that span, in seconds.
        val (from, to) = eventRange(eventId, componentId)
        addDisposable(sessionInteractor.getSessionList(componentId, from, to)
            .subscribeWith(object : FrameSingleObserver<ArrayList<Session>>() {
                override fun onSuccess(sessions: ArrayList<Session>) {
                    super.onSuccess(sessions)
                    // fillAgenda works out the range again from Realm instead of reusing from and
                    // to, so it reflects what is stored when the result arrives.
                    fillAgenda(eventId, componentId, timezone, agendaState)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // the stored sessions still make the agenda
                    fillAgenda(eventId, componentId, timezone, agendaState)
                }
            }))
    }

    /**
     * The event's start and end (seconds); without them, those of the stored sessions.
     */
    private fun eventRange(eventId: Long, componentId: Long): Pair<Long, Long> = Realm.getDefaultInstance().use { realm ->
        val location = realm.where(Event::class.java).equalTo("id", eventId).findFirst()?.eventLocation
        // Both times must be present; with only one of them, the stored sessions decide the range.
        if (location?.startTime != null && location.endTime != null) {
            Pair(location.startTime, location.endTime)
        } else {
            val sessions = realm.where(Session::class.java).equalTo("componentId", componentId)
                .sort("startTime", Sort.ASCENDING).findAll()
            // With no stored sessions the range is the single instant now, which still gives one
            // day. Otherwise the end is the latest session's start, so the last day is the day
            // that session begins.
            if (sessions.isEmpty()) Pair(DateHelper.nowInSeconds(), DateHelper.nowInSeconds())
            else Pair(sessions.first()!!.startTime, sessions.last()!!.startTime)
        }
    }

    private fun fillAgenda(eventId: Long, componentId: Long, timezone: String, agendaState: String) {
        // The view may be gone by the time the request returns; then nothing is built.
        if (view == null) {
            return
        }
        val (from, to) = eventRange(eventId, componentId)
        val calendarItemList = ArrayList<CalendarItem>()
        // Only the first day is cut back to midnight, so the loop includes the end's own day. For
        // example, 10:00 on day 1 to 09:00 on day 3 gives the midnights of days 1, 2 and 3, none
        // of them after 09:00 on day 3.
        var day = DateHelper.toDateTime(from, timezone).withTimeAtStartOfDay()
        val last = DateHelper.toDateTime(to, timezone)
        while (!day.isAfter(last)) {
            val item = CalendarItem(Day(day))
            item.isSelectionActive = CalendarHelper.hasItemAccordingDay(item.day, componentId, agendaState)
            calendarItemList.add(item)
            day = day.plusDays(1)
        }
        val trackList = ArrayList<Track>()
        Realm.getDefaultInstance().use { realm ->
            for (session in realm.where(Session::class.java).equalTo("componentId", componentId).findAll()) {
                for (track in session.tracks) {
                    if (trackList.none { it.id == track.id }) {
                        trackList.add(realm.copyFromRealm(track))
                    }
                }
            }
        }
        trackList.sortBy { it.name }
        var selectedIndex = 0
        // An empty day list keeps selectedIndex at 0.
        if (calendarItemList.isNotEmpty()) {
            // Today is chosen only when it is also marked active; otherwise CalendarHelper picks
            // the related day.
            val today = calendarItemList.indexOfFirst { it.isToday(timezone) && it.isSelectionActive }
            selectedIndex = if (today >= 0) today else calendarItemList.indexOf(
                CalendarHelper.getRelatedCalendarItem(calendarItemList, componentId, agendaState, true)
            )
        }
        Logger.log(TAG, "fillAgenda: ${calendarItemList.size} days, selected $selectedIndex, ${trackList.size} tracks")
        view.setupAgenda(eventId, calendarItemList, selectedIndex, trackList)
    }
}
