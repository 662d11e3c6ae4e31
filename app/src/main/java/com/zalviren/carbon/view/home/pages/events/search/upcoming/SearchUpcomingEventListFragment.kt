/*
 * The upcoming variant of the search result list: isPast returns false, and its presenter is the
 * SearchResultPresenter bound under the name search_result_upcoming. That presenter is injected
 * from the search subcomponent, which the Builder copies into the built fragment so that
 * initDagger can use it.
 */
package com.zalviren.carbon.view.home.pages.events.search.upcoming

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultListFragment
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter
import javax.inject.Inject
import javax.inject.Named

class SearchUpcomingEventListFragment : SearchResultListFragment() {
    @Named(value = "search_result_upcoming")
    @Inject
    internal lateinit var presenterSearchResult: SearchResultPresenter

    override fun isPast(): Boolean = false

    override fun initDagger() {
        super.initDagger()
        // The !! throws when the fragment was built without a search subcomponent.
        searchSubComponent!!.inject(this)
    }

    override fun initPresenter(): SearchResultPresenter = presenterSearchResult

    class Builder : SearchResultListFragment.ResultBuilder<Builder, SearchUpcomingEventListFragment>() {
        override fun initClass(): Class<SearchUpcomingEventListFragment> = SearchUpcomingEventListFragment::class.java

        /**
         * The parent build creates the fragment, and this step then adds the Builder's
         * subcomponent.
         */
        override fun build(): SearchUpcomingEventListFragment = super.build().apply {
            searchSubComponent = this@Builder.searchSubComponent
        }
    }
}
