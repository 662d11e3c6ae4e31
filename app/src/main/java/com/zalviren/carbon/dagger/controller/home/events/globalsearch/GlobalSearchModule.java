/*
 * Binds the global search toolbar presenter, which is built from four interactors: events,
 * sessions, connections and attendees. None of those interactors is bound here, so each must come
 * from an ancestor of GlobalSearchSubComponent.
 */
package com.zalviren.carbon.dagger.controller.home.events.globalsearch;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class GlobalSearchModule {

    /**
     * It is unscoped, so every injection constructs a fresh presenter and hands it whatever
     * interactor instances the ancestors provide. Whether those interactors are shared is decided
     * above this module, not here.
     */
    @Provides
    GlobalSearchToolbarPresenter provideGlobalSearchToolbarPresenter(EventInteractor eventInteractor,
                                                                     SessionInteractor sessionInteractor,
                                                                     ConnectionInteractor connectionInteractor,
                                                                     AttendeeInteractor attendeeInteractor) {
        return new GlobalSearchToolbarPresenterImpl(eventInteractor, sessionInteractor, connectionInteractor,
                attendeeInteractor);
    }
}
