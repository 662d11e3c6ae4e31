/*
 * Contract for the one-on-one call screen: its conversation, starting the call and opening the
 * conversation's messages.
 */
package com.zalviren.carbon.view.videochat.oneonone

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.drarerex.frame.view.fragment.BaseFragmentView

interface OneOnOneVideoChatFragmentView : BaseFragmentView {
    val conversationId: String

    fun startVideoChat(meetingConfiguration: MeetingSessionConfiguration)

    fun openMessages(minCreatedAt: Long)
}
