/*
 * Injects the custom-item detail toolbar and its three child list fragments. It is built from
 * CustomListSubComponent, so CustomListModule's and EventLandingModule's bindings are visible here
 * alongside CustomItemDetailModule's.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = CustomItemDetailModule.class)
public interface CustomItemDetailSubComponent {

    void inject(CustomDetailToolbarFragment customDetailToolbarFragment);

    void inject(com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment locationListFragment);

    void inject(com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment propertyListFragment);

    void inject(com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment linkedVideoRoomListFragment);
}
