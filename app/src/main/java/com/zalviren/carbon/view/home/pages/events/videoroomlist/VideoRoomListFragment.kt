// Shell: completed by issue 16 (video rooms).
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent

class VideoRoomListFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = 0

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, VideoRoomListFragment>() {

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder = this

        fun componentId(componentId: Long?): Builder = this

        fun eventId(eventId: Long?): Builder = this

        override fun initClass(): Class<VideoRoomListFragment> = VideoRoomListFragment::class.java
    }
}
