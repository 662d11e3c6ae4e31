/*
 * The user's events tab: an EventListFragment using the shared adapter and the presenter injected
 * under the "my_events" name.
 */
package com.zalviren.carbon.view.home.pages.events.list.my

import com.zalviren.carbon.view.home.pages.events.list.EventListFragment
import com.zalviren.carbon.view.home.pages.events.list.EventListPresenter
import com.zalviren.carbon.view.home.pages.events.list.EventListView
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListAdapter
import javax.inject.Inject
import javax.inject.Named

/**
 * The events the user joined.
 */
class MyEventListFragment : EventListFragment<EventListAdapter, EventListView, EventListPresenter<EventListView>>() {
    /**
     * The name selects which presenter binding the events sub-component supplies to this tab.
     */
    @Named("my_events")
    @Inject
    internal lateinit var presenterEventList: EventListPresenter<EventListView>

    override fun initDagger() {
        super.initDagger()
        // Injection fills presenterEventList, which initPresenter returns; the sub-component is
        // created on first read when the builder gave none.
        eventsSubComponent.inject(this)
    }

    override fun initPresenter(): EventListPresenter<EventListView> = presenterEventList

    override fun initBaseView(): EventListView = this

    override fun initRecyclerAdapter(): EventListAdapter = EventListAdapter(itemClickListener)

    class Builder : EventListBuilder<Builder, MyEventListFragment>() {
        override fun initClass(): Class<MyEventListFragment> = MyEventListFragment::class.java
    }
}
