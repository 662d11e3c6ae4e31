/*
 * Holds one map-list row; the lateinit map-name TextView is set by ButterKnife binding and throws
 * if read before that.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist.adapter

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder

class MapListViewHolder(view: View) : BaseRecyclerViewHolder(view) {
    @BindView(R.id.text_map_name)
    internal lateinit var textMapName: TextView

}
