/*
 * Toolbar presenter contract adding executeQr, which takes an event id and a component id.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface QrPresenter : BaseToolbarFragmentPresenter {
    fun executeQr(eventId: Long, componentId: Long)
}
