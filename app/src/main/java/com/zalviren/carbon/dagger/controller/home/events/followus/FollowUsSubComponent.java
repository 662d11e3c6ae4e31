/*
 * Injects FollowUsToolbarFragment. It is built from EventLandingSubComponent, which supplies
 * anything FollowUsModule lacks.
 */
package com.zalviren.carbon.dagger.controller.home.events.followus;

import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = FollowUsModule.class)
public interface FollowUsSubComponent {

    void inject(FollowUsToolbarFragment followUsToolbarFragment);
}
