/*
 * Runs a one-on-one video chat screen on top of the shared video chat fragment. Builder stores a
 * required videoChatId and a conversationId and copies them into the fragment. Dagger then injects
 * the presenter, joinVideoChat starts the call with that id, and the grid is built from the
 * meeting configuration with this fragment as its owner. Both ids are stored through
 * VariableHolder entries so they can be restored later, and the conversation id is used to open
 * the linked message list.
 */
package com.zalviren.carbon.view.videochat.oneonone

import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragment
import com.zalviren.carbon.view.videochat.base.grid.BaseVideoChatGridFragment
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper

import javax.inject.Inject

import kotlin.properties.Delegates

class OneOnOneVideoChatFragment : BaseVideoChatFragment<OneOnOneVideoChatFragmentView, OneOnOneVideoChatPresenter>(), OneOnOneVideoChatFragmentView {
    //region Inject and init
    @Inject
    internal lateinit var presenterOneOnOneVideoChat: OneOnOneVideoChatPresenter

    /**
     * Stays null unless set by Builder or restored, and then joinVideoChat does nothing.
     */
    private var videoChatId: Long? = null

    /**
     * The private setter still lets the nested Builder and the restore lambda write it, because
     * both are inside this class.
     */
    override var conversationId: String = "-1"
        private set

    override fun initPresenter(): OneOnOneVideoChatPresenter {
        return presenterOneOnOneVideoChat
    }

    override fun initBackStackCountLimitOnBackPress(): Int {
        return 1
    }

    /**
     * The base injection runs first, then the video chat subcomponent fills
     * presenterOneOnOneVideoChat.
     */
    override fun initDagger() {
        super.initDagger()
        HomeActivity.getHomeControllerComponent().createVideoChatSubComponent(VideoChatModule()).inject(this)
    }

    /**
     * Passing this fragment as the owner gives the grid a route back to this screen.
     */
    override fun buildGridFragment(meetingConfiguration: MeetingSessionConfiguration): BaseVideoChatGridFragment<*> {
        return OneOnOneVideoChatGridFragment.Builder()
                .meetingConfiguration(meetingConfiguration)
                .videoChatGridOwner(this)
                .build()
    }

    override fun initBaseView(): OneOnOneVideoChatFragmentView {
        return this
    }

    override fun joinVideoChat() {
        videoChatId?.let { presenter.joinVideoChat(it) }
    }

    /**
     * Only the "chat" type opens messages; every other value is ignored. The default "-1"
     * conversation id is passed on unchanged if none was set.
     */
    override fun initInternalPageForOpening(videoChatObserverType: String) {
        if (videoChatObserverType == "chat") {
            presenterOneOnOneVideoChat.executeMessagesOpening(conversationId)
        }
    }

    override fun onSessionConnected() {
        super.onSessionConnected()
        textTitle.setText(ResourceHelper.getString(R.string.one_on_one_video_chat_title))
    }

    /**
     * minCreatedAt goes to the message list, which opens in its from-video-chat mode.
     */
    override fun openMessages(minCreatedAt: Long) {
        openFragment(MessageListToolbarFragment.Builder()
                .conversationId(conversationId)
                .isFromVideoChat(true)
                .minCreatedAt(minCreatedAt)
                .build())
    }

    /**
     * Appends to the base class holders, so the base variables are saved and restored along with
     * these two; each lambda casts the stored value back to its type.
     */
    override fun willSaveVariables(): MutableList<VariableHolder?> {
        val holderList = super.willSaveVariables()
        holderList.add(VariableHolder(videoChatId) { input -> videoChatId = input as Long })
        holderList.add(VariableHolder(conversationId) { input -> conversationId = input as String })
        return holderList
    }
//endregion
    //region Fragment builder
    class Builder : BaseVideoChatFragment.Builder<OneOnOneVideoChatFragment>() {
        override fun initClass(): Class<OneOnOneVideoChatFragment> {
            return OneOnOneVideoChatFragment::class.java
        }

        override fun build(): OneOnOneVideoChatFragment {
            // super.build creates the fragment, and only then are the builder values copied onto
            // it.
            val fragment = super.build()
            fragment.videoChatId = videoChatId
            fragment.conversationId = conversationId
            return fragment
        }

        /**
         * Same "-1" default as the fragment, so an unset conversation id passes through build
         * unchanged.
         */
        private var conversationId = "-1"

        /**
         * Delegates.notNull makes the read in build throw IllegalStateException unless
         * videoChatId(...) was called first, so this id is required.
         */
        private var videoChatId by Delegates.notNull<Long>()

        fun videoChatId(videoChatId: Long): Builder {
            this.videoChatId = videoChatId
            return this
        }

        fun conversationId(conversationId: String): Builder {
            this.conversationId = conversationId
            return this
        }
    } //endregion
}
