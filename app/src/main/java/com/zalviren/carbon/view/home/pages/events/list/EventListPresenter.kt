package com.zalviren.carbon.view.home.pages.events.list

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter
import com.zalviren.carbon.model.entity.Event

interface EventListPresenter<V : EventListView> : BaseListFragmentPresenter {

    /**
     * A joined event opens its landing, another its overview.
     */
    fun executeEventDetailOpening(event: Event)
}
