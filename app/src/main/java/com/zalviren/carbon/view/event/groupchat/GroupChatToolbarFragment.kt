/*
 * Hosts one group chat. The Builder sets the chat ids on the fragment; initDagger injects the
 * presenter through the event landing subcomponent; onViewCreated wires the list and the input and
 * then asks the presenter to start the chat. The presenter drives the rows through addItems,
 * updateItems and deleteItemsWithId, which edit the adapter's list in place, and reads them back
 * through getItemList. A tap on a sender name goes to the presenter together with the stored
 * componentId. The ids and the room name are handed to willSaveVariables along with setters that
 * write them back.
 */
package com.zalviren.carbon.view.event.groupchat

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.stfalcon.chatkit.messages.MessageInput
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.view.event.groupchat.adapter.GroupChatAdapter
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import javax.inject.Inject

/**
 * The chat of a session, live stream, item or video room: its messages as they come, change and go, and an input.
 */
class GroupChatToolbarFragment : BaseToolbarFragment<GroupChatView, GroupChatPresenter>(), GroupChatView {

    /**
     * Set in initDagger and returned to the frame by initPresenter.
     */
    @Inject
    internal lateinit var presenterGroupChat: GroupChatPresenter

    @BindView(R.id.msfl_group_chat)
    internal lateinit var msflGroupChat: MultiStateFrameLayout
    @BindView(R.id.recycler_group_chat)
    internal lateinit var recyclerGroupChat: RecyclerView
    @BindView(R.id.message_input_group_chat)
    internal lateinit var messageInput: MessageInput
    /**
     * The lambda reads presenter and componentId at tap time, so a null componentId makes the
     * presenter's lookup stop without opening anything.
     */
    private val adapter = GroupChatAdapter(object : BaseRecyclerAdapter.ItemClickListener<GroupChatMessage> {
        override fun onItemClicked(item: GroupChatMessage) = presenter.findSender(componentId, item)
    })

    /**
     * Set only by the Builder; when it is null, initDagger falls back to the landing fragment's
     * shared subcomponent.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    private var componentId: Long? = null
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    private var itemId: Long? = null
    private var videoRoomId: Long? = null
    private var videoRoomName: String? = null

    override fun initLayoutId() = R.layout.fragment_group_chat_toolbar

    override fun initPresenter() = presenterGroupChat

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflGroupChat

    /**
     * A null room name, or one equal to "-1", falls back to the default group chat title.
     */
    override fun initToolbarTitle(): String =
        videoRoomName?.takeIf { it != "-1" } ?: ResourceHelper.getString(R.string.group_chat_title)

    override fun initNavigationIconRes() = R.drawable.ic_arrow_back

    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    /**
     * The base init runs first. Then this fragment is injected through a group chat subcomponent
     * made from the given or fallback landing subcomponent. initPresenter returns the lateinit
     * presenter field, so reading it before this injection would throw.
     */
    override fun initDagger() {
        super.initDagger()
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
            .createGroupChatSubComponent(GroupChatModule()).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerGroupChat.layoutManager = LinearLayoutManager(context)
        recyclerGroupChat.adapter = adapter
        // MessageInput clears its field when the listener returns true, which happens before the
        // send finishes. A failed send therefore refills the field through fillBackMessageInput.
        messageInput.setInputListener { presenter.sendMessage(it.toString()) }
        // The chat starts only after the layout manager and adapter are set, because the first
        // load goes straight into addItems.
        presenter.initChat(sessionId, liveStreamId, itemId, videoRoomId)
    }

    override fun notifyAdapter() = adapter.notifyDataSetChanged()

    override fun fillBackMessageInput(text: String) {
        messageInput.inputEditText.setText(text)
    }

    override fun openUserDialog(eventId: Long, attendee: Attendee) {
        Logger.log(TAG, "openUserDialog: ${attendee.id}")
        ProfileDialogFragment.Builder().profile(attendee.profile).attendeeId(attendee.id).eventId(eventId).show()
    }

    override fun openConnectionDetail(eventId: Long, connectionId: Long) {
        Logger.log(TAG, "openConnectionDetail: $connectionId")
        // The detail is added into the same parent container this fragment reports, and it
        // receives that container id as well.
        addFragmentToParent(parentBaseContainerId, ConnectionDetailToolbarFragment.Builder()
            .parentBaseContainerId(parentBaseContainerId).connectionId(connectionId).build())
    }

    override fun goToHome() = activityBackPress()

    /**
     * Each update replaces the row with the same id in place and redraws only that row. Ids no
     * longer in the list are skipped.
     */
    override fun updateItems(updatedItems: ArrayList<GroupChatMessage>) {
        for (message in updatedItems) {
            val position = adapter.itemList.indexOfFirst { it.id == message.id }
            if (position >= 0) {
                adapter.itemList[position] = message
                adapter.notifyItemChanged(position)
            }
        }
    }

