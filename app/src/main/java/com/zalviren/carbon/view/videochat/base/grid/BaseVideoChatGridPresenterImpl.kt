/*
 * Owns the Chime meeting session behind the grid and turns its callbacks into participant updates.
 * joinVideoChat builds the session and registers this object for audio-video, realtime and tile
 * callbacks. The view then asks for permissions and calls back to start audio or local video.
 * Attendees are kept in participantMap by attendee id. Join, leave, mute and tile events change an
 * entry and send the whole list, the user first, to the view. The session stops when the view
 * detaches.
 */
package com.zalviren.carbon.view.videochat.base.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AttendeeInfo
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileObserver
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoTileState
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.realtime.RealtimeObserver
import com.amazonaws.services.chime.sdk.meetings.session.DefaultMeetingSession
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionStatus
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.model.entity.VideoChatParticipant

/**
 * Runs the Chime session: its attendees become the participants (the user first), their mute and video tiles
 * update them; the session is left when the view goes.
 */
open class BaseVideoChatGridPresenterImpl<T : EglVideoRenderView> :
    BaseListFragmentPresenterImpl<VideoChatParticipant, BaseVideoChatGridFragmentView<T>>(), BaseVideoChatGridPresenter<T>,
    AudioVideoObserver, RealtimeObserver, VideoTileObserver {

    override val eglCoreFactory: EglCoreFactory = DefaultEglCoreFactory()
    /**
     * Keyed by attendee id; entries are made on join and dropped on leave.
     */
    override val participantMap = HashMap<String, VideoChatParticipant>()
    override lateinit var audioVideoFacade: AudioVideoFacade
    /**
     * True while the user's own video tile exists; it decides whether the video button stops video
     * or asks for camera permission.
     */
    private var localVideo = false

    override fun joinVideoChat(meetingConfiguration: MeetingSessionConfiguration) {
        audioVideoFacade = DefaultMeetingSession(meetingConfiguration, ConsoleLogger(), view.getBaseActivity(), eglCoreFactory).audioVideo
        audioVideoFacade.addAudioVideoObserver(this)
        audioVideoFacade.addRealtimeObserver(this)
        audioVideoFacade.addVideoTileObserver(this)
        // localId is set before the view is told, so it is in place before start() can deliver the
        // join events that mark the user as local.
        localId = meetingConfiguration.credentials.attendeeId
        view?.initVideoChat(audioVideoFacade)
    }

    private var localId: String? = null

    override fun checkModerator(participant: VideoChatParticipant) = false

    override fun toggleMicrophone() {
        // If the user isn't in the map yet, the toggle mutes; the button text changes only when
        // the mute callback comes back.
        if (participantMap[localId]?.isMuted == true) audioVideoFacade.realtimeLocalUnmute() else audioVideoFacade.realtimeLocalMute()
    }

    override fun toggleVideoSending() {
        // Starting video goes through the view's camera check, which ends in
        // continueWithVideoPermission.
        if (localVideo) audioVideoFacade.stopLocalVideo() else view?.checkVideoPermission()
    }

    override fun toggleCamera() = audioVideoFacade.switchCamera()

    override fun continueWithAudioPermission() = audioVideoFacade.start()

    override fun continueWithVideoPermission() = audioVideoFacade.startLocalVideo()

    override fun detachView(retainInstance: Boolean) {
        // The check covers a view that never joined, where the facade was never set.
        if (::audioVideoFacade.isInitialized) audioVideoFacade.stop()
        super.detachView(retainInstance)
    }

    override fun onAudioSessionStarted(reconnecting: Boolean) {
        view?.onSessionConnected()
    }

    override fun onAudioSessionStopped(sessionStatus: MeetingSessionStatus) {}

    override fun onVideoSessionStarted(sessionStatus: MeetingSessionStatus) {}

    override fun onVideoSessionStopped(sessionStatus: MeetingSessionStatus) {}

    override fun onAttendeesJoined(attendeeInfo: Array<AttendeeInfo>) = attendeeInfo.forEach {
        // getOrPut keeps an existing entry, with its mute state and tile, if the same attendee
        // joins again; update runs either way.
        update(participantMap.getOrPut(it.attendeeId) { VideoChatParticipant(it.attendeeId, it.externalUserId, it.attendeeId == localId) })
    }

    override fun onAttendeesLeft(attendeeInfo: Array<AttendeeInfo>) = attendeeInfo.forEach {
        // Unknown attendees are skipped; a removed one is sent once with the removal flag, in a
        // list that no longer holds it.
        participantMap.remove(it.attendeeId)?.let { participant -> update(participant, true) }
    }

    override fun onAttendeesMuted(attendeeInfo: Array<AttendeeInfo>) = mute(attendeeInfo, true)

    override fun onAttendeesUnmuted(attendeeInfo: Array<AttendeeInfo>) = mute(attendeeInfo, false)

    private fun mute(attendeeInfo: Array<AttendeeInfo>, muted: Boolean) = attendeeInfo.forEach { info ->
        participantMap[info.attendeeId]?.let {
            it.isMuted = muted
            update(it)
            // Only the user's own mute changes the microphone button.
            if (it.isLocal) if (muted) view?.onMicrophoneDisabled() else view?.onMicrophoneEnabled()
        }
    }

    override fun onVideoTileAdded(tileState: VideoTileState) = tile(tileState, tileState.tileId)

    override fun onVideoTileRemoved(tileState: VideoTileState) = tile(tileState, null)

    /**
     * A null tileId marks removal; a tile for an attendee not in the map changes no participant.
     */
    private fun tile(tileState: VideoTileState, tileId: Int?) {
        participantMap[tileState.attendeeId]?.let {
            it.tileId = tileId
            update(it)
        }
        if (tileState.isLocalTile) {
            // The local tile's presence sets localVideo and the video button, e.g. tile 5 added
            // gives true and the stop label.
            localVideo = tileId != null
            if (localVideo) view?.onVideoStarted() else view?.onVideoStopped()
        }
    }

    /**
     * Each update sends a fresh list sorted on !isLocal. false sorts before true, so the user
     * comes first, and the stable sort leaves the others in the map's order.
     */
    private fun update(participant: VideoChatParticipant, isRemoved: Boolean = false) =
        view?.onParticipantUpdated(audioVideoFacade, participant, ArrayList(participantMap.values.sortedBy { !it.isLocal }), isRemoved)
}
