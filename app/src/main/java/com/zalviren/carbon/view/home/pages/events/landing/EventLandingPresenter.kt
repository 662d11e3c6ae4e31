/*
 * Declares what a presenter for one event's landing screen must handle on top of the base toolbar
 * presenter. Every operation except fetchWebItem and activityBackPressDelayed takes the event id
 * as a parameter.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

import io.reactivex.rxjava3.core.Completable

interface EventLandingPresenter : BaseToolbarFragmentPresenter {
    fun setupEvent(eventId: Long)
    fun refreshEventCompletely(eventId: Long)
    fun exitEvent(eventId: Long)
    fun sendReview(eventId: Long ,response: Boolean, feedback: String)
    /**
     * The overload adds an isResent flag; the shorter overload above leaves it out.
     */
    fun sendReview(eventId: Long, response: Boolean, feedback: String, isResent: Boolean)
    fun fetchListItem(eventId: Long, componentId: Long)
    fun fetchWebItem(componentId: Long)
    fun fetchLiveStream(eventId: Long, componentId: Long)
    /**
     * Unlike the other calls, this one answers synchronously with a Boolean.
     */
    fun checkBannerExists(eventId: Long): Boolean
    fun activityBackPressDelayed()
    fun checkConsentActionButtonSettings(eventId: Long)
    fun checkBadgeUpdate(eventId: Long,isFirst:Boolean)
    /**
     * Returns a Completable, so the caller subscribes to it and sees completion or an error.
     */
    fun updateLastConsentActionOpenTimestamp(eventId: Long): Completable
}
