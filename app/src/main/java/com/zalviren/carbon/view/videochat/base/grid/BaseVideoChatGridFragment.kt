/*
 * Shows a call's participants and its controls, while the presenter holds the Chime session. When
 * built with a meeting configuration, the fragment asks the presenter to join. The presenter hands
 * back the audio-video facade through initVideoChat, which starts the audio permission check, and
 * a granted permission lets the presenter start the session. Each participant change refills the
 * list and picks the highlighted participant again. That participant's tile fragment is nested in
 * the tile frame and calls bindTile to attach its render view. Camera permission is asked when
 * video sending is turned on.
 */
package com.zalviren.carbon.view.videochat.base.grid

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.zalviren.carbon.view.videochat.base.BaseVideoChatFragment
import com.zalviren.carbon.view.videochat.base.grid.tile.BaseVideoChatTileFragment

/**
 * The call's participants, the highlighted one's tile (the first other participant, else the user), and the
 * microphone, video and camera toggles; audio and camera ask for their permission first.
 */
abstract class BaseVideoChatGridFragment<T : EglVideoRenderView> :
    BaseListFragment<VideoChatParticipant, RecyclerView, BaseVideoChatGridFragment.ParticipantAdapter, BaseVideoChatGridFragmentView<T>, BaseVideoChatGridPresenter<T>>(),
    BaseVideoChatGridFragmentView<T> {

    /**
     * While this is null the grid never joins a call; a subclass builder sets it after build.
     */
    internal var meetingConfiguration: MeetingSessionConfiguration? = null
    /**
     * Receives onSessionConnected from this grid; while it is null the event is dropped.
     */
    internal var videoChatGridOwner: BaseVideoChatFragment<*, *>? = null
    private var audioVideo: AudioVideoFacade? = null
    /**
     * Attendee id and tile id of the participant now shown in the tile frame; null until the first
     * list update.
     */
    private var highlighted: Pair<String, Int?>? = null
    private lateinit var root: View

    override fun initLayoutId() = R.layout.fragment_video_chat_grid

    override fun initPresenter(): BaseVideoChatGridPresenter<T> = BaseVideoChatGridPresenterImpl()

    override fun initBaseView() = this

    override fun setupFrameViews(rootView: View) {
        // root is stored before the super call because initRecyclerView and setButton read it.
        root = rootView
        super.setupFrameViews(rootView)
    }

    override fun initRecyclerView(): RecyclerView = root.findViewById(R.id.recycler_video_chat_grid)

    override fun initRecyclerAdapter() = ParticipantAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.button_video_chat_microphone).setOnClickListener { toggleMicrophone() }
        view.findViewById<View>(R.id.button_video_chat_video).setOnClickListener { toggleVideoSending() }
        view.findViewById<View>(R.id.button_video_chat_camera).setOnClickListener { toggleCamera() }
        meetingConfiguration?.let { presenter.joinVideoChat(it) }
    }

    override fun initVideoChat(audioVideo: AudioVideoFacade) {
        this.audioVideo = audioVideo
        // Audio permission is checked as soon as the facade arrives; the session itself starts
        // only after the permission is granted.
        checkAudioPermission()
    }

    override fun checkAudioPermission() = withPermission(Manifest.permission.RECORD_AUDIO, AUDIO)

    override fun checkVideoPermission() = withPermission(Manifest.permission.CAMERA, VIDEO)

    /**
     * If the permission is already held, the result handler is called directly with a granted
     * result, so both paths end in onRequestPermissionsResult. Otherwise the system dialog answers
     * there later with the same request code.
     */
    private fun withPermission(permission: String, requestCode: Int) {
        if (ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            onRequestPermissionsResult(requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_GRANTED))
        } else {
            requestPermissions(arrayOf(permission), requestCode)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when {
            // An empty result, as from a cancelled request, also counts as denied: the error shows
            // and neither audio nor video starts.
            grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED -> showSnackbarError(R.string.video_chat_permission_needed)
            // Code 1 (AUDIO) starts the session; any other code, such as 2 (VIDEO), starts local
            // video.
            requestCode == AUDIO -> presenter.continueWithAudioPermission()
            else -> presenter.continueWithVideoPermission()
        }
    }

    /**
     * Called by the nested tile fragment. The render view gets the same EGL factory the session
     * was built with, then is bound to the participant's tile. Nothing is bound while the tile id
     * is null or before initVideoChat has set the facade.
     */
    internal fun bindTile(renderView: T, participant: VideoChatParticipant) {
        renderView.init(presenter.eglCoreFactory)
        participant.tileId?.let { audioVideo?.bindVideoView(renderView, it) }
    }

    override fun onSessionConnected() {
        videoChatGridOwner?.onSessionConnected()
    }

    override fun onParticipantHighlighted(participant: VideoChatParticipant) =
        replaceFragment(R.id.frame_video_chat_tile, BaseVideoChatTileFragment.Builder().participant(participant).build())

    override fun onParticipantUpdated(audioVideo: AudioVideoFacade, participant: VideoChatParticipant, participantList: ArrayList<VideoChatParticipant>, isRemoved: Boolean) {
        // Only the sorted list is used here; the facade, the changed participant and the removal
        // flag are ignored.
        fillItemList(participantList, true)
        onParticipantListUpdated()
    }

    /**
     * Reads the adapter's list, which onParticipantUpdated fills.
     */
    override val participants: List<VideoChatParticipant>
        get() = listadapter.itemList

    override fun onParticipantListUpdated() {
        // Picks the first remote participant, else the first one (the user, who sorts first); an
        // empty list leaves the current tile as it is.
        val participant = participants.firstOrNull { !it.isLocal } ?: participants.firstOrNull() ?: return
        // Comparing both ids means a tile arriving or going for the same participant rebuilds the
        // tile fragment, e.g. ("a", null) then ("a", 3). Other updates, such as a mute change,
        // don't rebuild it.
        if (highlighted != participant.attendeeId to participant.tileId) {
            highlighted = participant.attendeeId to participant.tileId
            onParticipantHighlighted(participant)
        }
    }

    override fun toggleMicrophone() = presenter.toggleMicrophone()

    override fun toggleVideoSending() = presenter.toggleVideoSending()

    override fun toggleCamera() = presenter.toggleCamera()

    /**
     * Button labels follow the session's callbacks, not the taps, so they change only once the
     * presenter reports the new state.
     */
    private fun setButton(id: Int, text: Int) = root.findViewById<Button>(id).setText(text)

    override fun onMicrophoneEnabled() = setButton(R.id.button_video_chat_microphone, R.string.video_chat_mute)

    override fun onMicrophoneDisabled() = setButton(R.id.button_video_chat_microphone, R.string.video_chat_unmute)

    override fun onVideoStarted() = setButton(R.id.button_video_chat_video, R.string.video_chat_stop_video)

    override fun onVideoStopped() = setButton(R.id.button_video_chat_video, R.string.video_chat_start_video)

    class ParticipantAdapter : BaseRecyclerAdapter<VideoChatParticipant, ParticipantAdapter.ViewHolder>() {
        override fun initViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(inflateHolderView(parent, R.layout.item_video_chat_participant))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val participant = itemList[position]
            // A muted participant's name is shown inside the muted string; others show the bare
            // name.
            holder.textName.text = if (participant.isMuted)
                ResourceHelper.getString(R.string.video_chat_participant_muted, participant.name) else participant.name
        }

        class ViewHolder(itemView: View) : BaseRecyclerViewHolder(itemView) {
            val textName: TextView = itemView.findViewById(R.id.text_video_chat_participant)
        }
    }

    companion object {
        /**
         * Request codes that route permission results in onRequestPermissionsResult.
         */
        private const val AUDIO = 1
        private const val VIDEO = 2
    }
}
