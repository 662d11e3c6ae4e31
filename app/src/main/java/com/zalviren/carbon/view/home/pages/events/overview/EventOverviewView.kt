/*
 * View contract that the overview presenter drives: it fills the event detail, toggles the join
 * button, shows the code dialog, code error and invite-only dialog, and closes the screen.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.zalviren.carbon.model.entity.Event

interface EventOverviewView : BaseToolbarFragmentView {
    fun updateEventDetail(event: Event?)
    fun updateButtonJoinVisibility(isNotAttended: Boolean)
    fun showEventCodeDialog()
    fun showCodeError(title: String?, message: String?)
    fun showInviteOnlyDialog(title: String?, message: String?, isCommunity: Boolean)
    fun closeEventOverviewScreen()
}
