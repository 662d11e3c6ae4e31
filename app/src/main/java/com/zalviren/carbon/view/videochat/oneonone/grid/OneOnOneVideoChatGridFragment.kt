/*
 * Concrete grid for one-on-one calls, drawing tiles with the SDK's default render view. Its
 * builder sets the meeting configuration and the owning screen on the built fragment.
 */
package com.zalviren.carbon.view.videochat.oneonone.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.drarerex.frame.view.fragment.BaseFragment
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragment
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment

class OneOnOneVideoChatGridFragment : BaseVideoChatGridFragment<DefaultVideoRenderView>() {

    class Builder : BaseFragment.CoreBuilder<Builder, OneOnOneVideoChatGridFragment>() {
        private var meetingConfiguration: MeetingSessionConfiguration? = null
        private var videoChatGridOwner: BaseVideoChatFragment<*, *>? = null

        fun meetingConfiguration(meetingConfiguration: MeetingSessionConfiguration) = apply { this.meetingConfiguration = meetingConfiguration }

        fun videoChatGridOwner(videoChatGridOwner: BaseVideoChatFragment<*, *>) = apply { this.videoChatGridOwner = videoChatGridOwner }

        override fun initClass() = OneOnOneVideoChatGridFragment::class.java

        /**
         * Both values are set on the instance after build. Without a configuration the grid never
         * joins, and without an owner onSessionConnected is dropped.
         */
        override fun build() = super.build().apply {
            meetingConfiguration = this@Builder.meetingConfiguration
            videoChatGridOwner = this@Builder.videoChatGridOwner
        }
    }
}
