/*
 * Shows how many participants are left out of the avatar strip, formatted into the
 * remaining-participants string; ParticipantImagesAdapter passes the number beyond the first four.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants

import android.view.View
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper

open class MoreParticipantsViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {

    @BindView(R.id.text_remaining)
    lateinit var textRemaining: TextView

    open fun onBind(count: Int) {
        textRemaining?.text = ResourceHelper.getString(R.string.video_room_remaining_participants, count)
    }

}
