/*
 * Gives members-injection entry points, all drawing on SearchModule, for the search screen, its
 * upcoming and past result lists and the access code dialog. Each fragment's injected fields stay
 * unset until its inject overload runs.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.view.home.pages.events.search.SearchFragment;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = SearchModule.class)
public interface SearchSubComponent {

    void inject(SearchFragment searchFragment);

    void inject(SearchUpcomingEventListFragment searchUpcomingEventListFragment);

    void inject(SearchPastEventListFragment searchPastEventListFragment);

    void inject(AccessCodeDialogFragment accessCodeDialogFragment);
}
