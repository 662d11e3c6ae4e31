/*
 * Shows a region's sessions and items in two lists, each with a heading that is hidden while its
 * list is empty. The region comes from the builder. When the view is created, its id and the event
 * id go to the presenter, which returns the two lists through fillSessionList and fillItemList.
 * Tapping an entry adds the session or item detail fragment, passing on timezone and eventId.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.model.entity.Session
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.adapter.RegionLinkAdapter
import javax.inject.Inject

/**
 * A region's sessions and items; a session opens its detail, an item its detail, in the same container.
 */
class RegionDetailToolbarFragment : BaseToolbarFragment<RegionDetailToolbarView, RegionDetailToolbarPresenter>(),
    RegionDetailToolbarView {

    @BindView(R.id.msfl_region_detail)
    internal lateinit var msflRegionDetail: MultiStateFrameLayout

    @BindView(R.id.recycler_region_sessions)
    internal lateinit var recyclerRegionSessions: RecyclerView

    @BindView(R.id.recycler_region_items)
    internal lateinit var recyclerRegionItems: RecyclerView

    /**
     * Typed as plain View since only the heading's visibility is changed.
     */
    @BindView(R.id.text_region_sessions)
    internal lateinit var textRegionSessions: View

    @BindView(R.id.text_region_items)
    internal lateinit var textRegionItems: View

    @Inject
    internal lateinit var presenterRegionDetail: RegionDetailToolbarPresenter

    /**
     * eventId and region are required in onViewCreated; timezone is only forwarded to the detail
     * fragments.
     */
    private var eventId: Long? = null
    private var timezone: String? = null
    private var region: Region? = null

    /**
     * Rows show the session's name; a tap adds the agenda detail into this fragment's own
     * container.
     */
    private val sessionAdapter = RegionLinkAdapter<Session>({ it.name }, object : BaseRecyclerAdapter.ItemClickListener<Session> {
        override fun onItemClicked(session: Session) {
            addFragmentToParent(id, AgendaDetailToolbarFragment.Builder().session(session).timezone(timezone).eventId(eventId).build())
        }
    })

    /**
     * Rows show the item's name; a tap adds the custom detail into this fragment's own container.
     */
    private val itemAdapter = RegionLinkAdapter<Item>({ it.name }, object : BaseRecyclerAdapter.ItemClickListener<Item> {
        override fun onItemClicked(item: Item) {
            addFragmentToParent(id, CustomDetailToolbarFragment.Builder().item(item).timezone(timezone).eventId(eventId).build())
        }
    })

    override fun initLayoutId() = R.layout.fragment_region_detail_toolbar

    override fun initPresenter() = presenterRegionDetail

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflRegionDetail

    /**
     * The title is empty when no region was given.
     */
    override fun initToolbarTitle(): String = region?.name ?: ""

    override fun initNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override fun initDagger() {
        super.initDagger()
        // Always uses the shared event landing subcomponent; the builder passes none.
        EventLandingFragment.getEventLandingSubComponent().createMapSubComponent(MapModule()).inject(this)
    }

    override fun postCreateView(rootView: View): View {
        val view = super.postCreateView(rootView)
        recyclerRegionSessions.layoutManager = LinearLayoutManager(context)
        recyclerRegionSessions.adapter = sessionAdapter
        recyclerRegionItems.layoutManager = LinearLayoutManager(context)
        recyclerRegionItems.adapter = itemAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to locals so the null checks smart-cast them.
        val eventId = eventId
        val region = region
        if (eventId != null && region != null) {
            // Only the region's id goes to the presenter, which loads the sessions and items for
            // it.
            presenter.executeRegion(eventId, region.id)
        } else {
            showSnackbarError(R.string.please_try_again)
            activityBackPress()
        }
    }

    override fun fillSessionList(sessionList: ArrayList<Session?>?) {
        Logger.log(TAG, "fillSessionList() called with: sessionList = [${sessionList?.size}]")
        // A null list becomes empty and null entries are dropped: [s1, null, s2] shows two rows.
        val sessions = ArrayList(sessionList.orEmpty().filterNotNull())
        // The heading is hidden when nothing remains after filtering.
        textRegionSessions.visibility = if (sessions.isEmpty()) View.GONE else View.VISIBLE
        sessionAdapter.swapItems(sessions)
    }

    override fun fillItemList(itemList: ArrayList<Item?>?) {
        Logger.log(TAG, "fillItemList() called with: itemList = [${itemList?.size}]")
        // Items are filtered the same way, and the heading follows the filtered size.
        val items = ArrayList(itemList.orEmpty().filterNotNull())
        textRegionItems.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        itemAdapter.swapItems(items)
    }

    /**
     * build() sets the collected values as fields on the instance the base builder creates.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, RegionDetailToolbarFragment>() {

        private var eventId: Long? = null
        private var timezone: String? = null
        private var region: Region? = null

        fun eventId(eventId: Long?): Builder = apply { this.eventId = eventId }

        fun timezone(timezone: String?): Builder = apply { this.timezone = timezone }

        fun region(region: Region?): Builder = apply { this.region = region }

        override fun initClass(): Class<RegionDetailToolbarFragment> = RegionDetailToolbarFragment::class.java

        override fun build(): RegionDetailToolbarFragment {
            val fragment = super.build()
            fragment.eventId = eventId
            fragment.timezone = timezone
            fragment.region = region
            return fragment
        }
    }
}
