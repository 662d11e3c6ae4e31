/*
 * Declares the presenter contract for the video chat grid: it owns the EGL core factory, a mutable
 * participant map keyed by String and the Chime AudioVideoFacade, and it joins a meeting from a
 * session configuration. It also handles media toggles and permission follow-ups, and it
 * implements the list presenter's paging and refresh calls.
 */
package com.zalviren.carbon.view.videochat.base.grid

import com.amazonaws.services.chime.sdk.meetings.audiovideo.AudioVideoFacade
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglCoreFactory
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.EglVideoRenderView
import com.amazonaws.services.chime.sdk.meetings.session.MeetingSessionConfiguration
import com.zalviren.carbon.model.entity.VideoChatParticipant
import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface BaseVideoChatGridPresenter<T : EglVideoRenderView> : BaseListFragmentPresenter {
    /**
     * Chime EglCoreFactory, a source of EGL contexts that EglVideoRenderView tiles can share for
     * rendering.
     */
    val eglCoreFactory: EglCoreFactory
    /**
     * A mutable HashMap is exposed, so any holder of the presenter can change participant entries
     * directly.
     */
    val participantMap: HashMap<String, VideoChatParticipant>

    /**
     * Both arguments are nullable, so implementations must cope with a null view or disposable
     * container.
     */
    override fun attachView(view: BaseView?, compositeDisposable: CompositeDisposable?)
    fun joinVideoChat(meetingConfiguration: MeetingSessionConfiguration)

    fun initItemList()
    fun getPageCount(): Int
    fun checkModerator(participant: VideoChatParticipant): Boolean
    fun activityBackPressDelayed()
    //region Ui listeners
    fun toggleMicrophone()

    fun toggleVideoSending()

    fun toggleCamera()
    //endregion
    fun continueWithAudioPermission()

    fun continueWithVideoPermission()

    /**
     * Non-null property, so callers expect a facade to exist whenever they read it.
     */
    val audioVideoFacade: AudioVideoFacade

    /**
     * BaseListFragmentPresenter implementations
     */
    override fun detachView(retainInstance: Boolean)

    override fun isMoreDataFinished(): Boolean
    override fun refresh()
    override fun loadMore()
}
