/*
 * List presenter contract adding a call to load a component's video rooms and a call to join one
 * room.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter
import com.zalviren.carbon.model.entity.VideoRoom

interface VideoRoomListPresenter : BaseListFragmentPresenter {
    fun initVideoRoomList(componentId: Long)
    fun joinVideoRoom(videoRoom: VideoRoom)
}
