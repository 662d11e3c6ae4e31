/*
 * Loads the chosen map by fetching all maps of the component and keeping the one with the given
 * id. It then reads the regions that list that map from the default Realm and passes both to the
 * view. Any failure shows a toast and leaves the screen.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import io.realm.Realm

/**
 * The component's maps come from the server; the regions drawn on the map are the stored ones that list it.
 */
class MapDetailToolbarPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<MapDetailToolbarView>(), MapDetailToolbarPresenter {

    override fun executeMap(componentId: Long, mapId: Long) {
        addDisposable(eventInteractor.getComponentMaps(componentId)
            .map { maps -> maps.first { it.id == mapId } }
            .subscribeWith(object : WorkerDisposableSingleObserver<Map>(view, true) {
                override fun onSuccess(map: Map) {
                    super.onSuccess(map)
                    view.fillMap(map, getRegionList(mapId))
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    view.showToast(R.string.please_try_again)
                    view.activityBackPress()
                }
            }))
    }

    /**
     * The query matches regions whose mapList contains a map with this id. copyFromRealm detaches
     * the results so they stay usable after use closes the Realm.
     */
    private fun getRegionList(mapId: Long): List<Region> =
        Realm.getDefaultInstance().use { realm ->
            realm.copyFromRealm(realm.where(Region::class.java).equalTo("mapList.id", mapId).findAll())
        }
}
