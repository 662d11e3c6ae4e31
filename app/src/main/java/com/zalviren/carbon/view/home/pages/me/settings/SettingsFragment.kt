// Shell: issue 6 (J79-J82, settings) completes it.
package com.zalviren.carbon.view.home.pages.me.settings

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent

class SettingsFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = 0

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, SettingsFragment>() {

        fun meSubComponent(meSubComponent: MeSubComponent?): Builder = this

        override fun initClass(): Class<SettingsFragment> = SettingsFragment::class.java
    }
}
