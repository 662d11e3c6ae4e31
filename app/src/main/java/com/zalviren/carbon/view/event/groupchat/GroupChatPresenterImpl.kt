/*
 * Shows one group chat and keeps it current. initChat stores the four chat ids, which messages()
 * and sendMessage read, so initChat has to run before a send reaches the right chat. The first
 * load goes straight to the view. Only after that load succeeds does a timer start, which
 * refetches the whole list and diffs it by id against the view's copy in applyChanges. findSender
 * works separately: it resolves the event through the component, searches that event's attendee
 * list by the sender's name, and then picks the attendee by user id.
 */
package com.zalviren.carbon.view.event.groupchat

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.zalviren.carbon.provider.helper.AttendeeHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * Loads a chat and then checks it every few seconds: messages the list lacks are added, changed ones updated and
 * those gone from the server deleted.
 */
class GroupChatPresenterImpl(private val engageInteractor: EngageInteractor, private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<GroupChatView>(), GroupChatPresenter {

    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    private var itemId: Long? = null
    private var videoRoomId: Long? = null

    override fun initChat(sessionId: Long?, liveStreamId: Long?, itemId: Long?, videoRoomId: Long?) {
        // Values of 0 or less become null, so each id reaches the interactor either as a positive
        // id or as null. For example, initChat(12, 0, -1, null) keeps only sessionId = 12.
        this.sessionId = sessionId?.takeIf { it > 0 }
        this.liveStreamId = liveStreamId?.takeIf { it > 0 }
        this.itemId = itemId?.takeIf { it > 0 }
        this.videoRoomId = videoRoomId?.takeIf { it > 0 }
        view?.onLoadState()
        addDisposable(messages().subscribe({ messages ->
            view?.run {
                addItems(ArrayList(messages), false, true)
                onContentState()
            }
            // The periodic check starts only inside the first load's success callback, so a failed
            // first load shows the error state and never polls. The first tick comes CHECK_SECONDS
            // after that load. Each tick refetches the full list and moves to the main thread
            // before applyChanges touches the view.
            addDisposable(Observable.interval(CHECK_SECONDS, TimeUnit.SECONDS)
                .flatMapSingle { messages() }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyChanges) { error -> Logger.log(TAG, "check failed: ${error.message}") })
        }, { error ->
            Logger.log(TAG, "initChat failed: ${error.message}")
            view?.onErrorState()
        }))
    }

    /**
     * Fetches the full message list for whichever ids initChat kept; the first load and every
     * check both use it.
     */
    private fun messages() = engageInteractor.getChatMessages(sessionId, liveStreamId, itemId, videoRoomId)

    private fun applyChanges(messages: List<GroupChatMessage>) {
        // With no view, the diff is skipped. Keys are message ids taken from the view's own copy,
        // so the comparison is against what is on screen.
        val shown = view?.getItemList()?.associateBy { it.id } ?: return
        val onServer = messages.map { it.id }.toSet()
        val deleted = ArrayList(shown.keys.filter { it !in onServer })
        // A message counts as updated only when its id is shown and isSameContent returns false.
        // An id that is not shown gives null, which is not false, so new messages land only in
        // added.
        val updated = ArrayList(messages.filter { shown[it.id]?.isSameContent(it) == false })
        val added = ArrayList(messages.filter { it.id !in shown })
        view?.run {
            // Each kind of change reaches the view only when it is non-empty. Added messages pass
            // ordering on and forced scroll off, so the fragment sorts them by createdAt and
            // scrolls only if the user was already at the bottom.
            if (deleted.isNotEmpty()) deleteItemsWithId(deleted)
            if (updated.isNotEmpty()) updateItems(updated)
            if (added.isNotEmpty()) addItems(added, true, false, true)
        }
    }

    override fun sendMessage(body: String): Boolean {
        // A blank body sends nothing and returns false. Otherwise the body is sent trimmed, and
        // true is returned at once, before the server answers.
        if (body.isBlank()) {
            return false
        }
        addDisposable(engageInteractor.sendChatMessage(sessionId, liveStreamId, itemId, videoRoomId, body.trim())
            .subscribe({ message ->
                view?.addItems(arrayListOf(message), true, true)
            }, { error ->
                Logger.log(TAG, "sendMessage failed: ${error.message}")
                // On failure, the untrimmed body goes back into the input so the user can retry
                // it.
                view?.run {
                    fillBackMessageInput(body)
                    showSnackbarError(R.string.please_try_again)
                }
            }))
        return true
    }

    override fun findSender(componentId: Long?, message: GroupChatMessage) {
        // The event id comes from the component. A null componentId, an unknown component or an
        // event without an attendee component ends the lookup with no message.
        val eventId = componentId?.let { ComponentHelper.getComponent(it) }?.eventId ?: return
        val attendeeComponent = AttendeeHelper.getAttendeeComponentOfEvent(eventId) ?: return
        // The attendee page is searched by the sender's user name; the match is then taken by user
        // id among the results.
        addDisposable(eventInteractor.getAttendeeListPage(false, eventId, attendeeComponent.id, message.userName)
            .subscribe({ page ->
                val attendee = page.paginatedData.firstOrNull { it.profile.userId == message.userId }
                val connectionId = attendee?.connection?.id
                // No matching attendee shows a retry error. A friend with a connection opens the
                // connection detail. Anyone else, including a friend without a connection id,
                // opens the profile dialog.
                when {
                    attendee == null -> view?.showSnackbarError(R.string.please_try_again)
                    attendee.isFriend && connectionId != null -> view?.openConnectionDetail(eventId, connectionId)
                    else -> view?.openUserDialog(eventId, attendee)
                }
            }, { error ->
                Logger.log(TAG, "findSender failed: ${error.message}")
                view?.showSnackbarError(R.string.please_try_again)
            }))
    }

    companion object {
        /**
         * Seconds between checks; it is also the delay before the first check.
         */
        const val CHECK_SECONDS = 3L
    }
}
