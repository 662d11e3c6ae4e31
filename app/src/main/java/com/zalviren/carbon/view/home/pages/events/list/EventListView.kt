package com.zalviren.carbon.view.home.pages.events.list

import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView
import com.zalviren.carbon.model.entity.Event

interface EventListView : BasePaginatedListFragmentView {

    /**
     * The overview of an event the user has not joined.
     */
    fun openEventOverview(event: Event)
}
