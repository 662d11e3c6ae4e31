/*
 * Injects the events page and its four list fragments, and creates the overview and search
 * children below it. It is the second parent of EventOverviewSubComponent besides
 * EventLandingSubComponent. Overviews built from here see EventsModule's bindings rather than
 * EventLandingModule's.
 */
package com.zalviren.carbon.dagger.controller.home.events.preview;

import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.view.home.pages.events.EventsFragment;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = EventsModule.class)
public interface EventsSubComponent {

    EventOverviewSubComponent createEventOverviewSubComponent(EventOverviewModule eventOverviewModule);

    /**
     * The search child inherits EventsModule's bindings, including the four named list presenters,
     * along with those from the home level.
     */
    SearchSubComponent createSearchSubComponent(SearchModule searchModule);

    void inject(EventsFragment eventsFragment);

    void inject(FeaturedEventListFragment featuredEventListFragment);

    void inject(MyEventListFragment myEventListFragment);

    void inject(UpcomingEventListFragment upcomingEventListFragment);

    void inject(PastEventListFragment pastEventListFragment);
}
