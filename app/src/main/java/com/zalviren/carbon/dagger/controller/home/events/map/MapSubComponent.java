/*
 * Injects the map list, map detail and region detail toolbar fragments from MapModule. It is
 * created from EventLandingSubComponent, so those fragments may also inject anything bound at that
 * level or above.
 */
package com.zalviren.carbon.dagger.controller.home.events.map;

import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = MapModule.class)
public interface MapSubComponent {

    void inject(MapListToolbarFragment mapListToolbarFragment);

    void inject(MapDetailToolbarFragment mapDetailToolbarFragment);

    void inject(RegionDetailToolbarFragment regionDetailToolbarFragment);
}
