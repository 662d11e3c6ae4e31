/*
 * An open view holder for an event row, whose picture, title and date views BaseEventListAdapter
 * fills.
 */
package com.zalviren.carbon.view.home.pages.events.list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R

/**
 * An event row: picture, name and dates.
 */
open class EventListViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
    /**
     * These views are ButterKnife-bound lateinit fields; reading one before binding has run
     * throws.
     */
    @BindView(R.id.image_event)
    lateinit var imageEvent: ImageView

    @BindView(R.id.text_event_title)
    lateinit var textEventTitle: TextView

    @BindView(R.id.text_event_date)
    lateinit var textEventDate: TextView
}
