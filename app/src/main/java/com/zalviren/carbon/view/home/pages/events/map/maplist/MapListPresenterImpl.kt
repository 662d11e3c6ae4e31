/*
 * Loads all maps of one component and hands them to the list view, then switches it to the no-data
 * or content state.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor

class MapListPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseListFragmentPresenterImpl<Map, MapListView>(), MapListPresenter {

    /**
     * Kept so initItemList can run again without arguments; it is 0 until initMapList is called.
     */
    private var componentId = 0L

    override fun initMapList(componentId: Long) {
        this.componentId = componentId
        initItemList()
    }

    override fun initItemList() {
        Logger.log(TAG, "initItemList() called with: componentId = [$componentId]")
        addDisposable(eventInteractor.getComponentMaps(componentId)
            .subscribeWith(object : WorkerDisposableSingleObserver<List<Map>>(view, true) {
                override fun onSuccess(maps: List<Map>) {
                    super.onSuccess(maps)
                    view.fillItemList(ArrayList(maps), true)
                    // The list is filled before the state changes; an empty response shows the
                    // no-data state.
                    if (maps.isEmpty()) view.onNoDataState() else view.onContentState()
                }
            }))
    }
}
