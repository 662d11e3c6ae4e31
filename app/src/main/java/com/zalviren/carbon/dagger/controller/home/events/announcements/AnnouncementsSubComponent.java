/*
 * Injects AnnouncementsToolbarFragment. It is created from EventLandingSubComponent, so it also
 * sees that level's bindings.
 */
package com.zalviren.carbon.dagger.controller.home.events.announcements;

import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AnnouncementsModule.class)
public interface AnnouncementsSubComponent {

    void inject(AnnouncementsToolbarFragment announcementsToolbarFragment);
}
