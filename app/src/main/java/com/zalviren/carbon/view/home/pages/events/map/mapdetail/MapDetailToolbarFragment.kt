// Shell: completed by issue 14 (maps).
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent

class MapDetailToolbarFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = com.zalviren.carbon.R.layout.fragment_shell

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, MapDetailToolbarFragment>() {

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder = this

        fun componentId(componentId: Long?): Builder = this

        fun eventId(eventId: Long?): Builder = this

        fun timezone(timezone: String?): Builder = this

        fun selectedMapId(selectedMapId: Long?): Builder = this

        fun selectedRegionId(selectedRegionId: Long?): Builder = this

        override fun initClass(): Class<MapDetailToolbarFragment> = MapDetailToolbarFragment::class.java
    }
}
