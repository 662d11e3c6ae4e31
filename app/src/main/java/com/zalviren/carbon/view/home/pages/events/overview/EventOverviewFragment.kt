/*
 * Shows one event or community in a screen with a cover image, title, date, place, description and
 * a map, and lets the user join it. The Builder sets the event, ids and an optional Dagger
 * subcomponent before the fragment is attached. initDagger uses one of those subcomponents to
 * inject the presenter. The presenter then reports the attendance state and event details back
 * through the EventOverviewView callbacks, and updateEventDetail fills the views. A MapView
 * lifecycle callback is registered in onCreate, and the map is filled in onMapReady once initView
 * has passed this fragment to the MapView. checkEvent guards every step that reads the event and
 * leaves the screen when the event is null.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventLocation
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.eventcode.dialog.EventCodeDialogFragment
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.MapViewOwner
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.NumberUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.DescriptionView
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.lifecycle.MapViewFragmentLifecycleCallback
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class EventOverviewFragment : BaseToolbarFragment<EventOverviewView, EventOverviewPresenter>(), EventOverviewView, MapViewOwner, OnMapReadyCallback {

    /**
     * Injected in initDagger and handed to the base class through initPresenter, so it is usable
     * only after initDagger has run.
     */
    @Inject
    lateinit var presenterEventOverview: EventOverviewPresenter

    @Inject
    lateinit var openUriProvider: OpenUriProvider

    /**
     * Sent to the presenter for the attendance check, the join calls and the code dialog. -1 is
     * the default when the Builder sets no id. It is kept across state restore by
     * willSaveVariables.
     */
    @JvmField
    var eventId = -1L

    /**
     * Set by the Builder and saved and restored with the fragment state. No other code here reads
     * it.
     */
    private var componentId = -1L

    /**
     * Bound from the layout, so it may still be uninitialized before the view exists. getMapView
     * checks this before returning it.
     */
    @BindView(7003)
    lateinit var eventOverviewMapView: MapView

    @BindView(6337)
    lateinit var descriptionView: DescriptionView

    @BindView(6724)
    lateinit var imageEventHeader: ImageView

    @BindView(6725)
    lateinit var imageEventSmall: ImageView

    @BindView(6210)
    lateinit var viewLocationNest: View

    @BindView(6194)
    lateinit var buttonJoin: Button

    @BindView(7675)
    lateinit var textEventDate: TextView

    @BindView(7679)
    lateinit var textEventPlaceName: TextView

    @BindView(7678)
    lateinit var textEventPlaceAddress: TextView

    @BindView(7680)
    lateinit var textEventTitle: TextView

    @BindView(6955)
    lateinit var viewJoinContainer: LinearLayout

    @BindView(7179)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    /**
     * Stays null until the Builder supplies an event or the presenter calls updateEventDetail.
     * Whether it is null decides between initView and updateView.
     */
    private var event: Event? = null

    /**
     * Either subcomponent may be set by the Builder. initDagger uses the landing one when it is
     * present and otherwise creates or reuses the events one.
     */
    private var eventsSubComponent: EventsSubComponent? = null

    private var eventLandingSubComponent: EventLandingSubComponent? = null

    /**
     * Chooses the community date label and the community error text. The toolbar title is decided
     * from the event itself through EventHelper, not from this flag.
     */
    private var isCommunity = false

    private var mapViewFragmentLifecycleCallback: MapViewFragmentLifecycleCallback? = null

    /**
     * Every handler that reads event calls this first. When the event is null it navigates back
     * and returns false, so callers can use event!! after a true result.
     */
    @Synchronized
    private fun checkEvent(): Boolean {
        if (event == null) {
            onNavigationClick()
            return false
        }
        return true
    }

    /**
     * In community mode the date text shows the community label and keeps its visibility.
     * Otherwise the text is hidden first and shown with a calendar icon only when both times pass
     * the NumberUtils check.
     */
    private fun fillEventDate(event: Event) {
        if (isCommunity) textEventDate.text = ResourceHelper.getString(R.string.community) else {
            textEventDate.visibility = View.GONE
            val eventLocation = event.eventLocation
            if (eventLocation != null) {
                val startTime = eventLocation.startTime
                val endTime = eventLocation.endTime
                if (NumberUtils.isPositive(startTime) && NumberUtils.isPositive(endTime)) {
                    textEventDate.text = DateHelper.formatDateRange(startTime, endTime, eventLocation.timezone)
                    textEventDate.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.ic_calendar_events), null, null, null)
                    textEventDate.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The description and the address are handled on their own. The early return after showing the
     * address means the GONE at the end runs only when there is no location or its address is null
     * or fails the check.
     */
    private fun fillEventDescription(event: Event) {
        // an event without a description clears the one shown before
        descriptionView.loadHtml(null)
        val eventApp = event.eventApp
        if (eventApp != null) {
            val description = eventApp.description
            if (description != null && TextUtilsFrame.isNotEmpty(description)) {
                descriptionView.setDescriptionBackgroundColor(R.color.window_background)
                // Links tapped inside the description WebView are opened through openUriProvider.
                // The lambda returns true for every URL.
                descriptionView.setOverrideWebViewUrlCallback { webView: WebView, url: String ->
                    Logger.log(TAG, "overrideUrl() called with: webView = [$webView], url = [$url]")
                    openUriProvider.openUri(url)
                    true
                }
                descriptionView.loadHtml(description)
            }
        }
        val eventLocation = event.eventLocation
        if (eventLocation != null) {
            val address = eventLocation.address
            if (address != null && TextUtilsFrame.isNotEmpty(address)) {
                textEventPlaceAddress.text = address
                textEventPlaceAddress.visibility = View.VISIBLE
                return
            }
        }
        textEventPlaceAddress.visibility = View.GONE
    }

    /**
     * A null event switches the layout to its error state and leaves the current view contents as
     * they are. A non-null event refreshes the images, title, date, location and description in
     * that order.
     */
    private fun fillEventDetail(event: Event?) {
        if (event != null) {
            GlideProvider.load(baseActivity, event.eventApp?.coverUrl, imageEventHeader, RequestOptions.placeholderOf(R.drawable.ic_placeholder_event))
            GlideProvider.load(baseActivity, event.pictureUrl, imageEventSmall, RequestOptions.placeholderOf(R.drawable.ic_placeholder_event_small), GlideProvider.circleCrop())
            textEventTitle.text = event.name
            fillEventDate(event)
            fillEventLocation(event)
            fillEventDescription(event)
        } else {
            this.onErrorState()
        }
    }

    /**
     * The place card starts hidden and is shown only for a non-virtual event whose location name
     * passes the check. Its click listener was set earlier in initButtonClicks.
     */
    private fun fillEventLocation(event: Event) {
        viewLocationNest.visibility = View.GONE
        val eventLocation = event.eventLocation
        if (eventLocation != null && !EventHelper.isEventVirtual(event)) {
            val name = eventLocation.name
            if (TextUtilsFrame.isNotEmpty(name)) {
                textEventPlaceName.text = name
                viewLocationNest.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Loads the landing subcomponent from EventLandingFragment only when no instance is held, and
     * reuses it after that.
     */
    private fun getEventLandingSubComponent(): EventLandingSubComponent {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent()
        }
        return eventLandingSubComponent!!
    }

    /**
     * Creates the events subcomponent from the HomeActivity controller component on first use and
     * keeps it for later calls.
     */
    private fun getEventsSubComponent(): EventsSubComponent {
        if (eventsSubComponent == null) {
            eventsSubComponent = HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule())
        }
        return eventsSubComponent!!
    }

    private fun initButtonClicks() {
        viewLocationNest.setOnClickListener { this.onLocationCardClick() }
        buttonJoin.setOnClickListener { this.onButtonJoinClick() }
    }

    /**
     * The map click is routed to onLocationCardClick, so tapping the map acts like tapping the
     * place card. Latitude and longitude are strings that are parsed to doubles only after both
     * pass the check. The marker and camera are then placed at that point with zoom 16.
     */
    private fun initMap(googleMap: GoogleMap, eventLocation: EventLocation) {
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.setOnMapClickListener { onLocationCardClick() }
        val latitude = eventLocation.latitude
        val longitude = eventLocation.longitude
        if (TextUtilsFrame.isNotEmpty(latitude) && TextUtilsFrame.isNotEmpty(longitude)) {
            val eventLatLng = LatLng(latitude!!.toDouble(), longitude!!.toDouble())
            googleMap.addMarker(MarkerOptions().position(eventLatLng))
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(eventLatLng, 16f))
        } else Logger.w(TAG, "initMap: latitude: $latitude or longitude: $longitude is empty")
    }

    /**
     * Used for the first fill only. Besides the details and title, it passes this fragment as the
     * OnMapReadyCallback to the MapView, which leads to onMapReady.
     */
    private fun initView(event: Event?) {
        fillEventDetail(event)
        setToolbarTitle(event)
        val mapView: MapView? = getMapView()
        mapView?.getMapAsync(this)
    }

    /**
     * A passType of "single" or "many" makes the presenter decide about the code dialog first. Any
     * other value, including null, joins at once with no code.
     */
    private fun onButtonJoinClick() {
        if (!checkEvent()) return
        val eventJoin = event
        if (eventJoin != null) {
            val passType = eventJoin.passType
            Logger.log(TAG, "onButtonJoinClick() called passType: $passType")
            if (passType == "single" || passType == "many") presenter.checkEventCodeDialog(eventId) else presenter.joinEvent(eventJoin, eventId)
        }
    }

    /**
     * Opens the location through OpenUriProvider using the location's coordinates and name. It
     * does nothing when the event has no location.
     */
    private fun onLocationCardClick() {
        Logger.log(TAG, "onRelativeLocationClick() called")
        if (!checkEvent()) return
        val eventLocation = event!!.eventLocation
        if (eventLocation != null) OpenUriProvider.openMap(baseActivity, eventLocation.latitude, eventLocation.longitude, eventLocation.name)
    }

    protected override fun initPresenter(): EventOverviewPresenter {
        return presenterEventOverview
    }

    // the bound views carry bare numbers as ids; the layout names them
    override fun onBindView(rootView: View): View {
        intArrayOf(R.id.map_event_overview, 7003, R.id.description_event_overview, 6337, R.id.image_event_header, 6724,
            R.id.image_event_small, 6725, R.id.view_location_nest, 6210, R.id.button_join, 6194, R.id.text_event_date, 7675,
            R.id.text_event_place_name, 7679, R.id.text_event_place_address, 7678, R.id.text_event_title, 7680,
            R.id.view_join_container, 6955, R.id.multi_state_event_overview, 7179)
            .toList().chunked(2).forEach { (id, number) -> rootView.findViewById<View>(id).id = number }
        return super.onBindView(rootView)
    }

    @LayoutRes
    protected override fun initLayoutId(): Int {
        return R.layout.fragment_event_overview
    }

    protected override fun initToolbarTitle(): String {
        return ""
    }

    /**
     * Sets the back-button accessibility description on the toolbar before returning the icon, so
     * the toolbar must already exist when this runs.
     */
    @DrawableRes
    protected override fun initNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    /**
     * Reads isCommunity, so the Builder or the restored state must set it before the base class
     * calls this.
     */
    protected override fun initMultiStateLayout(): MultiStateFrameLayout {
        val errorTextResourceId = if (isCommunity) R.string.event_overview_error_text_with_community else R.string.event_overview_error_text
        multiStateFrameLayout.setErrorTintColorResId(R.color.black)
        multiStateFrameLayout.setErrorText(errorTextResourceId)
        return multiStateFrameLayout
    }

    protected override fun initBaseView(): EventOverviewView {
        return this
    }

    /**
     * The path is chosen by whether the Builder supplied a landing subcomponent. In that case the
     * getter just returns the held instance. Otherwise the events subcomponent is taken from the
     * Builder or created, and both paths inject this fragment through a new EventOverviewModule.
     */
    protected override fun initDagger() {
        super.initDagger()
        if (eventLandingSubComponent != null) {
            eventLandingSubComponent = getEventLandingSubComponent()
            eventLandingSubComponent!!.createEventOverviewSubComponent(EventOverviewModule()).inject(this)
        } else {
            eventsSubComponent = getEventsSubComponent()
            eventsSubComponent!!.createEventOverviewSubComponent(EventOverviewModule()).inject(this)
        }
    }

    /**
     * The click listeners are set before any data arrives. The attendance check runs even when the
     * event is still null. The view is filled here only if the Builder supplied an event;
     * otherwise it waits for updateEventDetail.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initButtonClicks()
        presenter.checkEventIsAttended(event, eventId)
        val currentEvent = event
        if (currentEvent != null) initView(currentEvent)
    }

    /**
     * Registered in onCreate so the map callback is in place before the view and MapView are
     * created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerMapLifecycle()
    }

    public override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    /**
     * Returns null until ButterKnife has bound the view, so callers such as onLowMemory and
     * initView skip the map before then.
     */
    override fun getMapView(): MapView? {
        return if (::eventOverviewMapView.isInitialized) eventOverviewMapView else null
    }

    override fun onMapReady(googleMap: GoogleMap) {
        if (!checkEvent()) return
        val eventLocation = event!!.eventLocation
        if (eventLocation != null) initMap(googleMap, eventLocation)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        getMapView()?.onLowMemory()
    }

    /**
     * The container is hidden first and shown again when visible is false. Example:
     * isNotAttended=true gives visible=false, so the container is shown. isNotAttended=false with
     * a loaded event gives true, so it stays hidden.
     */
    override fun updateButtonJoinVisibility(isNotAttended: Boolean) {
        Logger.log(TAG, "updateButtonJoinVisibility() called with: isNotAttended = [$isNotAttended]")
        if (!checkEvent()) return
        viewJoinContainer.visibility = View.GONE
        val visible = !isNotAttended && event!!.isSuccessfullyLoaded
        if (!visible) viewJoinContainer.visibility = View.VISIBLE
    }

    /**
     * The same callback instance is reused. Passing false registers it without recursing into
     * child fragments of the parent FragmentManager.
     */
    @Synchronized
    private fun registerMapLifecycle() {
        if (mapViewFragmentLifecycleCallback == null) mapViewFragmentLifecycleCallback = MapViewFragmentLifecycleCallback(this)
        parentFragmentManager.registerFragmentLifecycleCallbacks(mapViewFragmentLifecycleCallback!!, false)
    }

    /**
     * Captures the current event, so the join call made from the dialog uses that event even if
     * the field changes while the dialog is open.
     */
    override fun showEventCodeDialog() {
        val safeEvent = event
        if (safeEvent != null) {
            EventHelper.showEventCodeDialog(safeEvent, object : EventCodeDialogFragment.JoinButtonListener {
                override fun onJoinClicked(joinCode: String) {
                    Logger.log(TAG, "onJoinClicked() called with: input = [$joinCode]")
                    presenter.joinEvent(safeEvent, eventId, joinCode)
                }
            })
        }
    }

    override fun showCodeError(title: String?, message: String?) {
        EventHelper.showCodeError(dialogManager, title, message)
    }

    /**
     * The first button asks the presenter to open the user's profile in edit mode. The second
     * opens the request-access dialog, with a RequestAccessListener built from this fragment and
     * the isCommunity value passed in, not the field.
     */
    override fun showInviteOnlyDialog(title: String?, message: String?, isCommunity: Boolean) {
        EventHelper.showInviteOnlyDialog(dialogManager, title, message,
                View.OnClickListener { v: View ->
                    Logger.log(TAG, "onClick() update_profile called with: v = [$v]")
                    presenter.openMeInEditMode()
                },
                View.OnClickListener { v: View ->
                    Logger.log(TAG, "onClick() request_access called with: v = [$v]")
                    val requestAccessListener = RequestAccessListener(this, isCommunity)
                    EventHelper.showRequestAccessDialog(dialogManager, isCommunity, requestAccessListener)
                }
        )
    }

    /**
     * The choice between updateView and initView is made before the field is assigned. So the
     * first event, even a null one, goes through initView and asks for the map, and later events
     * only refresh the views and title.
     */
    override fun updateEventDetail(event: Event?) {
        if (this.event != null) updateView(event) else initView(event)
        this.event = event
    }

    private fun updateView(event: Event?) {
        fillEventDetail(event)
        setToolbarTitle(event)
    }

    /**
     * Adds eventId, componentId and isCommunity to the base class list. Each setter casts its
     * restored value back to Long or Boolean, so the stored types must match those casts.
     */
    protected override fun willSaveVariables(): MutableList<VariableHolder> {
        val varHolders = super.willSaveVariables()
        varHolders.add(VariableHolder(eventId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        varHolders.add(VariableHolder(componentId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                componentId = input as Long
            }
        }))
        varHolders.add(VariableHolder(isCommunity, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                isCommunity = input as Boolean
            }
        }))
        return varHolders
    }

    private fun setToolbarTitle(event: Event?) {
        if (EventHelper.isEventCommunity(event)) setToolbarTitle(ResourceHelper.getString(R.string.community_details)) else setToolbarTitle(ResourceHelper.getString(R.string.event_overview_title))
    }

    /**
     * Inside HomeActivity it pops back, like the navigation button. In any other host it finishes
     * the activity.
     */
    override fun closeEventOverviewScreen() {
        if (baseActivity is HomeActivity) {
            activityBackPress()
        } else finishActivity()
    }

    /**
     * Fields collected here are copied onto the new fragment in build. Any value left unset keeps
     * the defaults: -1 for the ids, false for isCommunity and null for the rest.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, EventOverviewFragment>() {
        private var event: Event? = null
        private var eventId = -1L
        private var componentId = -1L
        private var eventsSubComponent: EventsSubComponent? = null
        private var eventLandingSubComponent: EventLandingSubComponent? = null
        private var isCommunity = false

        fun componentId(componentId: Long): Builder {
            this.componentId = componentId
            return this
        }

        fun event(event: Event?): Builder {
            this.event = event
            return this
        }

        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        fun eventsSubComponent(eventsSubComponent: EventsSubComponent?): Builder {
            this.eventsSubComponent = eventsSubComponent
            return this
        }

        fun eventLandingSubComponent(eventLandingSubComponent: EventLandingSubComponent?): Builder {
            this.eventLandingSubComponent = eventLandingSubComponent
            return this
        }

        fun isCommunity(isCommunity: Boolean): Builder {
            this.isCommunity = isCommunity
            return this
        }

        override fun initClass(): Class<EventOverviewFragment> {
            return EventOverviewFragment::class.java
        }

        /**
         * The base builder creates the instance, and these fields are then assigned directly. They
         * must be in place before onCreate, because initDagger and initMultiStateLayout read them.
         */
        override fun build(): EventOverviewFragment {
            val fragment: EventOverviewFragment = super.build()
            fragment.event = event
            fragment.eventId = eventId
            fragment.eventsSubComponent = eventsSubComponent
            fragment.eventLandingSubComponent = eventLandingSubComponent
            fragment.isCommunity = isCommunity
            fragment.componentId = componentId
            return fragment
        }
    }
}
