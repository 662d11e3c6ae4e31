/*
 * Recycler adapter for the map list. Each row inflates item_map_list and shows the map's name, and
 * taps go to the listener passed to the base adapter.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist.adapter

import android.view.ViewGroup
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Map

class MapListAdapter(itemClickListener: ItemClickListener<Map>) :
    BaseRecyclerAdapter<Map, MapListViewHolder>(itemClickListener) {

    override fun initViewHolder(parent: ViewGroup, viewType: Int): MapListViewHolder =
        MapListViewHolder(inflateHolderView(parent, R.layout.item_map_list))

    override fun onBindViewHolder(holder: MapListViewHolder, position: Int) {
        holder.textMapName.text = itemList[position].name
    }
}
