/*
 * Declares what SearchResultPresenterImpl asks of the search screen beyond EventListView: the past
 * or upcoming choice, code and invite-only dialogs, event detail and closing the search.
 */
package com.zalviren.carbon.view.home.pages.events.search.result

import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.view.home.pages.events.list.EventListView

interface SearchResultView : EventListView {

    fun isPast(): Boolean

    fun showCodeError(title: String, message: String)

    fun showInviteOnlyDialog(eventId: Long, title: String, message: String, isCommunity: Boolean)

    fun showEventCodeDialog(event: Event)

    fun openEventDetail(event: Event)

    fun closeSearchScreen()
}
