/*
 * Lobby screen: a toolbar titled with the component's name over a stack of child list fragments,
 * one per lobby block. The presenter loads the lobby and calls setBlocksAsync. That call replaces
 * the child fragments and returns a Completable that finishes once every block's subject
 * completes. A block reporting INVISIBLE completes its subject and drops out of blockSubjects.
 * blockManipulationFinished then shows content if any block remains, otherwise the no-data state.
 * The component id and an optional landing sub-component come from the builder.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import android.os.Bundle
import android.view.View
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent
import com.zalviren.carbon.model.base.BlockViewStateHolder
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.childlist.LobbyChildListFragment
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.CompletableSubject
import javax.inject.Inject

/**
 * The lobby component (type 27): a stack of blocks, each a child fragment tagged by its block; a block with
 * nothing to show removes itself.
 */
class LobbyToolbarFragment : BaseToolbarFragment<LobbyToolbarView, LobbyToolbarPresenter>(), LobbyToolbarView {

    @BindView(R.id.msfl_lobby)
    internal lateinit var msflLobby: MultiStateFrameLayout

    @Inject
    internal lateinit var presenterLobby: LobbyToolbarPresenter

    /**
     * Null when the builder gave none; the lazy sub-component below then falls back to the
     * landing's static one.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * Null means there is no lobby to load, so onRetry navigates back instead.
     */
    private var componentId: Long? = null
    /** The subjects of the blocks still shown, by tag. */
    private val blockSubjects = LinkedHashMap<String, CompletableSubject>()

    /**
     * Lazy, so it is built on first use in initDagger, after build has set
     * eventLandingSubComponent. The same instance is handed to every child block.
     */
    private val lobbySubComponent: LobbySubComponent by lazy {
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent()).createLobbySubComponent(LobbyModule())
    }

    private val onBlockViewStateUpdate = object : OnAsyncSetter<BlockViewStateHolder>() {
        override fun onObjectResult(input: BlockViewStateHolder) {
            Logger.log(TAG, "onBlockViewStateUpdate: ${input.tag} = ${input.viewState}")
            // Only INVISIBLE removes a block. remove returns null for an unknown or already
            // removed tag, so a repeated report is a no-op.
            if (input.viewState == View.INVISIBLE) blockSubjects.remove(input.tag)?.onComplete()
        }
    }

    override fun initLayoutId() = R.layout.fragment_lobby_toolbar

    override fun initPresenter() = presenterLobby

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflLobby

    /**
     * The title is empty when there is no id or no component is found for it.
     */
    override fun initToolbarTitle() = componentId?.let { ComponentHelper.getComponent(it) }?.name ?: ""

    override fun initNavigationIconRes() = R.drawable.ic_arrow_back

    override fun onNavigationClick() = activityBackPress()

    override fun initDagger() {
        super.initDagger()
        lobbySubComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each created view starts a fresh load through onRetry, the same path the retry action
        // uses.
        onRetry()
    }

    override fun onRetry() {
        super.onRetry()
        // Without a component id the screen closes rather than loading.
        componentId?.let { presenter.executeLobby(it) } ?: activityBackPress()
    }

    override fun updateToolbarTitle(title: String) = setToolbarTitle(title)

    override fun setBlocksAsync(blockList: List<LobbyBlock>): Completable {
        // Forgets the previous set's subjects, so only this call's blocks count toward completion
        // and toward the no-data check.
        blockSubjects.clear()
        val transaction = childFragmentManager.beginTransaction()
        for (block in blockList) {
            // The tag is built from the block id; for example, block 42 gives "lobby_block_42".
            val tag = "lobby_block_" + block.id
            // An existing child with the same tag is removed in the same transaction, so reloading
            // replaces a block instead of stacking a second copy.
            childFragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
            val subject = CompletableSubject.create()
            // Two blocks with the same id share a tag, so the later subject overwrites the earlier
            // in the map.
            blockSubjects[tag] = subject
            transaction.add(R.id.layout_lobby_blocks, LobbyChildListFragment.Builder()
                .blockId(block.id)
                .completableSubject(subject)
                .onViewStateUpdateCallback(onBlockViewStateUpdate)
                .lobbySubComponent(lobbySubComponent)
                .isSummary(true)
                .build(), tag)
        }
        // commitAllowingStateLoss lets the commit go through even after the fragment's state has
        // been saved.
        transaction.commitAllowingStateLoss()
        // toList takes a snapshot, so later removals from the map do not change what is merged. An
        // empty block list yields a merge that completes at once.
        return Completable.merge(blockSubjects.values.toList())
    }

    override fun blockManipulationFinished() {
        // An empty map means the lobby had no blocks or every block reported INVISIBLE.
        if (blockSubjects.isEmpty()) onNoDataState() else onContentState()
    }

    /**
     * The block's whole child list, over the landing.
     */
    fun openBlock(blockId: Long) = addFragmentToParent(parentBaseContainerId, LobbyChildListFragment.Builder()
        .blockId(blockId)
        .lobbySubComponent(lobbySubComponent)
        .build())

    override fun willSaveVariables(): MutableList<VariableHolder> {
        val variables = super.willSaveVariables()
        // Only componentId is saved. After recreation the builder's sub-component is gone, so the
        // lazy field falls back to the landing's static one.
        variables.add(VariableHolder(componentId) { componentId = it as Long? })
        return variables
    }

    class Builder : BaseFragment.CoreBuilder<Builder, LobbyToolbarFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null

        /**
         * event and isCommunity accept a value and discard it, returning the builder unchanged.
         */
        fun event(event: Event?): Builder = this

        fun isCommunity(isCommunity: Boolean?): Builder = this

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        override fun initClass(): Class<LobbyToolbarFragment> = LobbyToolbarFragment::class.java

        override fun build(): LobbyToolbarFragment {
            val fragment = super.build()
            fragment.eventLandingSubComponent = eventLandingSubComponent
            fragment.componentId = componentId
            return fragment
        }
    }
}
