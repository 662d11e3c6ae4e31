// Shell: completed by issue 18 (game).
package com.zalviren.carbon.view.home.pages.events.game

import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView

class GameWebViewFragment : BaseFragment<BaseFragmentView, BasePresenter>(), BaseFragmentView {

    override fun initLayoutId(): Int = 0

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    class Builder : BaseFragment.CoreBuilder<Builder, GameWebViewFragment>() {

        fun eventId(eventId: Long?): Builder = this

        fun eventName(eventName: String?): Builder = this

        fun componentId(componentId: Long?): Builder = this

        override fun initClass(): Class<GameWebViewFragment> = GameWebViewFragment::class.java
    }
}
