/*
 * Adapter for a lobby block's children, showing each child's name and an optional detail line.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.childlist

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LobbyBlockChild

class LobbyChildAdapter : BaseRecyclerAdapter<LobbyBlockChild, LobbyChildAdapter.ViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(inflateHolderView(parent, R.layout.item_lobby_child))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val child = itemList[position]
        holder.textName.text = child.name
        holder.textDetail.text = child.detail
        // A null or empty detail is hidden with GONE so the row collapses. VISIBLE is set
        // explicitly so a recycled row that was hidden shows its detail again.
        holder.textDetail.visibility = if (child.detail.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    class ViewHolder(view: View) : BaseRecyclerViewHolder(view) {
        /**
         * These views are found directly rather than bound. If an id is missing from the inflated
         * layout, the non-null TextView type makes construction throw.
         */
        val textName: TextView = view.findViewById(R.id.text_lobby_child_name)
        val textDetail: TextView = view.findViewById(R.id.text_lobby_child_detail)
    }
}
