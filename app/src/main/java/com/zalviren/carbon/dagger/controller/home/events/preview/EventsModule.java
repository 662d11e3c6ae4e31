/*
 * Binds the events-page toolbar presenter and four event list presenters, all built around the
 * EventInteractor from an ancestor component. The four list presenters share the type
 * EventListPresenter<EventListView>, so each is tagged with @Named. An injection point must carry
 * exactly the same name string to receive a given implementation.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.EventsToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter;
import com.zalviren.carbon.view.home.pages.events.list.EventListView;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListPresenterImpl;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class EventsModule {

    @Provides
    EventsToolbarPresenter provideEventsToolbarPresenter(EventInteractor eventInteractor) {
        return new EventsToolbarPresenterImpl(eventInteractor);
    }

    @Provides
    @Named("featured_events")
    EventListPresenter<EventListView> provideFeaturedEventListPresenter(EventInteractor eventInteractor) {
        return new FeaturedEventListPresenterImpl(eventInteractor);
    }

    @Provides
    @Named("my_events")
    EventListPresenter<EventListView> provideMyEventListPresenter(EventInteractor eventInteractor) {
        return new MyEventListPresenterImpl(eventInteractor);
    }

    @Provides
    @Named("upcoming_events")
    EventListPresenter<EventListView> provideUpcomingEventListPresenter(EventInteractor eventInteractor) {
        return new UpcomingEventListPresenterImpl(eventInteractor);
    }

    @Provides
    @Named("past_events")
    EventListPresenter<EventListView> providePastEventListPresenter(EventInteractor eventInteractor) {
        return new PastEventListPresenterImpl(eventInteractor);
    }
}
