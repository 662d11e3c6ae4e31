/*
 * A list fragment on BaseListFragment that supplies the layout, the multi-state layout, the
 * RecyclerView and a VideoRoomsAdapter, and acts as its own VideoRoomListView. Once the view
 * exists, it asks the presenter to load the rooms of componentId; retry calls refresh. The
 * presenter's inner state calls map onto the base content, empty and error states. Injection uses
 * a VideoRoomListSubComponent created once from an EventLandingSubComponent, which comes from the
 * Builder or, when none was given, from EventLandingFragment. eventId and componentId are set by
 * the Builder and handed to the base fragment's saved variables, each with a setter to restore it.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomListModule
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomListSubComponent
import com.zalviren.carbon.model.entity.VideoRoom
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.videoroomlist.adapter.VideoRoomsAdapter
import javax.inject.Inject

/**
 * The video rooms of a component; a room's join button asks the presenter to join it.
 */
class VideoRoomListFragment :
    BaseListFragment<VideoRoom, RecyclerView, VideoRoomsAdapter, VideoRoomListView, VideoRoomListPresenter>(),
    VideoRoomListView {

    @BindView(R.id.msfl_video_room_list)
    internal lateinit var msflVideoRoomList: MultiStateFrameLayout

    @BindView(R.id.recycler_video_room_list)
    internal lateinit var recyclerVideoRoomList: RecyclerView

    @Inject
    internal lateinit var presenterVideoRoomList: VideoRoomListPresenter

    /**
     * Only the Builder sets this; when it is null, initDagger falls back to EventLandingFragment's
     * subcomponent.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    private var videoRoomListSubComponent: VideoRoomListSubComponent? = null

    /**
     * 0 when the Builder got no value; the setter is private so only the Builder and restore
     * change it.
     */
    override var eventId: Long = 0
        private set
    override var componentId: Long = 0
        private set

    override fun initLayoutId() = R.layout.fragment_video_room_list

    override fun initPresenter() = presenterVideoRoomList

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflVideoRoomList

    override fun initRecyclerView() = recyclerVideoRoomList

    /**
     * The adapter calls this from a room's join button; a null room is ignored.
     */
    override fun initRecyclerAdapter() = VideoRoomsAdapter(object : BaseRecyclerAdapter.ItemClickListener<VideoRoom> {
        override fun onItemClicked(videoRoom: VideoRoom?) {
            videoRoom?.let { presenter.joinVideoRoom(it) }
        }
    })

    override fun initItemAnimator(): RecyclerView.ItemAnimator? = null

    override fun initItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun initDagger() {
        super.initDagger()
        // Created once per fragment instance and reused if initDagger runs again.
        if (videoRoomListSubComponent == null) {
            // The Builder's subcomponent takes precedence over EventLandingFragment's static one.
            videoRoomListSubComponent = (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
                .createVideoRoomListSubComponent(VideoRoomListModule())
        }
        videoRoomListSubComponent!!.inject(this)
    }

    /**
     * A new ArrayList copy of the adapter's items, so callers can change it without touching the
     * adapter.
     */
    override val itemList: ArrayList<VideoRoom>
        get() = ArrayList(listadapter.itemList)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts once the view exists, using the componentId that the Builder set or that
        // was restored.
        presenter.initVideoRoomList(componentId)
    }

    override fun onRetry() {
        super.onRetry()
        // The base retry runs first, then the presenter reloads.
        presenter.refresh()
    }

    override fun saveBanNotification() {}

    /**
     * The presenter reports states through these inner calls, which forward to the base fragment's
     * states.
     */
    override fun onContentStateInner() = onContentState()

    override fun onNoDataStateInner() = onNoDataState()

    override fun onErrorStateInner() = onErrorState()

    /**
     * reFilter only calls notifyAdapter; nothing is filtered here.
     */
    override fun reFilter() = notifyAdapter()

    override fun willSaveVariables(): MutableList<VariableHolder> {
        return super.willSaveVariables().apply {
            // Each holder carries the current value and a setter that writes a restored value
            // back, cast to Long.
            add(VariableHolder(eventId) { eventId = it as Long })
            add(VariableHolder(componentId) { componentId = it as Long })
        }
    }

    class Builder : BaseFragment.CoreBuilder<Builder, VideoRoomListFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null
        private var eventId: Long? = null

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?) =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }

        fun componentId(componentId: Long?) = apply { this.componentId = componentId }

        fun eventId(eventId: Long?) = apply { this.eventId = eventId }

        override fun initClass(): Class<VideoRoomListFragment> = VideoRoomListFragment::class.java

        /**
         * Missing ids become 0, and the subcomponent is passed on as given, possibly null.
         */
        override fun build(): VideoRoomListFragment {
            return super.build().apply {
                eventLandingSubComponent = this@Builder.eventLandingSubComponent
                componentId = this@Builder.componentId ?: 0
                eventId = this@Builder.eventId ?: 0
            }
        }
    }
}
