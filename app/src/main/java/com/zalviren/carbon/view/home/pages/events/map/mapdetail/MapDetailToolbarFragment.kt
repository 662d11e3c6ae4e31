/*
 * Shows one map with a marker per region and, when a selected region id was given, a tappable
 * label for that region. The presenter loads the map when the view is created and hands the map
 * and its regions back through fillMap. fillMap keeps the regions and asks the MapView for its
 * GoogleMap; onMapReady then draws markers from the kept list and moves the camera. The MapView is
 * reached by a fragment lifecycle callback through getMapView. Tapping a marker or the label adds
 * that region's detail fragment.
 */
package com.zalviren.carbon.view.home.pages.events.map.mapdetail

import android.os.Bundle
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.MapViewOwner
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.lifecycle.MapViewFragmentLifecycleCallback
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule
import com.zalviren.carbon.model.entity.Map
import com.zalviren.carbon.model.entity.Region
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment
import javax.inject.Inject

/**
 * One map of a map component with a marker per region on it; the selected region is centred and named under the
 * map. A region (its marker or the name) opens the region's detail in the same container.
 */
class MapDetailToolbarFragment : BaseToolbarFragment<MapDetailToolbarView, MapDetailToolbarPresenter>(),
    MapDetailToolbarView, MapViewOwner, OnMapReadyCallback {

    @BindView(R.id.msfl_map_detail)
    internal lateinit var msflMapDetail: MultiStateFrameLayout

    @BindView(R.id.map_view_map_detail)
    internal lateinit var mapViewMapDetail: MapView

    @BindView(R.id.text_selected_region)
    internal lateinit var textSelectedRegion: TextView

    @Inject
    internal lateinit var presenterMapDetail: MapDetailToolbarPresenter

    /**
     * Optional; when it is absent, initDagger falls back to EventLandingFragment's shared
     * subcomponent.
     */
    private var eventLandingSubComponent: EventLandingSubComponent? = null
    /**
     * componentId and selectedMapId are required: without either one, onViewCreated shows an error
     * and goes back.
     */
    private var componentId: Long? = null
    /**
     * eventId and timezone are not used here except to pass them on to the region detail.
     */
    private var eventId: Long? = null
    private var timezone: String? = null
    private var selectedMapId: Long? = null
    /**
     * Chooses the label under the map and the camera focus; it may match no region.
     */
    private var selectedRegionId: Long? = null

    /**
     * Filled in fillMap and read in onMapReady, which runs once getMapAsync delivers the map.
     */
    private var regionList: List<Region> = emptyList()
    private var mapViewFragmentLifecycleCallback: MapViewFragmentLifecycleCallback? = null

    override fun initLayoutId() = R.layout.fragment_map_detail_toolbar

    override fun initPresenter() = presenterMapDetail

    override fun initBaseView() = this

    override fun initMultiStateLayout() = msflMapDetail

    override fun initToolbarTitle(): String = ""

    override fun initNavigationIconRes(): Int {
        // Sets the accessibility description for the back icon whose resource this returns.
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override fun initDagger() {
        super.initDagger()
        (eventLandingSubComponent ?: EventLandingFragment.getEventLandingSubComponent())
            .createMapSubComponent(MapModule()).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created only if missing. It receives this fragment as MapViewOwner, so it reaches the
        // MapView through getMapView.
        if (mapViewFragmentLifecycleCallback == null) mapViewFragmentLifecycleCallback = MapViewFragmentLifecycleCallback(this)
        // Registered on the parent manager with recursive set to false, so it is told only about
        // fragments held directly by that manager.
        parentFragmentManager.registerFragmentLifecycleCallbacks(mapViewFragmentLifecycleCallback!!, false)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the parent manager stops reporting to it once
        // this fragment is gone.
        mapViewFragmentLifecycleCallback?.let { parentFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copied to locals so the null checks smart-cast them for the call.
        val componentId = componentId
        val selectedMapId = selectedMapId
        if (componentId != null && selectedMapId != null) {
            presenter.executeMap(componentId, selectedMapId)
        } else {
            showSnackbarError(R.string.please_try_again)
            activityBackPress()
        }
    }

    /**
     * Returns null until view binding has set the field, so early callers get null instead of an
     * uninitialized-property exception.
     */
    override fun getMapView(): MapView? = if (::mapViewMapDetail.isInitialized) mapViewMapDetail else null

    override fun fillMap(map: Map, regionList: List<Region>) {
        Logger.log(TAG, "fillMap() called with: map = [${map.name}], regions = [${regionList.size}]")
        this.regionList = regionList
        setToolbarTitle(map.name)
        // The region matching selectedRegionId; it is null when the id is null or no listed region
        // has it, and then the label is hidden.
        val selectedRegion = regionList.firstOrNull { it.id == selectedRegionId }
        textSelectedRegion.visibility = if (selectedRegion != null) View.VISIBLE else View.GONE
        textSelectedRegion.text = selectedRegion?.name
        // The listener is set either way; with no selected region, a tap does nothing.
        textSelectedRegion.setOnClickListener { selectedRegion?.let { openRegionDetail(it) } }
        // Markers and camera are handled in onMapReady once the map is available; with no MapView,
        // nothing is drawn.
        getMapView()?.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Hides the map toolbar that Google Maps shows for a tapped marker.
        googleMap.uiSettings.setMapToolbarEnabled(false)
        for (region in regionList) {
            // Each marker carries its Region in the tag, which the click listener below casts
            // back.
            googleMap.addMarker(MarkerOptions().position(LatLng(region.latitude, region.longitude)).title(region.name)).tag = region
        }
        googleMap.setOnMarkerClickListener { marker ->
            openRegionDetail(marker.tag as Region)
            // Returning true consumes the tap, so the default marker behaviour, such as the info
            // window and camera move, does not run.
            true
        }
        // The focus is the selected region, else the first region. For example, with regions A and
        // B and no match, the camera goes to A.
        val focus = regionList.firstOrNull { it.id == selectedRegionId } ?: regionList.firstOrNull()
        if (focus != null) {
            // With no regions, the camera is not moved.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(focus.latitude, focus.longitude), 19f))
        }
    }

    private fun openRegionDetail(region: Region) {
        // Uses this fragment's own container id, so the detail is added into the same container as
        // the map.
        addFragmentToParent(id, RegionDetailToolbarFragment.Builder()
            .eventId(eventId)
            .timezone(timezone)
            .region(region)
            .build())
    }

    override fun willSaveVariables(): MutableList<VariableHolder> {
        // Adds componentId and selectedMapId to the saved variables; each setter casts the
        // restored value back to Long? and writes the field.
        val variables = super.willSaveVariables()
        variables.add(VariableHolder(componentId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(result: Any) {
                componentId = result as Long?
            }
        }))
        variables.add(VariableHolder(selectedMapId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(result: Any) {
                selectedMapId = result as Long?
            }
        }))
        return variables
    }

    /**
     * build() sets the collected values as fields on the instance the base builder creates.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, MapDetailToolbarFragment>() {

        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var componentId: Long? = null
        private var eventId: Long? = null
        private var timezone: String? = null
        private var selectedMapId: Long? = null
        private var selectedRegionId: Long? = null

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder =
            apply { this.eventLandingSubComponent = eventLandingSubComponent }

        fun componentId(componentId: Long?): Builder = apply { this.componentId = componentId }

        fun eventId(eventId: Long?): Builder = apply { this.eventId = eventId }

        fun timezone(timezone: String?): Builder = apply { this.timezone = timezone }

        fun selectedMapId(selectedMapId: Long?): Builder = apply { this.selectedMapId = selectedMapId }

        fun selectedRegionId(selectedRegionId: Long?): Builder = apply { this.selectedRegionId = selectedRegionId }

        override fun initClass(): Class<MapDetailToolbarFragment> = MapDetailToolbarFragment::class.java

        override fun build(): MapDetailToolbarFragment {
            val fragment = super.build()
            fragment.eventLandingSubComponent = eventLandingSubComponent
            fragment.componentId = componentId
            fragment.eventId = eventId
            fragment.timezone = timezone
            fragment.selectedMapId = selectedMapId
            fragment.selectedRegionId = selectedRegionId
            return fragment
        }
    }
}