    /**
     * removeAll checks every row against the id list; the whole list is redrawn only if at least
     * one row was removed.
     */
    override fun deleteItemsWithId(deletedItemIds: ArrayList<String>) {
        if (adapter.itemList.removeAll { it.id in deletedItemIds }) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Rows whose id is already listed are dropped, so a message that arrives both from a send and
     * from a check shows only once. wasAtBottom is read before the insert, because the new rows
     * would push the last row out of full view. For example, a check passes (new, true, false,
     * true) and scrolls only if the user was at the bottom, while the first load and the user's
     * own sends force the scroll.
     */
    override fun addItems(addedItems: ArrayList<GroupChatMessage>, isNewMessage: Boolean, forceScrollToBottom: Boolean, isOrderNeeded: Boolean) {
        val wasAtBottom = isLastItemCompletelyVisible()
        val known = adapter.itemList.map { it.id }.toSet()
        adapter.itemList.addAll(addedItems.filter { it.id !in known })
        if (isOrderNeeded) {
            // The whole list is re-sorted by createdAt, so existing rows can move as well as new
            // ones.
            adapter.itemList.sortBy { it.createdAt }
        }
        adapter.notifyDataSetChanged()
        if (forceScrollToBottom || (isNewMessage && wasAtBottom)) {
            scrollToBottom()
        }
    }

    override fun scrollToBottom() {
        if (adapter.itemCount > 0) {
            recyclerGroupChat.scrollToPosition(adapter.itemCount - 1)
        }
    }

    override fun isLastItemCompletelyVisible(): Boolean {
        // Without a LinearLayoutManager, or when no row is fully visible, the user counts as at
        // the bottom. Otherwise, with 10 rows, a last fully visible position of 9 gives true and 7
        // gives false.
        val layoutManager = recyclerGroupChat.layoutManager as? LinearLayoutManager ?: return true
        val last = layoutManager.findLastCompletelyVisibleItemPosition()
        return last == RecyclerView.NO_POSITION || last >= adapter.itemCount - 1
    }

    /**
     * Returns a copy, so the presenter's diff works on a snapshot rather than on the adapter's
     * live list.
     */
    override fun getItemList() = ArrayList(adapter.itemList)

    /**
     * Each field is registered with its current value and a setter that writes a restored value
     * back into the field.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolderList = super.willSaveVariables()
        variableHolderList.add(VariableHolder(componentId) { input -> componentId = input as Long })
        variableHolderList.add(VariableHolder(sessionId) { input -> sessionId = input as Long })
        variableHolderList.add(VariableHolder(liveStreamId) { input -> liveStreamId = input as Long })
        variableHolderList.add(VariableHolder(itemId) { input -> itemId = input as Long })
        variableHolderList.add(VariableHolder(videoRoomId) { input -> videoRoomId = input as Long })
        variableHolderList.add(VariableHolder(videoRoomName) { input -> videoRoomName = input as String })
        return variableHolderList
    }

    /**
     * Collects the chat ids, the room name and an optional subcomponent. build() copies them onto
     * the new fragment's fields. onViewCreated then passes the ids to initChat unfiltered, leaving
     * the check for 0 or less to the presenter.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, GroupChatToolbarFragment>() {
        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null
        private var sessionId: Long? = null
        private var liveStreamId: Long? = null
        private var itemId: Long? = null
        private var videoRoomId: Long? = null
        private var videoRoomName: String? = null

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?) =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }
        fun componentId(componentId: Long?) = apply { this.componentId = componentId }
        fun sessionId(sessionId: Long?) = apply { this.sessionId = sessionId }
        fun liveStreamId(liveStreamId: Long?) = apply { this.liveStreamId = liveStreamId }
        fun itemId(itemId: Long?) = apply { this.itemId = itemId }
        fun videoRoomId(videoRoomId: Long?) = apply { this.videoRoomId = videoRoomId }
        fun videoRoomName(videoRoomName: String?) = apply { this.videoRoomName = videoRoomName }

        override fun initClass(): Class<GroupChatToolbarFragment> = GroupChatToolbarFragment::class.java

        override fun build(): GroupChatToolbarFragment = super.build().apply {
            eventLandingSubComponent = this@Builder.eventLandingSubComponent
            componentId = this@Builder.componentId
            sessionId = this@Builder.sessionId
            liveStreamId = this@Builder.liveStreamId
            itemId = this@Builder.itemId
            videoRoomId = this@Builder.videoRoomId
            videoRoomName = this@Builder.videoRoomName
        }
    }
}
