/*
 * Creates a lobby block fragment that reports its visibility to a host callback and signals
 * completion through a CompletableSubject. The nested Builder records the block id, subject,
 * callback, sub component and summary flag, and build() copies them onto the fragment that the
 * core builder creates. At bind time the subclass supplies a container view, which the content
 * state then shows. Finishing a load completes the subject and reports View.VISIBLE, and removal
 * reports View.INVISIBLE. Block id and summary flag are saved and restored through variable
 * holders.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base

import android.view.View
import android.view.ViewGroup

import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent
import com.zalviren.carbon.model.base.BlockViewStateHolder
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment

import io.reactivex.rxjava3.subjects.CompletableSubject

/**
 * Base fragment for lobby block modules.
 */
abstract class BaseLobbyModuleFragment<ViewType : BaseLobbyModuleView> :
        BaseFragment<ViewType, BaseLobbyModulePresenter<ViewType>>(), BaseLobbyModuleView {

    /**
     * Stays -1 unless the builder sets an id.
     */
    var blockId: Long = -1
        protected set
    private var completableSubject: CompletableSubject? = null
    private var onViewStateUpdateCallback: OnAsyncSetter<BlockViewStateHolder>? = null
    private var containerView: View? = null
    /**
     * build() always overwrites this default with the builder's value, which starts false, so a
     * built fragment is a summary only after isSummary(true).
     */
    var isSummary = true
        protected set

    /**
     * Skips the report while the fragment has no tag, since the holder is keyed by the tag.
     */
    @Synchronized
    private fun updateViewStateCallback(viewState: Int) {
        val tag = tag
        if (tag != null) onViewStateUpdateCallback?.onObjectResult(BlockViewStateHolder(tag, viewState))
    }

    // Lazily created from the event landing sub component when not supplied by the builder
    protected var lobbySubComponent: LobbySubComponent? = null
        get() {
            var safeLobbySubComponent = field
            if (safeLobbySubComponent == null) {
                // Runs only when the builder supplied no sub component; the result is cached, so
                // later reads return the same instance.
                safeLobbySubComponent = EventLandingFragment.getEventLandingSubComponent().createLobbySubComponent(LobbyModule())
                field = safeLobbySubComponent
            }
            return safeLobbySubComponent
        }
        private set

    /**
     * Called from onBindView after super; returning null leaves onContentState nothing to show.
     */
    abstract fun initContainerView(): ViewGroup?

    override fun onBindView(rootView: View): View {
        val fragmentView = super.onBindView(rootView)
        containerView = initContainerView()
        return fragmentView
    }

    /**
     * Completing releases whoever waits on the subject. A CompletableSubject ignores later
     * onComplete calls, so repeat loads only re-send View.VISIBLE.
     */
    override fun onBlockLoadedCompletely() {
        completableSubject?.onComplete()
        updateViewStateCallback(View.VISIBLE)
    }

    override fun onContentState() {
        super.onContentState()
        containerView?.visibility = View.VISIBLE
    }

    override fun removeBlockItself() {
        // The host hears View.INVISIBLE before removeSelf runs.
        updateViewStateCallback(View.INVISIBLE)
        removeSelf()
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variableHolders: MutableList<VariableHolder> = super.willSaveVariables()
        // Each holder pairs the current value with a setter that writes it back on restore; the
        // casts expect the Long and Boolean saved here.
        variableHolders.add(VariableHolder(blockId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                blockId = input as Long
            }
        }))
        variableHolders.add(VariableHolder(isSummary, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                isSummary = input as Boolean
            }
        }))
        return variableHolders
    }

    abstract class Builder<ViewType : BaseLobbyModuleView, T : BaseLobbyModuleFragment<ViewType>> : BaseFragment.CoreBuilder<Builder<ViewType, T>, T>() {
        private var blockId: Long = -1
        private var completableSubject: CompletableSubject? = null
        private var onViewStateUpdateCallback: OnAsyncSetter<BlockViewStateHolder>? = null
        private var lobbySubComponent: LobbySubComponent? = null
        private var isSummary = false

        fun blockId(blockId: Long): Builder<ViewType, T> {
            this.blockId = blockId
            return this
        }

        fun completableSubject(completableSubject: CompletableSubject?): Builder<ViewType, T> {
            this.completableSubject = completableSubject
            return this
        }

        fun onViewStateUpdateCallback(onViewStateUpdateCallback: OnAsyncSetter<BlockViewStateHolder>?): Builder<ViewType, T> {
            this.onViewStateUpdateCallback = onViewStateUpdateCallback
            return this
        }

        fun lobbySubComponent(lobbySubComponent: LobbySubComponent): Builder<ViewType, T> {
            this.lobbySubComponent = lobbySubComponent
            return this
        }

        fun isSummary(isSummary: Boolean): Builder<ViewType, T> {
            this.isSummary = isSummary
            return this
        }

        override fun build(): T {
            // Set before super.build() so the core builder applies them when it creates the
            // fragment.
            isInsider(true)
            isAnimationActive(false)
            val fragment = super.build()
            // Copied after creation; a null sub component here is created lazily on first read.
            fragment.blockId = blockId
            fragment.completableSubject = completableSubject
            fragment.lobbySubComponent = lobbySubComponent
            fragment.isSummary = isSummary
            fragment.onViewStateUpdateCallback = onViewStateUpdateCallback
            return fragment
        }
    }
}
