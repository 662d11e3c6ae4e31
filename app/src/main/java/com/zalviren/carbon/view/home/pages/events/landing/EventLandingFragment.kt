/*
 * Shows the landing screen of one event: a header with its name, date range and images, then a
 * section chosen by the event's homeLayout (a feed, a banner strip, or neither) above a grid of
 * components. The presenter loads the event and calls back setupEvent, which fills the header,
 * rebuilds the child fragments and sets componentsRowCount. Taps on components come back through
 * openComponentDetail, which opens a child fragment in the outer container, starts an activity, or
 * asks the presenter to fetch an item. One subcomponent is held in the companion and passed to
 * children; it is cleared when the view is destroyed and when a Builder runs, so each new fragment
 * gets a fresh one. A loading popup is created lazily and closed when content appears or the event
 * is exited, and back or navigation presses lead to an exit-event dialog.
 */
package com.zalviren.carbon.view.home.pages.events.landing

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent
import com.zalviren.carbon.model.entity.ConsentActionButtonSettings
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.entity.EventLocation
import com.zalviren.carbon.model.entity.EventProgress
import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.LiveStream
import com.zalviren.carbon.model.entity.WebItem
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.helper.ListItemHelper
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow
import com.zalviren.carbon.view.event.polling.PollingNestActivity
import com.zalviren.carbon.view.event.qanda.QANestActivity
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment
import com.zalviren.carbon.view.home.pages.events.consent.ConsentSettingsWebViewFragment
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment
import com.zalviren.carbon.view.home.pages.events.game.GameWebViewFragment
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarFragment
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListFragment
import com.zalviren.carbon.view.home.pages.events.wall.WallActivity
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment
import com.bumptech.glide.request.RequestOptions
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.FrameActivityManager
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.NumberUtils
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class EventLandingFragment : BaseToolbarFragment<EventLandingView, EventLandingPresenter>(),
    EventLandingView {
    companion object {

        /**
         * Shared by this fragment and the child fragments it builds; null means the next getter
         * call must build it again.
         */
        private var eventLandingSubComponent: EventLandingSubComponent? = null

        @JvmStatic
        @Synchronized fun getEventLandingSubComponent(): EventLandingSubComponent {
            if (eventLandingSubComponent == null) {
                eventLandingSubComponent = HomeActivity.getHomeControllerComponent()
                    .createEventLandingSubComponent(EventLandingModule())
            }
            return eventLandingSubComponent!!
        }

    }

    /**
     * Supplied through initPresenter and also called directly here for every loading, exit, review
     * and fetch request.
     */
    @Inject
    internal lateinit var presenterEventLanding: EventLandingPresenter
    @BindView(R.id.image_small)
    internal lateinit var imageSmall: ImageView
    @Inject
    internal lateinit var openUriProvider: OpenUriProvider
    @Inject
    internal lateinit var reviewManager: CarbonReviewManager
    @BindView(R.id.image_header)
    internal lateinit var imageHeader: ImageView
    @Inject
    internal lateinit var telemetry: CarbonTelemetryListener
    @BindView(R.id.multiStateFrameLayout)
    internal lateinit var multiStateFrameLayout: MultiStateFrameLayout
    @BindView(R.id.multiStateFrameLayoutInner)
    internal lateinit var multiStateFrameLayoutInner: MultiStateFrameLayout
    @BindView(R.id.frame_banner)
    internal lateinit var frameBanner: FrameLayout
    @BindView(R.id.frame_whats_up)
    internal lateinit var frameWhatsUp: FrameLayout

    /**
     * Stays -1 until the Builder copies its value or setupPrimaryViews takes the loaded event's
     * id.
     */
    internal var eventId = -1L
    /**
     * Set only in setupPrimaryViews with a non-null event. Any read before that throws
     * UninitializedPropertyAccessException, so a back press while loading passes null.
     */
    private lateinit var event: Event
    /**
     * Taken from the event in setupPrimaryViews; every screen here that needs a timezone is opened
     * only when this is non-null.
     */
    private var eventLocation: EventLocation? = null
    /**
     * Null whenever no popup exists; getEventLoadingPopupWindow fills it and closeEventLoading
     * clears it.
     */
    private var eventLoadingPopupWindow: EventLoadingPopupWindow? = null
    private var whatsUpFragment: WhatsUpFragment? = null
    private var bannersFragment: BannersFragment? = null
    private var componentsFragment: ComponentsFragment? = null
    /**
     * Encodes the current layout as well as the grid height: 2 for the feed layout, 3 for banners
     * shown, 4 for banners hidden or no extra section. setBannerVisibility and
     * initBackStackCountLimitOnBackPress both read it that way.
     */
    private var componentsRowCount = 2
    /**
     * Lets only the first setupEvent call ask for a badge check with the initial flag set to true.
     */
    private var isFirst = true
    /**
     * Lets setupEvent fetch consent button settings once; onRetry sets it again so a refresh
     * fetches them anew.
     */
    private var willFetchConsentSettings = true
    @BindView(R.id.text_date)
    internal lateinit var textDate: TextView
    @BindView(R.id.text_title)
    internal lateinit var textTitle: TextView
    @BindView(R.id.view_popup_anchor)
    internal lateinit var viewPopupAnchor: View

    override fun initPresenter(): EventLandingPresenter {
        return presenterEventLanding
    }

    override fun initNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.accessibility_switch_event)
        return R.drawable.ic_logout
    }

    /**
     * Example: with no banner section the row count is 4 and bannersFragment is null, giving 1. In
     * the banners layout a BannersFragment is always built, even when hidden with row count 4, so
     * the limit is 2, as it is for the feed layout with row count 2.
     */
    override fun initBackStackCountLimitOnBackPress(): Int {
        return if (componentsRowCount == 4 && bannersFragment == null) 1 else 2
    }

    override fun initToolbarMenuResId(): Int {
        return R.menu.menu_event_landing
    }

    override fun initToolbarTitle(): String {
        return ResourceHelper.getString(R.string.bottom_home)
    }

    override fun initLayoutId(): Int {
        return R.layout.fragment_event_landing
    }

    /**
     * The inner layout gets the no-data and retry setup, while the outer layout is the one handed
     * to the base class as the screen's main state holder.
     */
    override fun initMultiStateLayout(): MultiStateFrameLayout {
        multiStateFrameLayoutInner.setNoDataIcon(-1)
        multiStateFrameLayoutInner.setNoDataText(R.string.error_generic)
        multiStateFrameLayoutInner.setRetryListener(this)
        return multiStateFrameLayout
    }

    /**
     * Nulling the field after closing makes the next getEventLoadingPopupWindow call build a new
     * window instead of reusing a closed one.
     */
    @Synchronized private fun closeEventLoading() {
        if (eventLoadingPopupWindow != null) {
            eventLoadingPopupWindow?.close()
            eventLoadingPopupWindow = null
        }
    }

    /**
     * Closes the popup before asking the presenter to leave, so it does not stay on screen during
     * the exit.
     */
    @Synchronized private fun exitEvent() {
        closeEventLoading()
        presenterEventLanding.exitEvent(eventId)
    }

    /**
     * Runs only when the review feature flag resource is true. If the review manager already holds
     * a response to send, that stored response and feedback are passed on with the extra true
     * argument, and no prompt is shown; otherwise it tries to show the prompt.
     */
    private fun checkAppReviewPrompt() {
        if (ResourceHelper.getBoolean(R.bool.is_review_prompt_active)) {
            if (reviewManager.willBeSent()) {
                presenterEventLanding.sendReview(eventId, reviewManager.response, reviewManager.feedback, true)
            } else {
                showAppReviewPrompt()
            }
        }
    }

    /**
     * Detaches the banner fragment, hides its frame and clears the field, so a later banners
     * layout builds a new BannersFragment.
     */
    private fun removeBannerFragment() {
        if (bannersFragment != null) {
            removeFragment(bannersFragment!!)
            bannersFragment = null
            frameBanner.visibility = View.GONE
        }
    }

    /**
     * The menu item must have an action view containing the badge; without one the !! throws.
     */
    private fun setConsentActionBadgeVisibility(menuItem: MenuItem, isVisible: Boolean) {
        val actionView = menuItem.actionView
        val viewBadge = actionView!!.findViewById<View>(R.id.image_consent_badge)

        if (isVisible) {
            viewBadge.visibility = View.VISIBLE
        } else {
            viewBadge.visibility = View.GONE
        }
    }

    private fun setInnerViewState(viewState: Int) {
        multiStateFrameLayoutInner.setViewState(viewState)
    }

    /**
     * The BannersFragment is built only once and then reused; later calls just switch the frame
     * and the row count. The popup getter reads the field each time it is called, so the banner
     * always sees the popup that exists at that moment, or null. Reads event.id, so the event must
     * already be set.
     */
    private fun setupBannerLayout(isVisible: Boolean) {
        if (bannersFragment == null) {
            bannersFragment = BannersFragment.Builder()
                .isInsider(true)
                .isAnimationActive(false)
                .parentBaseContainerId(R.id.frame_event_landing_outer)
                .eventId(event.id)
                .onEventLoadingPopupGetter(object : OnAsyncGetter<EventLoadingPopupWindow, Void>() {
                    override fun onGet(): EventLoadingPopupWindow? {
                        return eventLoadingPopupWindow
                    }
                })
                .build()
            replaceFragment(R.id.frame_banner_list, bannersFragment!!)
        }

        if (isVisible) {
            // Visible banners take grid space, so the components grid uses three rows instead of
            // four.
            componentsRowCount = 3
            frameBanner.visibility = View.VISIBLE
        } else {
            componentsRowCount = 4
            frameBanner.visibility = View.GONE
        }
    }

    /**
     * Always rebuilds the grid from scratch so it uses the row count that is current now; callers
     * must settle componentsRowCount before calling this.
     */
    private fun setupComponentsFragment() {
        if (componentsFragment != null) {
            removeFragment(componentsFragment!!)
        }
        componentsFragment = ComponentsFragment.Builder()
            .isInsider(true)
            .isAnimationActive(false)
            .eventHomeSubComponent(eventLandingSubComponent)
            .eventId(event.id)
            .rowCount(componentsRowCount)
            .build()
        replaceFragment(R.id.frame_component_list, componentsFragment!!)
    }

    /**
     * The check is asynchronous and its subscription goes through addDisposable. A positive answer
     * sends true with empty feedback, and a negative answer sends false with the text the user
     * entered.
     */
    private fun showAppReviewPrompt() {
        addDisposable(
            reviewManager.willShowPromptAsync()
                .subscribeWith(object : FrameSingleObserver<Boolean>() {
                    override fun onSuccess(willShow: Boolean) {
                        super.onSuccess(willShow)
                        if (willShow) {
                            reviewManager.showAppReviewPrompt(dialogManager,
                                object : OnAsyncSetter<Void>() {
                                    override fun onVoid() {
                                        Logger.log(TAG, "onVoid() onPositive called")
                                        presenterEventLanding.sendReview(eventId, true, "")
                                    }
                                }, object : OnAsyncSetter<String>() {
                                    override fun onStringResult(feedback: String) {
                                        Logger.log(
                                            TAG,
                                            "onStringResult() called onNegative with: feedback = [$feedback]"
                                        )
                                        presenterEventLanding.sendReview(eventId, false, feedback)
                                    }
                                })
                        }
                    }
                })
        )
    }

    /**
     * Opening the settings hides the badge right away and stores the open time.
     * updateConsentActionButton shows the badge only when the last update is later than the last
     * open, so the badge stays hidden after later refreshes until the settings change again.
     */
    private fun showConsentSettings() {
        addFragment(
            R.id.frame_event_landing_outer,
            ConsentSettingsWebViewFragment.Builder().eventId(eventId).build()
        )

        val menuItem = toolbar.menu.findItem(R.id.action_consent)
        setConsentActionBadgeVisibility(menuItem, false)
        addDisposable(presenter.updateLastConsentActionOpenTimestamp(eventId).subscribe())
    }

    /**
     * Lazy and reused: goToHomeOnCancel only matters when the window is first built, and later
     * calls return the existing window even if they pass a different value. Cancelling the popup
     * always leads to exitEvent, whatever flag the callback receives.
     */
    @Synchronized override fun getEventLoadingPopupWindow(goToHomeOnCancel: Boolean): EventLoadingPopupWindow {
        var popupWindow = eventLoadingPopupWindow
        if (popupWindow == null) {
            popupWindow = EventLoadingPopupWindow(
                baseActivity, object : OnAsyncSetter<Void>() {
                    override fun onBooleanResult(goToHomeOnCancel: Boolean) {
                        exitEvent()
                    }

                }, goToHomeOnCancel
            )
            eventLoadingPopupWindow = popupWindow
        }
        return popupWindow
    }

    override fun goToHome() {
        HomeActivity.Builder().clearTask(true).start(baseActivity)
    }

    override fun initBaseView(): EventLandingView? {
        return this
    }

    override fun initDagger() {
        super.initDagger()
        getEventLandingSubComponent().inject(this)
    }

    /**
     * When no child fragment consumes the press, the exit dialog is shown, with the event or null
     * if it has not loaded yet, and confirming calls exitEvent. If the helper reports that it
     * could not show the dialog, a retry snackbar appears. Returning true always keeps the default
     * back handling from closing the screen.
     */
    @Synchronized override fun onBackPressed(): Boolean {
        if (!super.onBackPressed()) {
            if (!EventHelper.showExitEventDialog(
                    dialogManager,
                    if (::event.isInitialized) event else null,
                    { _, _ -> exitEvent() },
                    { dialog, which ->
                        Logger.log(
                            TAG,
                            "onNegativeClickListener() called with: dialog = [$dialog], which = [$which]"
                        )
                    })
            ) {
                showSnackbarError(R.string.please_try_again)
            }
        }
        return true
    }

    /**
     * The loading popup is closed as soon as content is shown.
     */
    public override fun onContentState() {
        super.onContentState()
        closeEventLoading()
    }

    /**
     * Sets both the outer and the inner state layouts to content.
     */
    override fun onContentStateForLanding() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_CONTENT)
        onContentStateInner()
    }

    override fun onContentStateInner() {
        setInnerViewState(MultiStateFrameLayout.STATE_CONTENT)
    }

    /**
     * An item with a custom action view does not pass its taps to the menu listener, so the
     * layout's click listener sends them to onMenuItemClick.
     */
    override fun onCreateOptionsFragmentMenu(menu: Menu) {
        super.onCreateOptionsFragmentMenu(menu)
        val consentActionItem = menu.findItem(R.id.action_consent)
        val consentActionLayout = consentActionItem.actionView
        if (consentActionLayout != null) {
            consentActionLayout.setOnClickListener { _ -> onMenuItemClick(consentActionItem) }
        }
    }

    /**
     * Clearing the shared subcomponent here makes the next fragment, or this one after its view is
     * recreated, build a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        eventLandingSubComponent = null
    }

    override fun onErrorStateInner() {
        setInnerViewState(MultiStateFrameLayout.STATE_ERROR)
    }

    /**
     * Search opens only when a location, and so a timezone, is known; otherwise the tap does
     * nothing but is still reported as handled. Unknown items go to the base class.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_consent -> {
                Logger.log(TAG, "onMenuItemClick: action_consent has been clicked")
                showConsentSettings()
            }
            R.id.action_refresh -> {
                Logger.log(TAG, "onMenuItemClick: action_refresh has been clicked")
                onRetry()
            }
            R.id.action_search -> {
                Logger.log(TAG, "onMenuItemClick: action_search has been clicked")
                eventLocation?.let {
                    replaceFragment(
                        R.id.frame_event_landing_outer,
                        GlobalSearchToolbarFragment.Builder()
                            .eventId(eventId)
                            .timezone(it.timezone)
                            .parentBaseContainerId(R.id.frame_event_landing_outer)
                            .build()
                    )
                }
            }
            else -> return super.onMenuItemClick(item)
        }
        return true
    }

    /**
     * The navigation icon is the logout icon, so it runs the same exit-dialog flow as a back
     * press.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        onBackPressed()
    }

    override fun onNoDataStateInner() {
        setInnerViewState(MultiStateFrameLayout.STATE_NO_DATA)
    }

    /**
     * The return work runs only when the frame's activity manager reports a resume on return, not
     * on every resume.
     */
    public override fun onResume() {
        super.onResume()
        if (FrameActivityManager.isResumeOnReturn()) {
            onResumeOnReturn()
        }
    }

    /**
     * On return the badge check runs with false, unlike the first load, the feed fragment, if any,
     * reloads its data, and the review prompt check runs again.
     */
    override fun onResumeOnReturn() {
        super.onResumeOnReturn()
        presenterEventLanding.checkBadgeUpdate(eventId, false)
        if (whatsUpFragment != null) {
            whatsUpFragment!!.executeWhatsUp()
        }

        checkAppReviewPrompt()
    }

    /**
     * Setting the flag before the full refresh makes the next setupEvent fetch consent settings
     * again.
     */
    override fun onRetry() {
        super.onRetry()
        updateConsentActionButton()
        willFetchConsentSettings = true
        presenterEventLanding.refreshEventCompletely(eventId)
    }

    /**
     * The presenter loads the event by id, and setupEvent is the callback that fills this screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenterEventLanding.setupEvent(eventId)
        checkAppReviewPrompt()
    }

    /**
     * Telemetry records the click before dispatch, even when the type code is not recognized.
     * Codes that open a screen needing a timezone show a retry snackbar while eventLocation is
     * null. Codes 1, 12 and 27 read event, so they need setupPrimaryViews to have run first. Codes
     * 15, 9 and 14 only ask the presenter to fetch data, and codes 7, 16 and 17 start separate
     * activities.
     */
    @Synchronized override fun openComponentDetail(componentType: Int, componentId: Long) {
        Logger.log(
            TAG,
            "openComponentDetail() called with: componentType = [$componentType], componentId = [$componentId]"
        )
        telemetry.trackComponentClick(componentId)

        when (componentType) {
            1 -> addFragment(
                R.id.frame_event_landing_outer,
                com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment.Builder()
                    .event(event)
                    .eventId(event.id)
                    .isCommunity(EventHelper.isEventCommunity(event))
                    .eventLandingSubComponent(eventLandingSubComponent)
                    .componentId(componentId).build()
            )
            2 -> if (eventLocation != null) {
                addFragment(
                    R.id.frame_event_landing_outer, AgendaToolbarFragment.Builder()
                        .eventLandingSubComponent(eventLandingSubComponent)
                        .componentId(componentId).timezone(eventLocation!!.timezone).build()
                )
            } else {
                showSnackbarError(R.string.please_try_again)
            }
            3 -> if (eventLocation != null) {
                addFragment(
                    R.id.frame_event_landing_outer, AttendeeListFragment.Builder()
                        .parentBaseContainerId(R.id.frame_event_landing_outer)
                        .eventLandingSubComponent(eventLandingSubComponent)
                        .componentId(componentId).eventId(eventId)
                        .timezone(eventLocation!!.timezone).build()
                )
            } else {
                showSnackbarError(R.string.please_try_again)
            }
            4 -> if (eventLocation != null) {
                addFragment(
                    R.id.frame_event_landing_outer, AnnouncementsToolbarFragment.Builder()
                        .eventLandingSubComponent(eventLandingSubComponent)
                        .componentId(componentId).timezone(eventLocation!!.timezone).build()
                )
            } else {
                showSnackbarError(R.string.please_try_again)
            }
            5 -> addFragment(
                R.id.frame_event_landing_outer,
                FollowUsToolbarFragment.Builder()
                    .eventLandingSubComponent(eventLandingSubComponent)
                    .componentId(componentId).build()
            )
            13 -> addFragment(
                R.id.frame_event_landing_outer,
                QrToolbarFragment.Builder().eventId(eventId).componentId(componentId).build()
            )
            10 -> if (eventLocation != null) {
                addFragment(
                    R.id.frame_event_landing_outer,
                    MapListToolbarFragment.Builder()
                        .componentId(componentId)
                        .parentBaseContainerId(R.id.frame_event_landing_outer)
                        .eventLandingSubComponent(eventLandingSubComponent)
                        .eventId(eventId)
                        .timezone(eventLocation!!.timezone)
                        .build()
                )
            } else {
                showSnackbarError(R.string.please_try_again)
            }
            15 -> presenterEventLanding.fetchLiveStream(eventId, componentId)
            24 -> addFragment(
                R.id.frame_event_landing_outer, VideoRoomListFragment.Builder()
                    .eventLandingSubComponent(eventLandingSubComponent)
                    .componentId(componentId).eventId(eventId).build()
            )
            7 ->
                if (eventLocation != null) {
                    WallActivity.Builder().componentId(componentId)
                        .timezone(eventLocation!!.timezone).eventId(eventId)
                        .start(baseActivity)
                } else {
                    showSnackbarError(R.string.please_try_again)
                }
            16 -> QANestActivity.Builder().componentId(componentId)
                .start(baseActivity)
            17 -> PollingNestActivity.Builder().componentId(
                componentId
            ).start(baseActivity)
            12 -> addFragment(
                R.id.frame_event_landing_outer,
                GameWebViewFragment.Builder().eventId(eventId).eventName(event.name)
                    .componentId(componentId).build()
            )
            27 -> addFragment(
                R.id.frame_event_landing_outer,
                LobbyToolbarFragment.Builder()
                    .event(event)
                    .isCommunity(EventHelper.isEventCommunity(event))
                    .eventLandingSubComponent(eventLandingSubComponent)
                    .componentId(componentId)
                    .parentBaseContainerId(R.id.frame_event_landing_outer)
                    .build()
            )
            6, 8 -> if (eventLocation != null) {
                addFragment(
                    R.id.frame_event_landing_outer,
                    CustomComponentListFragment.Builder()
                        .eventLandingSubComponent(eventLandingSubComponent)
                        .componentId(componentId)
                        .timezone(eventLocation!!.timezone)
                        .eventId(eventId)
                        .build()
                )
            } else {
                showSnackbarError(R.string.please_try_again)
            }
            9 -> presenterEventLanding.fetchWebItem(componentId)
            14 -> presenterEventLanding.fetchListItem(eventId, componentId)
            else -> Logger.log(TAG, "Component type is not recognized.")
        }
    }

    /**
     * Prefers the running HomeActivity instance; without one it replaces the outer container with
     * a new events home fragment.
     */
    override fun openEventsHomeFragment() {
        val homeActivity = HomeActivity.getInstance()
        if (homeActivity != null) {
            homeActivity.openEventsHome()
        } else {
            replaceFragment(
                R.id.frame_event_landing_outer,
                EventsHomeToolbarFragment.Builder().build()
            )
        }
    }

    /**
     * The helper gets two callbacks. The first opens a detail screen for the item, which needs the
     * event timezone and otherwise shows a retry snackbar. The second records an item view in
     * telemetry.
     */
    override fun openListItem(item: Item) {
        ListItemHelper.openItem(baseActivity, openUriProvider,
            item,
            object : OnAsyncSetter<Item>() {
                override fun onObjectResult(input: Item) {
                    if (eventLocation != null) {
                        addFragment(
                            R.id.frame_event_landing_outer, CustomDetailToolbarFragment.Builder()
                                .item(input)
                                .timezone(eventLocation!!.timezone)
                                .eventId(eventId)
                                .build()
                        )
                    } else {
                        showSnackbarError(R.string.please_try_again)
                    }
                }
            },
            object : OnAsyncSetter<Item>() {
                override fun onObjectResult(input: Item) {
                    telemetry.trackItemView(input)
                }
            })
    }

    /**
     * The component id that led here is passed on as the referrer id, with the referrer type fixed
     * to "FEATURE".
     */
    override fun openLiveStreamDetail(liveStream: LiveStream, componentId: Long) {
        addFragment(
            R.id.frame_event_landing_outer,
            LiveStreamDetailToolbarFragment.Builder()
                .eventId(eventId)
                .liveStreamId(liveStream.id)
                .referrerType("FEATURE")
                .referrerId(componentId).build()
        )
    }

    /**
     * The view is recorded before the URL is opened.
     */
    override fun openWebItem(webItem: WebItem) {
        telemetry.trackWebItemView(webItem)
        OpenUrlItemHelper.openUrlItem(baseActivity, openUriProvider, webItem)
    }

    /**
     * Only the banners layout reacts. The row count tells whether banners are shown: 4 hidden, 3
     * shown. Example: with count 4, a call with true sets the count to 3 and rebuilds the grid; a
     * second call with true finds 3 and does nothing, so repeated calls do not rebuild fragments.
     */
    override fun setBannerVisibility(isVisible: Boolean) {
        if (event.homeLayout == "banners") {
            if (isVisible && componentsRowCount == 4 || !isVisible && componentsRowCount == 3) {
                setupBannerLayout(isVisible)
                setupComponentsFragment()
            }
        }
    }

    /**
     * setupPrimaryViews must run first because it sets event and eventLocation, which the layout
     * branches and child builders read. Any previous feed fragment is removed and the row count
     * reset, then exactly one layout branch decides the row count before the components grid is
     * rebuilt with it.
     */
    @Synchronized override fun setupEvent(event: Event) {
        Logger.log(TAG, "setupEvent() called with: event = [$event]")
        setupPrimaryViews(event)
        frameWhatsUp.visibility = View.GONE
        if (whatsUpFragment != null) {
            removeFragment(whatsUpFragment!!)
            whatsUpFragment = null
        }
        componentsRowCount = 2

        val homeLayout = event.homeLayout
        // The feed layout drops the banners and gets the event's timezone when a location is
        // known, falling back to an empty string.
        if ("smart-feed" == homeLayout) {
            removeBannerFragment()
            componentsRowCount = 2
            whatsUpFragment = WhatsUpFragment.Builder()
                .isInsider(true)
                .isAnimationActive(false)
                .parentBaseContainerId(R.id.frame_event_landing_outer)
                .eventHomeSubComponent(eventLandingSubComponent)
                .eventId(event.id)
                .timezone(eventLocation?.timezone ?: "")
                .build()
            replaceFragment(R.id.frame_whats_up, whatsUpFragment!!)
            frameWhatsUp.visibility = View.VISIBLE
        } else if ("banners" == homeLayout) {
            // The presenter answers synchronously whether a banner exists: 3 rows with banners
            // shown, 4 with them hidden.
            val bannerExists = presenterEventLanding.checkBannerExists(event.id)
            componentsRowCount = if (bannerExists) 3 else 4
            setupBannerLayout(bannerExists)
        } else {
            removeBannerFragment()
            componentsRowCount = 4
        }
        setupComponentsFragment()
        if (isFirst) {
            isFirst = false
            presenterEventLanding.checkBadgeUpdate(event.id, true)
        }
        if (willFetchConsentSettings) {
            willFetchConsentSettings = false
            presenter.checkConsentActionButtonSettings(eventId)
        }
    }

    /**
     * A null event leaves every view and field unchanged.
     */
    override fun setupPrimaryViews(event: Event?) {
        if (event != null) {
            this.event = event
            eventId = event.id
            textTitle.text = event.name
            // The date stays hidden unless a location exists and both times pass NumberUtils.isPositive.
            textDate.visibility = View.GONE

            // Replaces any earlier location, so a reload without one sets it back to null and
            // turns off the screens that need a timezone.
            eventLocation = event.eventLocation
            if (eventLocation != null) {
                val startTime = eventLocation!!.startTime
                val endTime = eventLocation!!.endTime
                if (NumberUtils.isPositive(startTime) && NumberUtils.isPositive(endTime)) {
                    textDate.text =
                        DateHelper.formatDateRange(startTime, endTime, eventLocation!!.timezone)
                    textDate.visibility = View.VISIBLE
                }
            }

            // The cover image may be null when the event has no app data; the placeholder is set
            // for that case. The small picture is cropped to a circle.
            GlideProvider.load(
                baseActivity,
                event.eventApp?.coverUrl,
                imageHeader,
                RequestOptions().placeholder(R.drawable.ic_placeholder_event)
            )
            GlideProvider.load(
                baseActivity,
                event.pictureUrl,
                imageSmall,
                RequestOptions().placeholder(R.drawable.ic_placeholder_event_small),
                GlideProvider.circleCrop()
            )
        }
    }

    /**
     * Reuses the single popup, shows it under the anchor view, and returns the setter the caller
     * uses to push progress updates.
     */
    @Synchronized override fun showEventLoading(goToHomeOnCancel: Boolean): OnAsyncSetter<EventProgress> {
        val eventLoadingPopupWindow = getEventLoadingPopupWindow(goToHomeOnCancel)
        eventLoadingPopupWindow.showAsDropDown(viewPopupAnchor)
        return eventLoadingPopupWindow.onAsyncSetter
    }

    /**
     * The button is shown only for non-null settings that are enabled. The badge also needs
     * isBadgeVisible and an update newer than the last open. Example: last update 200, last open
     * 150 shows the badge; with last open 250 it stays hidden.
     */
    override fun updateConsentActionButton(consentActionButtonSettings: ConsentActionButtonSettings?) {
        val consentActionItem = toolbar.menu.findItem(R.id.action_consent)
        if (consentActionButtonSettings != null && consentActionButtonSettings.isButtonEnabled) {
            consentActionItem.isVisible = true

            setConsentActionBadgeVisibility(
                consentActionItem,
                consentActionButtonSettings.isBadgeVisible
                        && consentActionButtonSettings.lastUpdateTimestamp > consentActionButtonSettings.lastOpenTimestamp
            )
        } else {
            consentActionItem.isVisible = false
        }
    }

    /**
     * Saves eventId and the row count as they are when the call is made; the restore callbacks
     * cast them back to Long and Int, so they must be restored with the same types.
     */
    override fun willSaveVariables(): MutableList<VariableHolder> {
        val holders = super.willSaveVariables()
        holders.add(VariableHolder(eventId, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                eventId = input as Long
            }
        }))
        holders.add(VariableHolder(componentsRowCount, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                componentsRowCount = input as Int
            }
        }))
        return holders
    }

    /**
     * Defaults eventId to -1 when none is given.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, EventLandingFragment>() {
        private var eventId = -1L

        /**
         * Clears the shared subcomponent whenever a new fragment class is requested, so the new
         * fragment does not reuse a subcomponent from an earlier event.
         */
        override fun initClass(): Class<EventLandingFragment> {
            eventLandingSubComponent = null
            return EventLandingFragment::class.java
        }

        /**
         * Copies the chosen event id onto the instance made by the base builder.
         */
        override fun build(): EventLandingFragment {
            val fragment = super.build()
            fragment.eventId = eventId
            return fragment
        }

        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }
    }

}
