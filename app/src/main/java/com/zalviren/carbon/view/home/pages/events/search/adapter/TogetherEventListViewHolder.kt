/*
 * Adds three group-section views to the base event row holder; the lateinit fields are empty until
 * a ButterKnife bind fills them, and reading one earlier throws.
 */
package com.zalviren.carbon.view.home.pages.events.search.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.list.adapter.EventListViewHolder

/**
 * Row holder with a group section: its container, label and nested group list.
 */
class TogetherEventListViewHolder(itemView: View) : EventListViewHolder(itemView) {
    /**
     * Typed as plain View, so any container type in the layout can bind here.
     */
    @BindView(R.id.linear_groups)
    internal lateinit var linearGroups: View
    @BindView(R.id.text_group_list)
    internal lateinit var textGroupList: TextView
    @BindView(R.id.recycler_group_list)
    internal lateinit var recyclerGroupList: RecyclerView
}
