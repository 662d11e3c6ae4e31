/*
 * Loads one conversation's messages from minCreatedAt and sends new messages to it through the
 * engage interactor, pushing the results into the view. executeMessages stores the conversation id
 * that sendMessage posts to, so it must run first; before that, sends go to "-1".
 */
package com.zalviren.carbon.view.home.pages.chatkit.message

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor

/**
 * A conversation's messages since minCreatedAt, and sending one.
 */
class MessageListPresenterImpl(private val engageInteractor: EngageInteractor) :
    BaseToolbarFragmentPresenterImpl<MessageListView>(), MessageListPresenter {

    private var conversationId = "-1"

    override fun executeMessages(conversationId: String, minCreatedAt: Long) {
        this.conversationId = conversationId
        view?.onLoadState()
        addDisposable(engageInteractor.getConversationMessages(conversationId, minCreatedAt).subscribe({ messages ->
            view?.run {
                addMessages(messages)
                onContentState()
            }
        }, { error ->
            Logger.log(TAG, "executeMessages failed: ${error.message}")
            view?.onErrorState()
        }))
    }

    override fun sendMessage(body: String): Boolean {
        // false means nothing was sent, so a blank or whitespace-only body never reaches the
        // network.
        if (body.isBlank()) {
            return false
        }
        addDisposable(engageInteractor.sendConversationMessage(conversationId, body.trim()).subscribe({ message ->
            view?.addMessages(listOf(message))
        }, { error ->
            Logger.log(TAG, "sendMessage failed: ${error.message}")
            view?.run {
                // true was already returned before the send finished. On failure, the original
                // untrimmed body is written back into the input and an error is shown.
                fillBackMessageInput(body)
                showSnackbarError(R.string.please_try_again)
            }
        }))
        return true
    }
}
