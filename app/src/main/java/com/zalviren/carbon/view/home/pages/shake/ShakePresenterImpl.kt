/*
 * Presenter for the shake screen. Once it is subscribed to a Guava EventBus, each
 * UpdateShakeStatusEvent turns the view's accelerometer listening on or off according to the
 * event's isEnabled flag.
 */
package com.zalviren.carbon.view.home.pages.shake

import com.zalviren.carbon.model.event.UpdateShakeStatusEvent
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl

/**
 * Presenter for the shake screen, implements [ShakePresenter].
 *
 * @see ShakePresenter
 */
class ShakePresenterImpl : BaseToolbarFragmentPresenterImpl<ShakeView>(), ShakePresenter

{
    // Expects a view to be attached when the event arrives, because view!! throws otherwise.
    @Synchronized
    @Subscribe
    protected fun handleUpdateShakeStatusEvent(updateShakeStatusEvent: UpdateShakeStatusEvent) {
        Logger.log(
            TAG, "handleUpdateShakeStatusEvent() called with: updateShakeStatusEvent = ["
                    + updateShakeStatusEvent + "]"
        )
        view!!.updateShakeHandling(updateShakeStatusEvent.isEnabled)
    }
}
