/*
 * View callbacks for appending messages to the list and for restoring the input text after a send
 * fails.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.zalviren.carbon.model.entity.GroupChatMessage

interface MessageListView : BaseToolbarFragmentView {
    fun addMessages(messages: List<GroupChatMessage>)

    fun fillBackMessageInput(text: String)
}
