/*
 * A list fragment with its own toolbar that shows the social accounts of one component. The
 * Builder supplies the component id and, optionally, an event landing subcomponent. initDagger
 * injects the presenter from that subcomponent, or from the landing fragment's when none is given.
 * Once the view exists, the presenter loads the accounts for the component and drives the fill and
 * the multi-state layout. The toolbar shows the component's name, and its back icon calls
 * activityBackPress. Only componentId is registered through willSaveVariables; the subcomponent
 * field is not, and while that field is null initDagger uses the landing fragment's subcomponent.
 */
package com.zalviren.carbon.view.home.pages.events.followus

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.SocialAccount
import com.zalviren.carbon.provider.helper.AccountHelper
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import javax.inject.Inject

/**
 * The event's social accounts (type 5); each opens its app or page.
 */
class FollowUsToolbarFragment :
    BaseListFragment<SocialAccount, RecyclerView, FollowUsAdapter, FollowUsView, FollowUsPresenter>(), FollowUsView {

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.msfl_landing_list)
    internal lateinit var msflLandingList: MultiStateFrameLayout

    @BindView(R.id.recycler_landing_list)
    internal lateinit var recyclerLandingList: RecyclerView

    /**
     * Filled in initDagger and returned by initPresenter as this list's presenter.
     */
    @Inject
    internal lateinit var presenterFollowUs: FollowUsPresenter

    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * 0 when the Builder was given no id.
     */
    private var componentId: Long = 0

    override fun initLayoutId() = R.layout.fragment_landing_list_toolbar

    override fun initPresenter() = presenterFollowUs

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflLandingList

    override fun initRecyclerView() = recyclerLandingList

    /**
     * A tap opens the URL AccountHelper derives from the account's type id and detail, using
     * baseActivity.
     */
    override fun initRecyclerAdapter() = FollowUsAdapter(object : BaseRecyclerAdapter.ItemClickListener<SocialAccount> {
        override fun onItemClicked(account: SocialAccount) =
            OpenUriProvider.openUrl(baseActivity, AccountHelper.getListItemOpenUrl(account.typeId, account.detail, true))
    })

    override fun initDagger() {
        // Base injection runs first; then the follow-us subcomponent is created from the Builder's
        // landing subcomponent when present, else from the landing fragment's.
        super.initDagger()
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
            .createFollowUsSubComponent(FollowUsModule()).inject(this)
    }

    override fun postCreateView(rootView: View): View {
        val view = super.postCreateView(rootView)
        // The title is null when no component has this id.
        toolbar.title = ComponentHelper.getComponent(componentId)?.name
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        toolbar.setNavigationOnClickListener { activityBackPress() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading waits until the view is created because the presenter calls fillItemList and the
        // state methods on the view right away.
        presenter.initSocialAccountList(componentId)
    }

    override fun willSaveVariables(): MutableList<VariableHolder> = super.willSaveVariables().apply {
        // On restore the saved value is cast back to Long and written into componentId before the
        // list loads again.
        add(VariableHolder(componentId) { componentId = it as Long })
    }

    class Builder : BaseFragment.CoreBuilder<Builder, FollowUsToolbarFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        /**
         * A null id becomes 0 in build.
         */
        private var componentId: Long? = null

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        override fun initClass(): Class<FollowUsToolbarFragment> = FollowUsToolbarFragment::class.java

        override fun build(): FollowUsToolbarFragment = super.build().also {
            it.eventLandingSubComponent = eventLandingSubComponent
            it.componentId = componentId ?: 0
        }
    }
}
