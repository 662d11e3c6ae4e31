/*
 * Featured events tab: an EventListFragment using the shared adapter and the presenter injected
 * under the "featured_events" name.
 */
package com.zalviren.carbon.view.home.pages.events.list.featured

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter
import com.zalviren.carbon.view.home.pages.events.list.EventListView
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter
import javax.inject.Inject
import javax.inject.Named

/**
 * The events the app features; the first tab of the events home.
 */
class FeaturedEventListFragment : EventListFragment<EventListAdapter, EventListView, EventListPresenter<EventListView>>() {
    /**
     * The name selects which presenter binding the events sub-component supplies to this tab.
     */
    @Named("featured_events")
    @Inject
    internal lateinit var presenterEventList: EventListPresenter<EventListView>

    override fun initDagger() {
        super.initDagger()
        // Reading eventsSubComponent creates one from the home controller if the builder gave
        // none. Injection fills presenterEventList, which initPresenter returns.
        eventsSubComponent.inject(this)
    }

    override fun initPresenter(): EventListPresenter<EventListView> = presenterEventList

    override fun initBaseView(): EventListView = this

    override fun initRecyclerAdapter(): EventListAdapter = EventListAdapter(itemClickListener)

    class Builder : EventListBuilder<Builder, FeaturedEventListFragment>() {
        override fun initClass(): Class<FeaturedEventListFragment> = FeaturedEventListFragment::class.java
    }
}
