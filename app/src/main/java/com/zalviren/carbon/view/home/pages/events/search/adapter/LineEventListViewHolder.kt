/*
 * A search-list row holder: EventListViewHolder's views plus a join image that ButterKnife binds
 * from R.id.image_join.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter

import android.view.View
import android.widget.ImageView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder

class LineEventListViewHolder(itemView: View) : EventListViewHolder(itemView) {
    @BindView(R.id.image_join)
    internal lateinit var imageJoin: ImageView
}
