/*
 * Supplies the avatar strip for one video room, limited to five cells. The constructor picks the
 * item list once. getItemViewType marks a trailing marker entry as type 1, and initViewHolder maps
 * type 0 to an avatar holder and any other type to the count holder. onBindViewHolder fills each
 * holder, taking the count from the full participant list rather than the shortened item list.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.participants

import android.view.ViewGroup

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoomParticipant
import com.drarerex.frame.provider.adapter.BaseFilterRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.Logger

class ParticipantImagesAdapter(val participants: ArrayList<VideoRoomParticipant>) : BaseFilterRecyclerAdapter<VideoRoomParticipant, BaseRecyclerViewHolder>() {

    init {
        // Up to five participants are shown as given. With more, the first four are kept (slice
        // 0..3 is inclusive) and a marker entry built with true is appended, so seven participants
        // give four avatars and a fifth cell for the rest.
        if (participants.size <= 5) {
            itemList = participants
        } else {
            itemList.addAll(participants.slice(0..3))

            itemList.add(VideoRoomParticipant(true))
        }
    }

    // 1: "more participants" holder at the last position, 0: participant image
    override fun getItemViewType(position: Int): Int {
        val lastPosition = itemList!!.size - 1
        // The entry must be last and report isMoreHolder; comparing with true makes a null count
        // as a plain participant.
        return if (position == lastPosition && itemList!![position]?.isMoreHolder == true) {
            1
        } else {
            0
        }
    }

    override fun initViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return when (viewType) {
            0 -> {
                ParticipantImageViewHolder(inflateHolderView(parent, R.layout.item_video_room_participant))
            }
            else -> {
                MoreParticipantsViewHolder(inflateHolderView(parent, R.layout.item_video_room_remaining_participants))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        Logger.v(TAG, "onBindViewHolder() called with: holder = [$holder], position = [$position]")
        when (holder) {
            is ParticipantImageViewHolder -> {
                val participant = itemList!![position]
                holder.onBind(participant)
            }
            is MoreParticipantsViewHolder -> {
                // Counts everyone not shown as an avatar: with seven participants, 7 - 4 = 3.
                val moreParticipants = participants.size - 4
                holder.onBind(moreParticipants)
            }
            else -> {
                Logger.i(TAG, "onBindViewHolder() called with unknown ViewHolder type.")
            }
        }
    }

}
