/*
 * Lists the announcements of the component set by the Builder, under a toolbar titled with that
 * component's stored name. onViewCreated starts loading through the presenter, and retry goes
 * through the presenter's refresh. A tapped row is handed to OpenUrlItemHelper, whose result
 * arrives in one of two callbacks. Each callback adds the resulting fragment to the landing's
 * outer frame, and errors go to a completable observer bound to this fragment.
 */
package com.zalviren.carbon.view.home.pages.events.announcements

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.announcements.AnnouncementsModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.Announcement
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.announcements.adapter.AnnouncementsAdapter
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import javax.inject.Inject

/**
 * The announcements of a component (type 4); an announcement's link opens its item or session over the landing.
 */
class AnnouncementsToolbarFragment :
    BaseListFragment<Announcement, RecyclerView, AnnouncementsAdapter, AnnouncementsView, AnnouncementsPresenter>(),
    AnnouncementsView {

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.msfl_landing_list)
    internal lateinit var msflLandingList: MultiStateFrameLayout

    @BindView(R.id.recycler_landing_list)
    internal lateinit var recyclerLandingList: RecyclerView

    @Inject
    internal lateinit var presenterAnnouncements: AnnouncementsPresenter

    @Inject
    internal lateinit var openUriProvider: OpenUriProvider

    /**
     * Set only through the Builder and not saved; when it is null, initDagger falls back to the
     * landing's shared subcomponent.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    private var componentId: Long = 0
    /**
     * Passed to the adapter when the adapter is created, so it must be set before
     * initRecyclerAdapter runs.
     */
    private var timezone: String? = null

    override fun initLayoutId() = R.layout.fragment_landing_list_toolbar

    override fun initPresenter() = presenterAnnouncements

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflLandingList

    override fun initRecyclerView() = recyclerLandingList

    override fun initRecyclerAdapter() = AnnouncementsAdapter(timezone, object : BaseRecyclerAdapter.ItemClickListener<Announcement> {
        override fun onItemClicked(announcement: Announcement) {
            Logger.log(TAG, "onItemClicked() called with: announcement = [${announcement.id}]")
            // The helper resolves the announcement's link and returns a completable. Either the
            // custom detail callback or the agenda detail callback receives the fragment to show,
            // and both place it in the landing's outer frame rather than inside this fragment.
            addDisposable(OpenUrlItemHelper.openInternalLinkItem(baseActivity, openUriProvider, announcement,
                object : OnAsyncSetter<CustomDetailToolbarFragment>() {
                    override fun onObjectResult(input: CustomDetailToolbarFragment) =
                        addFragmentToParent(R.id.frame_event_landing_outer, input)
                }, object : OnAsyncSetter<AgendaDetailToolbarFragment>() {
                    override fun onObjectResult(input: AgendaDetailToolbarFragment) =
                        addFragmentToParent(R.id.frame_event_landing_outer, input)
                }).subscribeWith(WorkerDisposableCompletableObserver(this@AnnouncementsToolbarFragment, false)))
        }
    })

    override fun initDagger() {
        super.initDagger()
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
            .createAnnouncementsSubComponent(AnnouncementsModule()).inject(this)
    }

    override fun postCreateView(rootView: View): View {
        val view = super.postCreateView(rootView)
        // The title is the stored component's name, or none when no component with that id is
        // stored.
        toolbar.title = ComponentHelper.getComponent(componentId)?.name
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        toolbar.setNavigationOnClickListener { activityBackPress() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the view exists, using the id from the Builder or from the
        // saved state.
        presenter.initAnnouncementList(componentId)
    }

    override fun onRetry() {
        super.onRetry()
        // Retry reloads through the presenter's refresh rather than initAnnouncementList.
        presenter.refresh()
    }

    /**
     * Component id and timezone are registered for saving; the subcomponent is not.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> = super.willSaveVariables().apply {
        add(VariableHolder(componentId) { componentId = it as Long })
        add(VariableHolder(timezone) { timezone = it as String? })
    }

    class Builder : BaseFragment.CoreBuilder<Builder, AnnouncementsToolbarFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null
        private var timezone: String? = null

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        fun timezone(timezone: String?): Builder = apply { this.timezone = timezone }

        override fun initClass(): Class<AnnouncementsToolbarFragment> = AnnouncementsToolbarFragment::class.java

        override fun build(): AnnouncementsToolbarFragment = super.build().also {
            it.eventLandingSubComponent = eventLandingSubComponent
            // A null component id is stored as 0.
            it.componentId = componentId ?: 0
            it.timezone = timezone
        }
    }
}
