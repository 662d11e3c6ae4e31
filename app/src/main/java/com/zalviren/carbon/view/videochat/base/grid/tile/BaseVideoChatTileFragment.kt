/*
 * Shows the highlighted participant in the grid's tile frame. The builder stores the participant.
 * On view creation the fragment sets the name and hands its render view to the enclosing grid's
 * bindTile, which attaches the participant's video tile.
 */
package com.zalviren.carbon.view.videochat.base.grid.tile

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment

/**
 * One participant's tile: the name and the video, bound by the grid that holds it.
 */
open class BaseVideoChatTileFragment : BaseFragment<BaseVideoChatTileFragmentView, BasePresenter>(), BaseVideoChatTileFragmentView {

    /**
     * Set only by the builder; while it is null the view is left blank.
     */
    private var participant: VideoChatParticipant? = null

    override fun initLayoutId() = R.layout.fragment_video_chat_tile

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView() = this

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        participant?.let {
            view.findViewById<TextView>(R.id.text_video_chat_tile).text = it.name
            // The cast is unchecked; as? yields null when the parent isn't a grid, and then no
            // video is bound.
            @Suppress("UNCHECKED_CAST")
            (parentFragment as? BaseVideoChatGridFragment<EglVideoRenderView>)?.bindTile(view.findViewById(R.id.render_video_chat_tile), it)
        }
    }

    class Builder : BaseFragment.CoreBuilder<Builder, BaseVideoChatTileFragment>() {
        private var participant: VideoChatParticipant? = null

        fun participant(participant: VideoChatParticipant) = apply { this.participant = participant }

        override fun initClass() = BaseVideoChatTileFragment::class.java

        override fun build() = super.build().apply { participant = this@Builder.participant }
    }
}
