/*
 * The concrete adapter used by the featured, my, past and upcoming tabs, adding only view holder
 * creation to the shared binding.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter

import android.view.ViewGroup
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.zalviren.carbon.model.entity.Event

/**
 * The rows of the events home's lists.
 */
class EventListAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<Event>) :
    BaseEventListAdapter<EventListViewHolder>(itemClickListener) {

    /**
     * The layout comes from initViewHolderLayoutId (item_event_list unless overridden), with the
     * view type passed through.
     */
    override fun initViewHolder(parent: ViewGroup, viewType: Int): EventListViewHolder =
        EventListViewHolder(inflateHolderView(parent, initViewHolderLayoutId(viewType)))
}
