/*
 * Renders chat messages as rows showing the sender name and the body. Each sender name reports its
 * message to an optional listener; with no listener, a tap does nothing.
 */
package com.zalviren.carbon.view.event.groupchat.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.GroupChatMessage

class GroupChatAdapter(private val senderClickListener: ItemClickListener<GroupChatMessage>? = null) :
    BaseRecyclerAdapter<GroupChatMessage, GroupChatAdapter.MessageViewHolder>() {

    override fun initViewHolder(parent: ViewGroup, viewType: Int) =
        MessageViewHolder(inflateHolderView(parent, R.layout.item_chat_message))

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = itemList[position]
        holder.textSender.text = message.userName
        holder.textBody.text = message.body
        // The click listener is set again on every bind, so a recycled row reports the message it
        // shows now and not the one it showed before.
        holder.textSender.setOnClickListener { senderClickListener?.onItemClicked(message) }
    }

    class MessageViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
        val textSender: TextView = itemView.findViewById(R.id.text_chat_sender)
        val textBody: TextView = itemView.findViewById(R.id.text_chat_body)
    }
}
