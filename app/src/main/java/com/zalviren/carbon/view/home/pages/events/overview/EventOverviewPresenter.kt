/*
 * Presenter contract for the event overview screen: it loads the event, joins it with or without a
 * code, asks for access by e-mail and leaves for the Me page.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.zalviren.carbon.model.entity.Event

interface EventOverviewPresenter : BaseToolbarFragmentPresenter {
    fun checkEventIsAttended(event: Event?, eventId: Long)
    fun checkEventCodeDialog(eventId: Long)
    fun joinEvent(event: Event, eventId: Long)
    fun joinEvent(event: Event, eventId: Long, joinCode: String)
    fun requestAccess(eventId: Long, email: String)
    fun openMeInEditMode()
}
