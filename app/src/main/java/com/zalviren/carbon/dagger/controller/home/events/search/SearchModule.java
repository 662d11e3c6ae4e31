/*
 * Provides the search screen's presenters, each built on the EventInteractor from the parent
 * graph. The two result presenters share one type and are told apart only by their @Named
 * qualifiers, so the upcoming list and the past list each receive their own instance.
 */
package com.zalviren.carbon.dagger.controller.home.events.search;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter;
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenterImpl;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;

@Module
public class SearchModule {

    @Provides
    SearchFragmentPresenter provideSearchFragmentPresenter(EventInteractor eventInteractor) {
        return new SearchFragmentPresenterImpl(eventInteractor);
    }

    @Provides
    @Named("search_result_upcoming")
    SearchResultPresenter provideUpcomingSearchResultPresenter(EventInteractor eventInteractor) {
        return new SearchResultPresenterImpl(eventInteractor);
    }

    @Provides
    @Named("search_result_past")
    SearchResultPresenter providePastSearchResultPresenter(EventInteractor eventInteractor) {
        return new SearchResultPresenterImpl(eventInteractor);
    }
}
