/*
 * Contract the map list fragment uses to start loading a component's maps.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

interface MapListPresenter : BaseListFragmentPresenter {
    fun initMapList(componentId: Long)
}
