/*
 * Shows search results for past events, using the presenter injected under the search_result_past
 * name. The builder copies its searchSubComponent into the built fragment, and initDagger needs it
 * to inject the presenter. The non-null assertion throws if the fragment was made without it.
 */
package com.zalviren.carbon.view.home.pages.events.search.past

import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultListFragment
import com.zalviren.carbon.view.home.pages.events.search.result.SearchResultPresenter

import javax.inject.Inject
import javax.inject.Named

class SearchPastEventListFragment : SearchResultListFragment() {
    @Named(value = "search_result_past")
    @Inject
    internal lateinit var presenterSearchResult: SearchResultPresenter

    /**
     * Answers true to the base result list's isPast check.
     */
    override fun isPast(): Boolean = true

    override fun initDagger() {
        super.initDagger()
        searchSubComponent!!.inject(this)
    }

    override fun initPresenter(): SearchResultPresenter {
        return presenterSearchResult
    }

    class Builder : SearchResultListFragment.ResultBuilder<Builder, SearchPastEventListFragment>() {
        override fun initClass(): Class<SearchPastEventListFragment> {
            return SearchPastEventListFragment::class.java
        }

        public override fun build(): SearchPastEventListFragment {
            return super.build().apply {
                searchSubComponent = this@Builder.searchSubComponent
            }
        }
    }
}
