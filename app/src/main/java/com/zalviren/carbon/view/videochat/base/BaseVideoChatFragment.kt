/*
 * Hosts a video call screen. On view creation it binds the title and chat button, then asks the
 * subclass to join. When join data arrives, startVideoChat puts the subclass's grid, which runs
 * the call, in the grid frame. Pages such as the chat are added over it in the page frame, and the
 * grid reports back through onSessionConnected.
 */
package com.zalviren.carbon.view.videochat.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.R
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment

/**
 * A video call: the subclass joins it, the grid it builds from the join data runs the call; internal pages (the chat)
 * open over it.
 */
abstract class BaseVideoChatFragment<V : BaseFragmentView, P : BasePresenter> : BaseFragment<V, P>() {

    internal lateinit var textTitle: TextView

    override fun initLayoutId() = R.layout.fragment_video_chat

    abstract fun buildGridFragment(meetingConfiguration: MeetingSessionConfiguration): BaseVideoChatGridFragment<*>

    abstract fun joinVideoChat()

    abstract fun initInternalPageForOpening(videoChatObserverType: String)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textTitle = view.findViewById(R.id.text_video_chat_title)
        view.findViewById<View>(R.id.button_video_chat_chat).setOnClickListener { initInternalPageForOpening("chat") }
        joinVideoChat()
    }

    /**
     * Replacing rather than adding means a second call swaps out the earlier grid instead of
     * stacking another one over it.
     */
    fun startVideoChat(meetingConfiguration: MeetingSessionConfiguration) =
        replaceFragment(R.id.frame_video_chat_grid, buildGridFragment(meetingConfiguration))

    open fun onSessionConnected() = Logger.log(TAG, "onSessionConnected")

    /**
     * Pages are added over whatever is already in the page frame, so earlier pages stay beneath
     * them.
     */
    fun openFragment(fragment: Fragment) = addFragment(R.id.frame_video_chat_page, fragment)

    abstract class Builder<F : BaseVideoChatFragment<*, *>> : BaseFragment.CoreBuilder<Builder<F>, F>()
}
