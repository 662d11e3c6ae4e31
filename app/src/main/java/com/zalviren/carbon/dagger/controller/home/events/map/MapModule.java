/*
 * Binds the presenters for three map screens: the map list, a single map's detail and a region's
 * detail. Each is built around the EventInteractor from an ancestor of MapSubComponent. None is
 * scoped, so each injected fragment gets its own presenter, and the three screens share no
 * presenter state through this module.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListPresenter;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class MapModule {

    @Provides
    MapListPresenter provideMapListPresenter(EventInteractor eventInteractor) {
        return new MapListPresenterImpl(eventInteractor);
    }

    @Provides
    MapDetailToolbarPresenter provideMapDetailToolbarPresenter(EventInteractor eventInteractor) {
        return new MapDetailToolbarPresenterImpl(eventInteractor);
    }

    /**
     * Region detail has its own presenter type, so it does not clash with the map detail binding.
     */
    @Provides
    RegionDetailToolbarPresenter provideRegionDetailToolbarPresenter(EventInteractor eventInteractor) {
        return new RegionDetailToolbarPresenterImpl(eventInteractor);
    }
}
