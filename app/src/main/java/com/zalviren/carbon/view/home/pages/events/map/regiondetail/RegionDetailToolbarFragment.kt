// Shell: completed by issue 14 (maps).
package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.model.entity.Region

class RegionDetailToolbarFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = com.zalviren.carbon.R.layout.fragment_shell

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, RegionDetailToolbarFragment>() {

        fun eventId(eventId: Long?): Builder = this

        fun timezone(timezone: String?): Builder = this

        fun region(region: Region?): Builder = this

        override fun initClass(): Class<RegionDetailToolbarFragment> = RegionDetailToolbarFragment::class.java
    }
}
