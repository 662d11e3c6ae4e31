/*
 * Implemented by the map detail fragment to receive the loaded map together with its regions.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region

interface MapDetailToolbarView : BaseToolbarFragmentView {
    fun fillMap(map: Map, regionList: List<Region>)
}
