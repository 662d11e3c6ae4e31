/*
 * Injects GlobalSearchToolbarFragment. It is created from EventLandingSubComponent and inherits
 * that level's bindings.
 */
package com.zalviren.carbon.dagger.controller.home.events.globalsearch;

import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = GlobalSearchModule.class)
public interface GlobalSearchSubComponent {

    void inject(GlobalSearchToolbarFragment globalSearchToolbarFragment);
}
