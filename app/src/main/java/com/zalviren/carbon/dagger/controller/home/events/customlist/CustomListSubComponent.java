/*
 * Injects the custom component list fragment and creates the detail level below it.
 */
package com.zalviren.carbon.dagger.controller.home.events.customlist;

import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = CustomListModule.class)
public interface CustomListSubComponent {

    void inject(CustomComponentListFragment customComponentListFragment);

    /**
     * The child inherits this subcomponent's bindings, so a CustomListSubComponent must be built
     * first, from EventLandingSubComponent.
     */
    com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent createCustomItemDetailSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule customItemDetailModule);
}
