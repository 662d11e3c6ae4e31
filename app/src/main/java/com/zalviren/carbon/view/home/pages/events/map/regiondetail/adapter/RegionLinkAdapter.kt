/*
 * A generic RecyclerView adapter in which each row inflates item_region_link into a plain base
 * holder and shows the string that the caller's nameOf function returns for that item. Clicks go
 * through the listener passed to the base adapter.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R

/**
 * Rows of what a region links (sessions or items): each shows the name nameOf gives.
 */
class RegionLinkAdapter<T>(private val nameOf: (T) -> String?, itemClickListener: ItemClickListener<T>) :
    BaseRecyclerAdapter<T, BaseRecyclerViewHolder>(itemClickListener) {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        BaseRecyclerViewHolder(inflateHolderView(parent, R.layout.item_region_link))

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        // The text view is looked up on every bind because the base holder keeps no reference to
        // it; a null from nameOf leaves the TextView empty.
        holder.itemView.findViewById<TextView>(R.id.text_name).text = nameOf(itemList[position])
    }
}
