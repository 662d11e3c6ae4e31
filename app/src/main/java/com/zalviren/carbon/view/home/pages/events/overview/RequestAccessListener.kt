package com.zalviren.carbon.view.home.pages.events.overview

import com.drarerex.frame.provider.widget.dialog.ActionItem

/**
 * Sends the e-mail typed in the request-access dialog to the event's planner.
 */
class RequestAccessListener(private val fragment: EventOverviewFragment, private val isCommunity: Boolean) :
    ActionItem.OnEditTextInputPostListener {

    override fun OnEditTextInputPost(input: String) {
        fragment.presenterEventOverview.requestAccess(fragment.eventId, input.trim())
    }
}
