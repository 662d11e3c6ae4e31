/*
 * Binds each social account as a landing row: the title is the account's full detail built from
 * its type id and detail, and the second line is the visible name of that account type. Clicks
 * reach the listener passed to the base adapter.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import android.view.ViewGroup
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.view.home.pages.events.announcements.adapter.LandingRowViewHolder

class FollowUsAdapter(itemClickListener: ItemClickListener<SocialAccount>) :
    BaseRecyclerAdapter<SocialAccount, LandingRowViewHolder>(itemClickListener) {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        LandingRowViewHolder(inflateHolderView(parent, R.layout.item_landing_row))

    override fun onBindViewHolder(holder: LandingRowViewHolder, position: Int) {
        val account = itemList[position]
        // Both texts come from AccountHelper and are keyed by typeId, so the type decides how the
        // detail is presented.
        holder.textTitle.text = AccountHelper.getFullDetail(account.typeId, account.detail)
        holder.textDetail.text = AccountHelper.getVisibleName(account.typeId)
    }
}
