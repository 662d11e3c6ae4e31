package com.zalviren.carbon.view.home.pages.events.videoroomlist

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment

/**
 * The video rooms of a component; joining one takes its call's join data from the server, which refuses a full or
 * closed room; a joined room's call opens.
 */
class VideoRoomListPresenterImpl(private val engageInteractor: EngageInteractor) :
    BaseListFragmentPresenterImpl<VideoRoom, VideoRoomListView>(), VideoRoomListPresenter {

    private var componentId = 0L

    override fun initVideoRoomList(componentId: Long) {
        this.componentId = componentId
        view?.onLoadState()
        initItemList()
    }

    override fun initItemList() {
        clearListOperationsDisposable()
        addListOperationsDisposable(engageInteractor.getVideoRooms(componentId)
            .subscribe({ rooms ->
                view?.run {
                    fillItemList(ArrayList(rooms), true)
                    if (rooms.isEmpty()) onNoDataStateInner() else onContentStateInner()
                }
            }, { error ->
                Logger.log(TAG, "initItemList failed: ${error.message}")
                view?.onErrorStateInner()
            }))
    }

    override fun joinVideoRoom(videoRoom: VideoRoom) {
        addDisposable(engageInteractor.joinVideoRoom(videoRoom.id)
            .subscribe({ joinData ->
                Logger.log(TAG, "joinVideoRoom: ${videoRoom.id} joined meeting ${joinData.getAsJsonObject("meeting")?.get("MeetingId")}")
                initItemList()
                view?.getSelf()?.addFragmentToParent(R.id.frame_event_landing_outer, OneOnOneVideoChatFragment.Builder()
                    .videoChatId(videoRoom.id).conversationId(joinData["conversation_id"]?.asString ?: "-1").build())
            }, { error ->
                Logger.log(TAG, "joinVideoRoom: ${videoRoom.id} failed: ${error.message}")
                view?.showSnackbarError(R.string.video_room_join_failed)
                initItemList()
            }))
    }
}
