/*
 * Loads the video rooms of the stored componentId into the list view. An empty result shows the
 * no-data state, a non-empty one the content state, and a failure the error state. Joining lives
 * in a companion function that takes the interactor and fragment as arguments. It asks the server
 * to join, then walks up from the fragment to the first ancestor whose view contains
 * frame_event_landing_outer and adds a one-on-one video chat fragment there. The instance
 * joinVideoRoom passes initItemList as the after callback, so the list reloads whether the join
 * succeeds or fails.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import android.view.View
import androidx.fragment.app.Fragment
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The video rooms of a component; joining one takes its call's join data from the server, which refuses a full or
 * closed room; a joined room's call opens.
 */
class VideoRoomListPresenterImpl(private val engageInteractor: EngageInteractor) :
    BaseListFragmentPresenterImpl<VideoRoom, VideoRoomListView>(), VideoRoomListPresenter {

    /**
     * Set by initVideoRoomList and read on each reload; 0 until then.
     */
    private var componentId = 0L

    override fun initVideoRoomList(componentId: Long) {
        this.componentId = componentId
        // The load state shows before the request is made.
        view?.onLoadState()
        initItemList()
    }

    override fun initItemList() {
        // Any earlier list subscription is cleared before the new one is added.
        clearListOperationsDisposable()
        addListOperationsDisposable(engageInteractor.getVideoRooms(componentId)
            .subscribe({ rooms ->
                view?.run {
                    fillItemList(ArrayList(rooms), true)
                    // Zero rooms gives onNoDataStateInner, and for example three rooms gives
                    // onContentStateInner.
                    if (rooms.isEmpty()) onNoDataStateInner() else onContentStateInner()
                }
            }, { error ->
                Logger.log(TAG, "initItemList failed: ${error.message}")
                // With no view attached, the failure is only logged.
                view?.onErrorStateInner()
            }))
    }

    override fun joinVideoRoom(videoRoom: VideoRoom) {
        // getSelf supplies the fragment that hosts the snackbar and the landing search; with no
        // view attached, no join is sent.
        view?.getSelf()?.let { addDisposable(joinVideoRoom(engageInteractor, it, videoRoom, this::initItemList)) }
    }

    companion object {
        /** Joins the room (the server refuses a full or closed one) and opens its call over the fragment's landing. */
        fun joinVideoRoom(engageInteractor: EngageInteractor, fragment: BaseFragment<*, *>, videoRoom: VideoRoom,
                          after: () -> Unit): Disposable = engageInteractor.joinVideoRoom(videoRoom.id)
            .subscribe({ joinData ->
                Logger.log(JOIN_TAG, "joinVideoRoom: ${videoRoom.id} joined meeting ${joinData.getAsJsonObject("meeting")?.get("MeetingId")}")
                // after runs before the call opens; on the instance path this reloads the list.
                after()
                // Steps parent by parent from the given fragment until one's view contains the
                // landing frame. If none does, landing ends as null and no call opens.
                var landing: Fragment? = fragment
                while (landing != null && landing.view?.findViewById<View>(R.id.frame_event_landing_outer) == null) {
                    landing = landing.parentFragment
                }
                (landing as? BaseFragment<*, *>)?.addFragment(R.id.frame_event_landing_outer, OneOnOneVideoChatFragment.Builder()
                    .videoChatId(videoRoom.id).conversationId(joinData["conversation_id"]?.asString ?: "-1").build())
            }, { error ->
                Logger.log(JOIN_TAG, "joinVideoRoom: ${videoRoom.id} failed: ${error.message}")
                // On failure the snackbar shows on the given fragment and after still runs.
                fragment.showSnackbarError(R.string.video_room_join_failed)
                after()
            })

        private const val JOIN_TAG = "VideoRoomListPresenterImpl"
    }
}
