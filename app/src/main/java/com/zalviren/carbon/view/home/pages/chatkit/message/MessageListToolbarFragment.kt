/*
 * Shows one conversation's messages in a list with an input below. The Builder puts the
 * conversation id, video-call flag and start time on the new fragment, and willSaveVariables
 * carries them across recreation. onViewCreated wires up the list and the input and asks the
 * presenter to load. The presenter then calls addMessages both for loaded messages and for each
 * sent one.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageInput
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.view.event.groupchat.adapter.GroupChatAdapter
import com.zalviren.carbon.view.home.HomeActivity
import javax.inject.Inject

/**
 * A conversation's messages and an input; opened over a video call it closes back to the call.
 */
class MessageListToolbarFragment : BaseToolbarFragment<MessageListView, MessageListPresenter>(), MessageListView {

    @Inject
    internal lateinit var presenterMessageList: MessageListPresenter

    @BindView(R.id.msfl_group_chat)
    internal lateinit var msflMessages: MultiStateFrameLayout
    @BindView(R.id.recycler_group_chat)
    internal lateinit var recyclerMessages: RecyclerView
    @BindView(R.id.message_input_group_chat)
    internal lateinit var messageInput: MessageInput
    private val adapter = GroupChatAdapter()

    /**
     * "-1" and 0 are the values used when the Builder was given none; the presenter then loads for
     * conversation "-1".
     */
    private var conversationId = "-1"
    private var isFromVideoChat = false
    private var minCreatedAt = 0L

    override fun initLayoutId() = R.layout.fragment_group_chat_toolbar

    override fun initPresenter() = presenterMessageList

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflMessages

    override fun initToolbarTitle(): String = ResourceHelper.getString(R.string.message_list_title)

    override fun initNavigationIconRes() = R.drawable.ic_arrow_back

    override fun onNavigationClick() {
        super.onNavigationClick()
        // removeSelf takes away only this fragment, whereas activityBackPress leaves it to the
        // activity to decide what back closes.
        if (isFromVideoChat) removeSelf() else activityBackPress()
    }

    override fun initDagger() {
        super.initDagger()
        // A new video chat subcomponent is created on each injection and is not kept.
        HomeActivity.getHomeControllerComponent().createVideoChatSubComponent(VideoChatModule()).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerMessages.layoutManager = LinearLayoutManager(context)
        recyclerMessages.adapter = adapter
        // Each submit goes to the presenter, and its boolean result is returned to the input.
        messageInput.setInputListener { presenter.sendMessage(it.toString()) }
        presenter.executeMessages(conversationId, minCreatedAt)
    }

    override fun addMessages(messages: List<GroupChatMessage>) {
        // Messages are appended, never replaced, so one list receives the initial load and every
        // later send, and then scrolls to the newest.
        adapter.itemList.addAll(messages)
        adapter.notifyDataSetChanged()
        recyclerMessages.scrollToPosition(adapter.itemCount - 1)
    }

    override fun fillBackMessageInput(text: String) {
        messageInput.inputEditText.setText(text)
    }

    /**
     * The three Builder values are saved so a recreated fragment loads the same conversation from
     * the same time. Loaded messages are not saved; the new adapter gets them again from the
     * presenter.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        variableHolderList.add(VariableHolder(conversationId) { input -> conversationId = input as String })
        variableHolderList.add(VariableHolder(isFromVideoChat) { input -> isFromVideoChat = input as Boolean })
        variableHolderList.add(VariableHolder(minCreatedAt) { input -> minCreatedAt = input as Long })
        return variableHolderList
    }

    class Builder : BaseFragment.CoreBuilder<Builder, MessageListToolbarFragment>() {
        private var conversationId = "-1"
        private var isFromVideoChat = false
        private var minCreatedAt = 0L

        fun conversationId(conversationId: String) = apply { this.conversationId = conversationId }
        fun isFromVideoChat(isFromVideoChat: Boolean) = apply { this.isFromVideoChat = isFromVideoChat }
        fun minCreatedAt(minCreatedAt: Long) = apply { this.minCreatedAt = minCreatedAt }

        override fun initClass() = MessageListToolbarFragment::class.java

        /**
         * The values are set on the fragment after the base build, so they live only in fields and
         * reach a recreated fragment through willSaveVariables.
         */
        override fun build() = super.build().apply {
            conversationId = this@Builder.conversationId
            isFromVideoChat = this@Builder.isFromVideoChat
            minCreatedAt = this@Builder.minCreatedAt
        }
    }
}
