/*
 * Declares the actions the search result screen asks of its presenter: joining with or without a
 * passphrase, the code check, profile editing and contacting the planner.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter

interface SearchResultPresenter : EventListPresenter<SearchResultView> {
    fun joinEvent(inputEvent: Event)
    fun joinEvent(inputEvent: Event, passphrase: String)
    fun openMeInEditMode()
    fun contactPlanner(eventId: Long, email: String)
    fun checkEventCodeDialog(event: Event)
}
