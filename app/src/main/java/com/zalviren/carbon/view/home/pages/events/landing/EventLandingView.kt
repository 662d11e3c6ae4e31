/*
 * Declares what the event landing screen offers its presenter on top of the base toolbar view:
 * rendering an event, switching inner content states, showing loading progress and opening detail
 * screens. isActive lets a caller ask whether the view is still active before updating it.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import com.zalviren.carbon.model.entity.ConsentActionButtonSettings
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventProgress
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface EventLandingView : BaseToolbarFragmentView {
    fun setupEvent(event: Event)
    /**
     * The event is nullable here, unlike setupEvent, so implementations must handle a missing
     * event.
     */
    fun setupPrimaryViews(event: Event?)
    fun setBannerVisibility(isVisible: Boolean)
    /**
     * Returns an OnAsyncSetter typed on EventProgress, through which the caller passes loading
     * progress to the view.
     */
    fun showEventLoading(goToHomeOnCancel: Boolean): OnAsyncSetter<EventProgress>
    fun onContentStateInner()
    fun onNoDataStateInner()
    fun onErrorStateInner()
    fun onContentStateForLanding()
    /**
     * Takes the same goToHomeOnCancel flag as showEventLoading.
     */
    fun getEventLoadingPopupWindow(goToHomeOnCancel: Boolean): EventLoadingPopupWindow
    fun openComponentDetail(componentType: Int, componentId: Long)
    fun openEventsHomeFragment()
    fun openListItem(item: Item)
    fun openLiveStreamDetail(liveStream: LiveStream, componentId: Long)
    fun openWebItem(webItem: WebItem)
    /**
     * The default is null, so calling this with no argument passes null settings.
     */
    fun updateConsentActionButton(consentActionButtonSettings: ConsentActionButtonSettings? = null)
    fun goToHome()
    fun isActive(): Boolean
}
