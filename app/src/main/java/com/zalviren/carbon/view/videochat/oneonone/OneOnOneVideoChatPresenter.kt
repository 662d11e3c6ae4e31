/*
 * Joins a one-on-one call by id and opens its conversation's messages.
 */
package com.zalviren.carbon.view.videochat.oneonone

import com.drarerex.frame.view.base.BasePresenter

interface OneOnOneVideoChatPresenter : BasePresenter {
    fun joinVideoChat(videoChatId: Long)

    fun executeMessagesOpening(conversationId: String)
}
