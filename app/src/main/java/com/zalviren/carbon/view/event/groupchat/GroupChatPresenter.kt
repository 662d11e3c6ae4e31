package com.zalviren.carbon.view.event.groupchat

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter
import com.zalviren.carbon.model.entity.GroupChatMessage

interface GroupChatPresenter : BaseToolbarFragmentPresenter {

    /** Ids of 0 or less stand for none; the one given names the chat. */
    fun initChat(sessionId: Long?, liveStreamId: Long?, itemId: Long?, videoRoomId: Long?)

    /** False when there is nothing to send, so the input keeps its text. */
    fun sendMessage(body: String): Boolean

    /** Opens the sender as the event's attendee list shows them: a connection's detail, else the profile dialog. */
    fun findSender(componentId: Long?, message: GroupChatMessage)
}
