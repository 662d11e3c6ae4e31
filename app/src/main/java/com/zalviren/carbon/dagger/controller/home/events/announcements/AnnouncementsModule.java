/*
 * Binds the announcements presenter for AnnouncementsSubComponent around the EventInteractor from
 * an ancestor. It is unscoped, so each injection builds a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.announcements;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsPresenter;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AnnouncementsModule {

    @Provides
    AnnouncementsPresenter provideAnnouncementsPresenter(EventInteractor eventInteractor) {
        return new AnnouncementsPresenterImpl(eventInteractor);
    }
}
