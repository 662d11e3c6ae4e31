/*
 * A toolbar fragment with no presenter that loads one component's URL in a web view with
 * JavaScript enabled. The toolbar title is the event name, or empty when it is null, and the back
 * icon removes this fragment. A plain WebViewClient keeps link navigation inside the view. When no
 * component has the id or the component has no URL, nothing is loaded. Both the event name and the
 * component id are registered through willSaveVariables for restoring.
 */
package com.zalviren.carbon.view.home.pages.events.game

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView
import com.zalviren.carbon.R
import com.zalviren.carbon.provider.helper.ComponentHelper

/**
 * The game of a component (type 12): its page in a web view, titled with the event's name.
 */
class GameWebViewFragment : BaseToolbarFragment<BaseToolbarFragmentView, BasePresenter>(), BaseToolbarFragmentView {

    @BindView(R.id.web_game)
    internal lateinit var webGame: WebView

    private var eventName: String? = null
    /**
     * 0 when the Builder was given no id.
     */
    private var componentId: Long = 0

    override fun initLayoutId(): Int = R.layout.fragment_game_web_view

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseToolbarFragmentView = this

    override fun initToolbarTitle(): String = eventName ?: ""

    /**
     * The base asks for the icon once the toolbar exists, so the accessibility description is set
     * here alongside it.
     */
    override fun initNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        // The base handling runs first, then the fragment removes itself.
        removeSelf()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webGame.settings.javaScriptEnabled = true
        // Without a WebViewClient, link navigation would leave the web view for another app.
        webGame.webViewClient = WebViewClient()
        // A component with no URL, or no component for this id, leaves the web view blank.
        ComponentHelper.getComponent(componentId)?.url?.let { webGame.loadUrl(it) }
    }

    override fun willSaveVariables(): MutableList<VariableHolder> = super.willSaveVariables().apply {
        add(VariableHolder(eventName) { eventName = it as String? })
        // componentId is restored with a cast to Long, and eventName may come back null.
        add(VariableHolder(componentId) { componentId = it as Long })
    }

    class Builder : BaseFragment.CoreBuilder<Builder, GameWebViewFragment>() {

        private var eventName: String? = null
        private var componentId: Long? = null

        /**
         * The event id is not stored; the method only returns the builder.
         */
        fun eventId(eventId: Long?): Builder = this

        fun eventName(eventName: String?): Builder = apply { this.eventName = eventName }

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        override fun initClass(): Class<GameWebViewFragment> = GameWebViewFragment::class.java

        override fun build(): GameWebViewFragment = super.build().also {
            it.eventName = eventName
            it.componentId = componentId ?: 0
        }
    }
}
