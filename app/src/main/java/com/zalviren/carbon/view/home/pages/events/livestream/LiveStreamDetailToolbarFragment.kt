// Shell: completed by issue 18 (live stream).
package com.zalviren.carbon.view.home.pages.events.livestream

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView

class LiveStreamDetailToolbarFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = 0

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, LiveStreamDetailToolbarFragment>() {

        fun eventId(eventId: Long?): Builder = this

        fun liveStreamId(liveStreamId: Long?): Builder = this

        fun referrerType(referrerType: String?): Builder = this

        fun referrerId(referrerId: Long?): Builder = this

        override fun initClass(): Class<LiveStreamDetailToolbarFragment> = LiveStreamDetailToolbarFragment::class.java
    }
}
