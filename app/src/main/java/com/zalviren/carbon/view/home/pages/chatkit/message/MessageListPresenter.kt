/*
 * Contract for loading a conversation's messages from a start time and sending a new one.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface MessageListPresenter : BaseToolbarFragmentPresenter {
    fun executeMessages(conversationId: String, minCreatedAt: Long)

    fun sendMessage(body: String): Boolean
}
