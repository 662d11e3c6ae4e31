/*
 * Declares the view side of a video chat grid screen: a list fragment view extended with list
 * insertion and refresh calls, permission checks, session and participant callbacks, microphone,
 * video and camera controls, view-state switching and dialog helpers. The type parameter is bound
 * to the Chime SDK EglVideoRenderView but no member here uses it.
 */
package com.zalviren.carbon.view.videochat.base.grid

import androidx.annotation.StringRes

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface BaseVideoChatGridFragmentView<T : EglVideoRenderView> : BaseListFragmentView {
    fun initVideoChat(audioVideo: AudioVideoFacade)

    /**
     * The insertion overloads differ only in whether a position and a shouldNotify flag are
     * passed; items is ArrayList<*>, so the element type is not checked at compile time and any
     * mismatch shows up only in the implementation.
     */
    fun addItemList(position: Int, items: ArrayList<*>)
    fun addItemList(position: Int, items: ArrayList<*>, shouldNotify: Boolean)
    fun addItemList(items: ArrayList<*>, shouldNotify: Boolean)
    fun addItemListToStart(items: ArrayList<*>)
    fun addItemListToStart(items: ArrayList<*>, shouldNotify: Boolean)

    fun getItemCount(): Int

    fun notifyAdapter()

    fun checkAudioPermission()

    fun checkVideoPermission()

    //region State listeners
    fun onSessionConnected()

    fun onParticipantHighlighted(participant: VideoChatParticipant)

    /**
     * Callers that omit isRemoved pass false; an implementing class inherits this default and
     * Kotlin does not let it declare its own default for the parameter.
     */
    fun onParticipantUpdated(audioVideo: AudioVideoFacade, participant: VideoChatParticipant, participantList: ArrayList<VideoChatParticipant>, isRemoved: Boolean = false)

    /**
     * Exposed as a read-only List, so code holding this view cannot add or remove participants
     * through it.
     */
    val participants: List<VideoChatParticipant>

    fun onParticipantListUpdated()
    //endregion
    //region Ui listeners
    fun toggleMicrophone()

    fun toggleVideoSending()

    fun toggleCamera()

    fun onMicrophoneEnabled()

    fun onMicrophoneDisabled()

    fun onVideoStarted()

    fun onVideoStopped()
    //endregion

    fun getViewState(): Int

    /**
     * Takes and returns plain Int states; nothing here limits which values are valid.
     */
    fun setMultiStateFrameLayoutState(state: Int)

    fun fillItemList(items: ArrayList<*>, shouldNotify: Boolean)

    fun onNoDataState(noDataMessage: String)

    /**
     * Redeclared from the parent view interface so the contract stays visible here; the Kotlin
     * signature is the same as in the parent.
     */
    override fun getBaseActivity(): BaseActivity

    override fun onErrorState(errorMessage: String)

    fun isActive(): Boolean

    override fun activityBackPress()

    override fun isInsider(): Boolean
    //region Alert
    override fun showInfoDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, listener: OnAsyncSetter<Int>)

    fun showInfoDialog(title: String, message: String, listener: OnAsyncSetter<Int>)

    fun showErrorDialog(@StringRes messageRes: Int)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes messageRes: Int, listener: OnAsyncSetter<Int>)

    fun showErrorDialog(message: String, listener: OnAsyncSetter<Int>)

    fun showInfoDialog(@StringRes titleRes: Int)

    fun showInfoDialog(message: String)

    fun showInfoDialog(title: String, message: String)

    fun showSnackbarError(message: String, isLong: Boolean)
    //endregion
}
