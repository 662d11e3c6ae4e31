/*
 * Holds the query TextView of one search-history row, marked for ButterKnife with @BindView, and
 * enables swiping on every row as it is created.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class SearchHistoryViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_history_query)
    internal lateinit var textQuery: TextView

    init {
        setSwipeEnabled(true)
    }
}
