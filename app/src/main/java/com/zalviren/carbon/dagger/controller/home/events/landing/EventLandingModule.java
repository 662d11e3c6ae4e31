/*
 * Binds the presenters behind the event landing page and its components, what's-up, banners and
 * attendee-list sections. All of them are bound at the EventLandingSubComponent level, so its many
 * child subcomponents can inject them too. None carries a scope annotation, so each injection
 * point receives a new instance.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.banner.BannersPresenter;
import com.zalviren.carbon.view.home.pages.events.banner.BannersPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenter;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingPresenter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpPresenter;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpPresenterImpl;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class EventLandingModule {

    /**
     * This binding takes the most collaborators of any here: the event interactor, review manager,
     * URI opener and telemetry listener. All four are resolved from ancestor components, since
     * this module binds none of them.
     */
    @Provides
    EventLandingPresenter provideEventLandingPresenter(EventInteractor eventInteractor, CarbonReviewManager reviewManager,
                                                       OpenUriProvider openUriProvider, CarbonTelemetryListener telemetry) {
        return new EventLandingPresenterImpl(eventInteractor, reviewManager, openUriProvider, telemetry);
    }

    /**
     * ComponentsPresenter, and BannersPresenter below, need nothing from the graph and are
     * constructed directly.
     */
    @Provides
    ComponentsPresenter provideComponentsPresenter() {
        return new ComponentsPresenterImpl();
    }

    @Provides
    WhatsUpPresenter provideWhatsUpPresenter(EventInteractor eventInteractor) {
        return new WhatsUpPresenterImpl(eventInteractor);
    }

    @Provides
    BannersPresenter provideBannersPresenter() {
        return new BannersPresenterImpl();
    }

    /**
     * Besides the event interactor, this presenter needs ConnectionInteractor and
     * AttendeeInteractor, the same two that GlobalSearchModule draws on.
     */
    @Provides
    AttendeeListPresenter provideAttendeeListPresenter(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor,
                                                       ConnectionInteractor connectionInteractor) {
        return new AttendeeListPresenterImpl(eventInteractor, attendeeInteractor, connectionInteractor);
    }
}
