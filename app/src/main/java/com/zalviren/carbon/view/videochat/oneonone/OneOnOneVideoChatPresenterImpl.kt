/*
 * Gets join data for a call id from the engage interactor. It parses the meeting and attendee
 * entries with Gson into a session configuration and passes that to the view's startVideoChat.
 */
package com.zalviren.carbon.view.videochat.oneonone

import com.amazonaws.services.chime.sdk.meetings.session.Attendee
import com.amazonaws.services.chime.sdk.meetings.session.CreateAttendeeResponse
import com.amazonaws.services.chime.sdk.meetings.session.CreateMeetingResponse
import com.amazonaws.services.chime.sdk.meetings.session.Meeting
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import com.google.gson.Gson
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor

/**
 * Takes the call's meeting and attendee data from the server; the chat opens only for a known conversation.
 */
class OneOnOneVideoChatPresenterImpl(private val engageInteractor: EngageInteractor) :
    BaseFragmentPresenterImpl<OneOnOneVideoChatFragmentView>(), OneOnOneVideoChatPresenter {

    override fun joinVideoChat(videoChatId: Long) {
        // The subscription is added to the presenter's disposables; a failure logs the call id and
        // shows a join error instead of starting the call.
        addDisposable(engageInteractor.joinVideoRoom(videoChatId).subscribe({ joinData ->
            val gson = Gson()
            view?.startVideoChat(MeetingSessionConfiguration(
                CreateMeetingResponse(gson.fromJson(joinData["meeting"], Meeting::class.java)),
                CreateAttendeeResponse(gson.fromJson(joinData["attendee"], Attendee::class.java))))
        }, { error ->
            Logger.log(TAG, "joinVideoChat: $videoChatId failed: ${error.message}")
            view?.showSnackbarError(R.string.video_room_join_failed)
        }))
    }

    override fun executeMessagesOpening(conversationId: String) {
        // The id "-1" means there is no conversation, and the call only logs; any other id opens
        // the messages.
        if (conversationId == "-1") Logger.log(TAG, "executeMessagesOpening: no conversation") else view?.openMessages(0)
    }
}
