/*
 * Runs the event search screen: a SearchView above a two-page pager of upcoming and past result
 * lists, plus a row that starts the access-code flow. A typed query that is submitted goes to the
 * presenter's searchQuery and reveals the tabs. A spoken result arrives in onActivityResult and is
 * only written into the field. The Dagger subcomponents are created lazily and cached. The search
 * subcomponent is built from the events one, and the same instance is used for this fragment's
 * injection, both list pages and the access-code dialog. hasCommunity chooses the hint, is passed
 * to every child and is saved across recreation through willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.search

import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.View
import android.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.view.home.HomeActivity
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment
import com.google.android.material.tabs.TabLayout
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.widget.DynamicViewPager
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class SearchFragment : BaseToolbarFragment<SearchFragmentView, SearchFragmentPresenter>(), SearchFragmentView {
    /**
     * initPresenter and the click and query listeners read this field, so they depend on
     * initDagger having injected it first; reading a lateinit property earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenterSearchFragment: SearchFragmentPresenter
    /**
     * Builder.build may preset it; otherwise getEventsSubComponent creates it on first use from
     * HomeActivity's controller component.
     */
    private var eventsSubComponent: EventsSubComponent? = null
    private var searchSubComponent: SearchSubComponent? = null

    @BindView(R.id.view_pager_search)
    internal lateinit var viewPagerSearch: DynamicViewPager

    @BindView(R.id.tab_layout_search)
    internal lateinit var tabLayoutSearch: TabLayout

    @BindView(R.id.tab_divider)
    internal lateinit var tabDivider: View

    @BindView(R.id.search_view)
    internal lateinit var searchView: SearchView

    @BindView(R.id.multi_state_frame_layout)
    internal lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(R.id.constraint_event_code)
    internal lateinit var constraintEventCode: ConstraintLayout
    protected override fun initPresenter(): SearchFragmentPresenter {
        return presenterSearchFragment
    }

    /**
     * Get-or-create: a null field builds a new subcomponent with a fresh EventsModule and caches
     * it, so the search subcomponent and the access-code dialog share one instance.
     */
    private fun getEventsSubComponent(): EventsSubComponent {
        var subComponent = eventsSubComponent
        if (subComponent == null) {
            subComponent = HomeActivity.getHomeControllerComponent().createEventsSubComponent(EventsModule())
            eventsSubComponent = subComponent
        }
        return subComponent
    }

    /**
     * Built from the events subcomponent on the first call and cached, so initDagger, both pager
     * pages and the dialog all receive the same object.
     */
    private fun getSearchSubComponent(): SearchSubComponent {
        var subComponent = searchSubComponent
        if (subComponent == null) {
            subComponent = getEventsSubComponent().createSearchSubComponent(SearchModule())
            searchSubComponent = subComponent
        }
        return subComponent
    }

    protected override fun initDagger() {
        super.initDagger()
        getSearchSubComponent().inject(this)
    }

    protected override fun initLayoutId(): Int {
        return R.layout.fragment_search
    }

    protected override fun initBaseView(): SearchFragmentView {
        return this
    }

    override fun initToolbarTitle(): String {
        return ""
    }

    /**
     * Besides returning the icon, it sets the back button's accessibility description, and
     * toolbar!! throws if the toolbar is still null when this is called.
     */
    override fun initNavigationIconRes(): Int {
        toolbar!!.setNavigationContentDescription(R.string.accessibility_back)
        return R.drawable.ic_arrow_back
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        return multiStateFrameLayout
    }

    override fun initBackStackCountLimitOnBackPress(): Int {
        return 2
    }

    /**
     * The back arrow runs the base handling first and then activityBackPress.
     */
    override fun onNavigationClick() {
        super.onNavigationClick()
        activityBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViewPager runs first so the pager already holds its two titled pages when
        // setupTabLayout links the tabs to it.
        setupViewPager()
        setupTabLayout()
        setupSearchView()
    }

    override fun postCreateView(rootView: View): View {
        val view = super.postCreateView(rootView)
        // Keeps the query field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false)

        // set query hint - based on community
        if (hasCommunity) {
            searchView.queryHint = ResourceHelper.getString(R.string.search_events_and_communities_hint)
        } else {
            searchView.queryHint = ResourceHelper.getString(R.string.search_events_hint)
        }
        // A tap does not open the dialog directly: the presenter runs a pre-check and then calls
        // back showAccessCodeDialog or showCodeError.
        constraintEventCode.setOnClickListener { presenterSearchFragment.checkAccessCodeDialog() }
        return view
    }

    private fun setupSearchView() {
        // Attaches the host activity's searchable configuration to the SearchView; if the service
        // is not a SearchManager, that step is skipped and only the listener below is set.
        val searchManager = baseActivity!!.getSystemService(Context.SEARCH_SERVICE)
        if (searchManager is SearchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(baseActivity!!.getComponentName()))
        }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true keeps SearchView from also launching the search intent, which the
            // activity takes for a spoken query (the typed one would be searched twice). clearFocus
            // drops focus from the field after submitting.
            override fun onQueryTextSubmit(query: String): Boolean {
                Logger.log(TAG, "onQueryTextSubmit() called with: query = [$query]")
                presenterSearchFragment.searchQuery(query)
                showTabLayout()
                searchView.clearFocus()
                return true
            }

            // Returning false keeps the default behaviour; typing alone triggers no search, only
            // submitting does.
            override fun onQueryTextChange(newText: String): Boolean {
                Logger.log(TAG, "onQueryTextChange() called with: newText = [$newText]")
                return false
            }
        })
    }

    private fun setupTabLayout() {
        tabLayoutSearch.setSmoothScrollingEnabled(false)
        // Tabs take their labels from the adapter's page titles, so tab 0 is upcoming and tab 1 is
        // past.
        tabLayoutSearch.setupWithViewPager(viewPagerSearch)
    }

    /**
     * Page order is fixed: upcoming first, then past. Both pages get the shared search
     * subcomponent, the frame_search_outer container id and the current hasCommunity.
     */
    private fun setupViewPager() {
        val pagerAdapter = BaseFragmentPagerTitleAdapter(childFragmentManager)
        pagerAdapter.addFragment(
            SearchUpcomingEventListFragment.Builder()
                .searchSubComponent(getSearchSubComponent())
                .parentBaseContainerId(R.id.frame_search_outer)
                .hasCommunity(hasCommunity)
                .build(), ResourceHelper.getString(R.string.search_upcoming)
        )
        pagerAdapter.addFragment(
            SearchPastEventListFragment.Builder()
                .searchSubComponent(getSearchSubComponent())
                .parentBaseContainerId(R.id.frame_search_outer)
                .hasCommunity(hasCommunity)
                .build(), ResourceHelper.getString(R.string.search_past)
        )
        // The limit equals the page count (2), so both list pages stay alive while the other one
        // is shown.
        viewPagerSearch.offscreenPageLimit = pagerAdapter.getCount()
        viewPagerSearch.setAdapter(pagerAdapter)
    }

    /**
     * Called on each submit; nothing in this class hides the tabs or divider again.
     */
    private fun showTabLayout() {
        tabLayoutSearch.visibility = View.VISIBLE
        tabDivider.visibility = View.VISIBLE
    }

    /**
     * The dialog gets both cached subcomponents, the same container id as the pager pages and the
     * current hasCommunity.
     */
    override fun showAccessCodeDialog() {
        AccessCodeDialogFragment.Builder()
            .hasCommunity(hasCommunity)
            .eventsSubComponent(getEventsSubComponent())
            .searchSubComponent(getSearchSubComponent())
            .parentBaseContainerId(R.id.frame_search_outer)
            .show(childFragmentManager)
    }

    override fun showCodeError(title: String, message: String) {
        EventHelper.showCodeError(dialogManager, title, message)
    }

    /**
     * Set by Builder.build and restored through willSaveVariables; postCreateView, setupViewPager
     * and showAccessCodeDialog read it.
     */
    internal var hasCommunity = false

    /**
     * Adds hasCommunity to the base list; on restore the setter casts the stored value back to
     * Boolean and writes the field.
     */
    protected override fun willSaveVariables(): List<VariableHolder> {
        val variableHolders: MutableList<VariableHolder> = super.willSaveVariables()
        variableHolders.add(VariableHolder(hasCommunity, object : OnAsyncSetter<Any>() {
            override fun onObjectResult(input: Any) {
                hasCommunity = input as Boolean
            }
        }))
        return variableHolders
    }

    /**
     * Request code 9999 with RESULT_OK is handled here and never passed to super; any other code
     * or result goes to the base class. Only the first match is used, and only if it is non-empty.
     * It is written with submit=false, so onQueryTextSubmit is not triggered on this path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result of the voice search request
        if (requestCode == 9999 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (matches != null && ListUtils.isNotEmpty(matches)) {
                    val bestResult = matches[0]
                    if (bestResult != null && !TextUtils.isEmpty(bestResult)) {
                        searchView.setQuery(bestResult, false)
                    }
                }
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Hides the soft keyboard before the base class tears the view down.
     */
    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    /**
     * build copies eventsSubComponent and hasCommunity straight onto the new instance. If
     * eventsSubComponent is left null, getEventsSubComponent creates one later.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, SearchFragment>() {
        private var eventsSubComponent: EventsSubComponent? = null
        private var hasCommunity = false

        protected override fun initClass(): Class<SearchFragment> {
            return SearchFragment::class.java
        }

        override fun build(): SearchFragment {
            val searchFragment = super.build()
            searchFragment.eventsSubComponent = eventsSubComponent
            searchFragment.hasCommunity = hasCommunity
            return searchFragment
        }

        fun eventsSubComponent(eventsSubComponent: EventsSubComponent?): Builder {
            this.eventsSubComponent = eventsSubComponent
            return this
        }

        fun hasCommunity(hasCommunity: Boolean): Builder {
            this.hasCommunity = hasCommunity
            return this
        }
    }
}
