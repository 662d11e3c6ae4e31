/*
 * Injects EventOverviewFragment. It can be created from either EventLandingSubComponent or
 * EventsSubComponent.
 */
package com.zalviren.carbon.dagger.controller.home.events.overview;

import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;

import dagger.Subcomponent;

@Subcomponent(modules = EventOverviewModule.class)
public interface EventOverviewSubComponent {

    void inject(EventOverviewFragment eventOverviewFragment);
}
