/*
 * Lists the maps of one component in the base list fragment's recycler and multi-state layout. The
 * component id is checked when the view is created, and then the presenter loads the maps. A
 * tapped map adds a map detail fragment carrying the component, event, timezone and the map's id.
 * The toolbar is set up here, titled with the component's name.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.provider.helper.ComponentHelper
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.map.maplist.adapter.MapListAdapter
import javax.inject.Inject

/**
 * The maps of a map component (type 10); a map opens its detail over the landing.
 */
class MapListToolbarFragment :
    BaseListFragment<Map, RecyclerView, MapListAdapter, MapListView, MapListPresenter>(), MapListView {

    @BindView(R.id.toolbar)
    internal lateinit var toolbar: Toolbar

    @BindView(R.id.msfl_map_list)
    internal lateinit var msflMapList: MultiStateFrameLayout

    @BindView(R.id.recycler_map_list)
    internal lateinit var recyclerMapList: RecyclerView

    @Inject
    internal lateinit var presenterMapList: MapListPresenter

    /**
     * Passed on to the map detail; when it is null, initDagger falls back to
     * EventLandingFragment's subcomponent.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    private var componentId: Long? = null
    /**
     * eventId and timezone are only forwarded to the map detail.
     */
    private var eventId: Long? = null
    private var timezone: String? = null

    override fun initLayoutId() = R.layout.fragment_map_list_toolbar

    override fun initPresenter() = presenterMapList

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflMapList

    override fun initRecyclerView() = recyclerMapList

    override fun initRecyclerAdapter() = MapListAdapter(object : BaseRecyclerAdapter.ItemClickListener<Map> {
        override fun onItemClicked(map: Map) {
            Logger.log(TAG, "onItemClicked() called with: map = [$map]")
            openMapDetail(map)
        }
    })

    override fun initDagger() {
        super.initDagger()
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
            .createMapSubComponent(MapModule()).inject(this)
    }

    override fun postCreateView(rootView: View): View {
        val view = super.postCreateView(rootView)
        // The title is the name of the component looked up by id; with no id or no such component,
        // it is null.
        toolbar.title = componentId?.let { ComponentHelper.getComponent(it) }?.name
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        toolbar.setNavigationOnClickListener { activityBackPress() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val componentId = componentId
        // Zero or negative ids count as missing: an error snackbar shows and the screen goes back.
        if (componentId != null && componentId > 0) {
            presenter.initMapList(componentId)
        } else {
            showSnackbarError(R.string.please_try_again)
            activityBackPress()
        }
    }

    override fun onRetry() {
        super.onRetry()
        presenter.refresh()
    }

    private fun openMapDetail(map: Map) {
        // Added to the parent's base container rather than this fragment's own id, and given the
        // subcomponent so the detail's initDagger can use it.
        addFragmentToParent(parentBaseContainerId, MapDetailToolbarFragment.Builder()
            .eventLandingSubComponent(eventLandingSubComponent)
            .componentId(componentId)
            .eventId(eventId)
            .timezone(timezone)
            .selectedMapId(map.id)
            .build())
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        // Adds componentId and eventId to the saved variables; each setter casts the restored
        // value back to Long? and writes the field.
        val variables = super.willSaveVariables()
        variables.add(VariableHolder(componentId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(result: Any) {
                componentId = result as Long?
            }
        }))
        variables.add(VariableHolder(eventId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(result: Any) {
                eventId = result as Long?
            }
        }))
        return variables
    }

    /**
     * build() copies the collected values onto the new instance's fields.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, MapListToolbarFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null
        private var eventId: Long? = null
        private var timezone: String? = null

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }

        fun eventId(eventId: Long?): Builder = apply { this.eventId = eventId }

        fun timezone(timezone: String?): Builder = apply { this.timezone = timezone }

        override fun initClass(): Class<MapListToolbarFragment> = MapListToolbarFragment::class.java

        override fun build(): MapListToolbarFragment {
            val fragment = super.build()
            fragment.eventLandingSubComponent = eventLandingSubComponent
            fragment.componentId = componentId
            fragment.eventId = eventId
            fragment.timezone = timezone
            return fragment
        }
    }
}
