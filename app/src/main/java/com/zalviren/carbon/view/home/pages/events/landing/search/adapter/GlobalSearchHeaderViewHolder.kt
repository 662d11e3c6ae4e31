/*
 * A view holder for a header row in the search results list, whose header text view is bound with
 * ButterKnife.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R

class GlobalSearchHeaderViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_header)
    internal lateinit var textHeader: TextView
}
