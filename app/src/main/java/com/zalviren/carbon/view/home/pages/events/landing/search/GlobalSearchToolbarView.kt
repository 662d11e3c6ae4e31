/*
 * Declares the paginated list view behind global search. It covers the filter window and its
 * lanes, session conflict and join-error dialogs, connection, user and map screens, and attendee
 * counts. Its getters let a presenter read list state back from the view.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.ConflictedSession
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

import java.util.ArrayList

interface GlobalSearchToolbarView : BasePaginatedListFragmentView {
    fun showFilterWindow(
        filterLaneList: ArrayList<FilterLane>,
        attendeeComponentId: Long
    )
    /**
     * The getter and setter both use a mutable ArrayList of filter lanes.
     */
    fun getFilterLaneList(): ArrayList<FilterLane>
    fun setFilterLaneList(inputFilterLaneList: ArrayList<FilterLane>)
    override fun onLoadMoreState()
    fun setAttendeeCount(count: Int)
    /**
     * The timezone is nullable here and also in openMapDetail.
     */
    fun setTimezone(timezone: String?)
    fun showSessionConflictDialog(title: String, description: String, conflictedSessions: ArrayList<ConflictedSession>)
    fun showSessionJoinErrorDialog(title: String, message: String)
    fun openConnectionDetail(connectionId: Long)
    fun checkAction(attendeeItem: Attendee)
    fun openUserDialog(attendeeItem: Attendee, attendeeId: Long)
    fun openMapDetail(componentId: Long, region: Region, map: Map, eventId: Long, timezone: String?)
    /**
     * The attendee count comes back as the Int set through setAttendeeCount.
     */
    fun getAttendeeCount(): Int
    fun isPageFetchingActive(): Boolean
    fun getItemCount(): Int
    /**
     * Unlike getItemCount, which returns an Int, the total item count is a Long.
     */
    fun getTotalItemCount(): Long
    fun goToHome()
}
