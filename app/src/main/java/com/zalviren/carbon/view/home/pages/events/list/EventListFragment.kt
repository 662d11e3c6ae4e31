/*
 * Base of the event list tabs: a paginated list fragment that lays out a recycler view of events,
 * forwards each row tap to the presenter, and opens an event overview when the presenter asks for
 * one. Subclasses supply the adapter, presenter and view, and can override the scroll orientation
 * and snap helper. The events sub-component comes from the builder when one was given. Otherwise
 * it is created from the home controller component on first read and kept. The adapter is unbound
 * before the view is torn down.
 */
package com.zalviren.carbon.view.home.pages.events.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.event.overview.EventOverviewActivity
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter

/**
 * A list of events; a tap asks the presenter to open the event.
 */
abstract class EventListFragment<A : BaseEventListAdapter<*>, V : EventListView, P : EventListPresenter<V>> :
    BasePaginatedListFragment<Event, RecyclerView, A, V, P>(), EventListView {

    private lateinit var recyclerEventList: RecyclerView
    /**
     * Null until the builder sets it or the getter below first creates one; it is kept afterwards,
     * so every read after the first returns the same instance.
     */
    private var eventsSubComponentHolder: EventsSubComponent? = null

    /**
     * The builder's, else made here (the search results have none).
     */
    var eventsSubComponent: EventsSubComponent
        get() = eventsSubComponentHolder
            ?: HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule()).also { eventsSubComponentHolder = it }
        set(value) {
            eventsSubComponentHolder = value
        }

    /**
     * Given to each subclass's adapter; the presenter, not the fragment, decides whether a tap
     * opens the landing or the overview.
     */
    protected val itemClickListener = object : BaseRecyclerAdapter.ItemClickListener<Event> {
        override fun onItemClicked(item: Event) {
            presenter.executeEventDetailOpening(item)
        }
    }

    override fun initLayoutId(): Int = R.layout.fragment_event_list_line

    override fun onBindView(rootView: View): View {
        val view = super.onBindView(rootView)
        // The cast makes the layout's root view a MultiStateFrameLayout; any other root type
        // throws ClassCastException here.
        multiStateFrameLayout = view as MultiStateFrameLayout
        // initRecyclerView reads this lateinit field, so it must be found here first; reading it
        // earlier throws UninitializedPropertyAccessException.
        recyclerEventList = view.findViewById(R.id.recycler_event_list)
        return view
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayout

    open fun initLayoutManagerOrientation(): Int = LinearLayoutManager.VERTICAL

    open fun initSnapHelper(): SnapHelper? = null

    override fun initRecyclerView(): RecyclerView {
        // The orientation comes from the overridable hook (vertical by default), and items are
        // never laid out in reverse.
        recyclerEventList.layoutManager = LinearLayoutManager(context, initLayoutManagerOrientation(), false)
        // A null snap helper, the default, leaves scrolling free.
        initSnapHelper()?.attachToRecyclerView(recyclerEventList)
        return recyclerEventList
    }

    override fun openEventOverview(event: Event) {
        EventOverviewActivity.Builder()
            .eventId(event.id)
            .isCommunity(EventHelper.isEventCommunity(event))
            .start(baseActivity)
    }

    override fun onDestroyView() {
        // Nullable, so nothing is unbound when no adapter was created; this runs before super
        // tears down the view.
        listadapter?.unbindAdapter()
        super.onDestroyView()
    }

    /**
     * The tab lists' builders: the events sub-component of the events home.
     */
    abstract class EventListBuilder<B : EventListBuilder<B, F>, F : EventListFragment<*, *, *>> : CoreBuilder<B, F>() {
        /**
         * Left null when the builder is not given one, so the fragment falls back to creating its
         * own.
         */
        private var eventsSubComponent: EventsSubComponent? = null

        @Suppress("UNCHECKED_CAST")
        fun eventsSubComponent(eventsSubComponent: EventsSubComponent?): B {
            this.eventsSubComponent = eventsSubComponent
            // This unchecked cast holds because the recursive bound makes B the concrete builder's
            // own type.
            return this as B
        }

        /**
         * The sub-component is assigned only when non-null, so a built fragment without one still
         * takes the lazy path in its getter.
         */
        override fun build(): F = super.build().also { fragment ->
            eventsSubComponent?.let { fragment.eventsSubComponent = it }
        }
    }
}
