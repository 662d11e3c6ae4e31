/*
 * Binds VideoRoom items to item_video_room rows, where the holder draws each room and only its
 * join button is wired to the listener. The listener is kept here rather than passed to the base
 * adapter.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter

import android.view.ViewGroup
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom

/**
 * Rows of VideoRoomViewHolder; the join button hands its room to the listener.
 */
class VideoRoomsAdapter(private val listener: ItemClickListener<VideoRoom>) : BaseRecyclerAdapter<VideoRoom, VideoRoomViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        VideoRoomViewHolder(inflateHolderView(parent, R.layout.item_video_room))

    override fun onBindViewHolder(holder: VideoRoomViewHolder, position: Int) {
        val videoRoom = itemList[position]
        holder.onBind(videoRoom)
        // Set on every bind, so a recycled holder reports the room now at its position.
        holder.buttonJoin.setOnClickListener { listener.onItemClicked(videoRoom) }
    }
}
