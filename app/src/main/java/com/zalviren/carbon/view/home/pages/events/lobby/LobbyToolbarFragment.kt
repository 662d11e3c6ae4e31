// Shell: completed by issue 16 (lobby).
package com.zalviren.carbon.view.home.pages.events.lobby

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Event

class LobbyToolbarFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = 0

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, LobbyToolbarFragment>() {

        fun event(event: Event?): Builder = this

        fun isCommunity(isCommunity: Boolean?): Builder = this

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder = this

        fun componentId(componentId: Long?): Builder = this

        override fun initClass(): Class<LobbyToolbarFragment> = LobbyToolbarFragment::class.java
    }
}
