/*
 * Holds a sponsor row's category and info TextViews, which are bound by ButterKnife's @BindView;
 * reading them before binding throws because they are lateinit.
 */
package com.zalviren.carbon.view.home.pages.shake.list.adapter

import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder

class ShakerSponsorViewHolder(itemView: View) : CommonItemViewHolder(itemView) {

    @BindView(R.id.text_category)
    internal lateinit var textCategory: TextView

    @BindView(R.id.text_info)
    internal lateinit var textInfo: TextView
}
