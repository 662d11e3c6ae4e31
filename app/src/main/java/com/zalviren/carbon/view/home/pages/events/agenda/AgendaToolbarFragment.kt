// Shell: completed by issue 12 (agenda).
package com.zalviren.carbon.view.home.pages.events.agenda

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent

class AgendaToolbarFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = 0

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, AgendaToolbarFragment>() {

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder = this

        fun componentId(componentId: Long?): Builder = this

        fun timezone(timezone: String?): Builder = this

        override fun initClass(): Class<AgendaToolbarFragment> = AgendaToolbarFragment::class.java
    }
}
