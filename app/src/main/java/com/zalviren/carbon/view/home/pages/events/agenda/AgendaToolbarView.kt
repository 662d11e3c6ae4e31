package com.zalviren.carbon.view.home.pages.events.agenda

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Track

interface AgendaToolbarView : BaseToolbarFragmentView {

    fun setupTitle(title: String?)

    /**
     * The event's days (marked where sessions are), the one to open on, and the tracks of the sessions.
     */
    fun setupAgenda(eventId: Long, calendarItemList: ArrayList<CalendarItem>, selectedIndex: Int, trackList: ArrayList<Track>)
}
