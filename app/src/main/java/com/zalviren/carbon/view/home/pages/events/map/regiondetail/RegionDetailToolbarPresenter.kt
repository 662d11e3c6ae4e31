/*
 * Extends the toolbar fragment presenter with one call, executeRegion, which takes an event id and
 * a region id.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface RegionDetailToolbarPresenter : BaseToolbarFragmentPresenter {
    fun executeRegion(eventId: Long, regionId: Long)
}
