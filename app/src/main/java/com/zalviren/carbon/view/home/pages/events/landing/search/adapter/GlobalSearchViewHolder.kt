package com.zalviren.carbon.view.home.pages.events.landing.search.adapter

import android.view.View
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R

/**
 * A result row: its name, a detail line and, for sessions and attendees, an action button.
 */
class GlobalSearchViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_name)
    internal lateinit var textName: TextView

    @BindView(R.id.text_detail)
    internal lateinit var textDetail: TextView

    @BindView(R.id.button_add)
    internal lateinit var buttonAdd: Button
}
