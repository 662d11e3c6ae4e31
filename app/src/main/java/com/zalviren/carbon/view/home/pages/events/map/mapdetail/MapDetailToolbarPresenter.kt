/*
 * Contract the map detail fragment uses to load one map of a component.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface MapDetailToolbarPresenter : BaseToolbarFragmentPresenter {
    fun executeMap(componentId: Long, mapId: Long)
}
