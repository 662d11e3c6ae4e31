/*
 * Adapts a list of SearchHistory entries for a RecyclerView, showing each entry's query text in an
 * item_search_history row. Taps go to the listener handed to the base adapter, while dismissals go
 * to a second, required listener.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter

import android.view.ViewGroup
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SearchHistory
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.utils.ListUtils

class SearchHistoryAdapter(itemClickListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>?,
                           private val itemDismissListener: BaseRecyclerAdapter.ItemClickListener<SearchHistory>)
    : BaseRecyclerAdapter<SearchHistory, SearchHistoryViewHolder>(itemClickListener) {

    /**
     * Always reports the dismissal as handled, whatever ListUtils.notifyItemClicked does with the position.
     */
    override fun onItemDismiss(position: Int): Boolean {
        // Uses the dismiss listener rather than the click listener given to the base class, so a
        // dismissal and a tap can trigger different actions.
        ListUtils.notifyItemClicked(position, itemDismissListener, itemList)
        return true
    }

    override fun initViewHolder(parent: ViewGroup, viewType: Int): SearchHistoryViewHolder {
        return SearchHistoryViewHolder(inflateHolderView(parent, R.layout.item_search_history))
    }

    override fun onBindViewHolder(searchHistoryViewHolder: SearchHistoryViewHolder, position: Int) {
        val history = itemList[position]
        searchHistoryViewHolder.textQuery.text = history.query
    }
}
