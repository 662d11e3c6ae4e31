/*
 * Declares the presenter for global search inside an event, on top of the base list presenter. It
 * covers query search and search history, session joining, connections, filter lanes and map
 * detail. Under the attendee-list comment it also covers paged attendee loading: an initial list,
 * then loadMore and refresh, with a load-more-finished flag and a page count.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.FilterLane
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.provider.enums.ReminderOption
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

import java.util.ArrayList

interface GlobalSearchToolbarPresenter: BaseListFragmentPresenter {
    fun search(eventId: Long, query: String, saveQuery: Boolean)
    /**
     * reminderOption is nullable, so a session can be joined without choosing a reminder.
     */
    fun updateJoinStatus(
        eventId: Long,
        session: Session,
        reminderOption: ReminderOption?
    )
    fun activityBackPressDelayed()
    fun clearSearchHistory()
    /**
     * Unlike search, this accepts a null query.
     */
    fun saveSearchQuery(query: String?)
    fun openMeWithEdit()
    fun prepareSearchEnvironment(eventId: Long)
    fun removeConnection(userId: Long)
    fun addConnection(userId: Long)
    fun executeFetchingFilterPopUpProperties(componentFilterLaneList: ArrayList<FilterLane>)

    //attendee list related
    fun initItemList()
    /**
     * These three members override the base list presenter's paging hooks.
     */
    override fun loadMore()
    override fun refresh()
    override fun isMoreDataFinished(): Boolean
    /**
     * Sets the flag that isMoreDataFinished reports.
     */
    fun setLoadMoreFinished(loadMoreFinished: Boolean)
    fun getPageCount(): Int
    fun executePaginatedList()
    fun contactAttendee(eventId: Long, attendeeId: Long, body: String?)
    fun findConnectionForDetail(item: Attendee)
    fun fetchMapDetail(eventId: Long, region: Region)
    /**
     * openUserDialog is a flag on this call, so callers choose whether the action also opens the
     * user dialog.
     */
    fun findItemForAction(item: Attendee, eventId: Long, openUserDialog: Boolean)
}
