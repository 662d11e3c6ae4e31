package com.zalviren.carbon.view.home.pages.events.announcements.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R

/** A row of a title, a detail and an optional time; announcements and social accounts use it. */
class LandingRowViewHolder(view: View) : BaseRecyclerViewHolder(view) {

    @BindView(R.id.text_row_title)
    internal lateinit var textTitle: TextView

    @BindView(R.id.text_row_detail)
    internal lateinit var textDetail: TextView

    @BindView(R.id.text_row_time)
    internal lateinit var textTime: TextView
}
