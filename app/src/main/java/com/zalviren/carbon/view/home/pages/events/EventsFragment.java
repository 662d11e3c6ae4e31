/*
 * Home-screen events page: a toolbar fragment that gets its presenter and URI opener from a lazily
 * built events subcomponent. It then fills a view pager with two event-list tabs, chosen by
 * whether the build is white-label, and links a tab strip to that pager. The presenter reaches
 * back through the view methods that open an event overview or a refer URL. The info menu item
 * opens a four-action dialog whose actions call the presenter or open a URL, and a search button
 * starts event search. The tab fragments receive the subcomponent field directly, so initDagger
 * must have built it before onViewCreated sets up the pager.
 */
package com.zalviren.carbon.view.home.pages.events;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.event.overview.EventOverviewActivity;
import com.zalviren.carbon.view.event.search.EventSearchActivity;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class EventsFragment extends BaseToolbarFragment<EventsToolbarView, EventsToolbarPresenter> implements EventsToolbarView {

    @Inject
    protected EventsToolbarPresenter presenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @BindView(R.id.tabs_events_home)
    protected TabLayout tabLayoutEvents;

    @BindView(R.id.view_pager_tabs)
    protected DynamicViewPager viewPagerTabs;

    @BindView(R.id.multiStateFrameLayout_events_home)
    protected MultiStateFrameLayout multiStateFrameLayout;

    /**
     * Cached subcomponent, created on first use and then handed to every tab fragment, so the page
     * and its lists all use one instance.
     */
    private EventsSubComponent eventsSubComponent;
    private BaseFragmentPagerTitleAdapter viewPagerTabAdapter;

    /**
     * Returns the field Dagger injected rather than creating a presenter, so it is only non-null
     * after initDagger has run.
     */
    @Override
    protected EventsToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 2;
    }

    private EventsSubComponent getEventsSubComponent() {
        // Built only on the first call; later calls return the cached instance, so one
        // EventsModule exists per fragment instance.
        if (eventsSubComponent == null)
            eventsSubComponent = getHomeControllerComponent().createEventsSubComponent(new EventsModule());

        return eventsSubComponent;
    }

    private HomeControllerComponent getHomeControllerComponent() {
        // Reached through a static accessor on HomeActivity, so this page relies on that
        // activity's component existing rather than on whichever activity hosts it.
        return HomeActivity.getHomeControllerComponent();
    }

    @Override
    protected EventsToolbarView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        // The base setup runs first; the subcomponent then fills presenter and openUriProvider,
        // which the dialog and navigation methods below rely on.
        super.initDagger();

        getEventsSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_events_home;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    /**
     * When no menu is shown, onMenuItemClick never sees the info item, so the info dialog cannot
     * be opened from the toolbar.
     */
    @Override
    protected int initToolbarMenuResId() {
        // white-label builds have no toolbar menu
        return CarbonAppInfoHelper.isWhiteLabel() ? -1 : R.menu.menu_events_home;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getString(R.string.events_title);
    }

    /**
     * Four actions: join demo, use, refer and cancel. Each one's setters are followed by its own
     * addActionItem() call. Cancel only logs; the dialog framework handles closing. It may be cancelled.
     */
    private void openInfoDialog() {
        // The actions appear in the order their addActionItem calls are made. Only the demo action
        // reuses the toolbar text colour; use and refer are black and cancel is red.
        dialogManager.showDialogFragment(
                new AlertDialogFragment.Builder()
                        .setTitle(ResourceHelper.getString(R.string.events_demo_popup_title))
                        .setTitleColor(R.color.toolbar_text_primary)
                        .setMessage(ResourceHelper.getString(R.string.events_demo_popup_text))
                        .setCancelable(true)
                        .setActionTitle(R.string.events_popup_demo_action)
                        .setTextColor(R.color.toolbar_text_primary)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log(TAG, "onClick() demoEventAction called with: v = [" + v + "]");
                                // Joining the demo is handed to the presenter; this fragment takes
                                // part again only through its view methods such as
                                // openEventOverview.
                                presenter.joinDemoEvent();
                            }
                        })
                        .addActionItem()
                        .setActionTitle(R.string.events_popup_use_socio_action)
                        .setTextColor(R.color.black)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log(TAG, "onClick() useSocioAction called with: v = [" + v + "]");
                                // The use action opens a fixed URL from resources directly. The
                                // refer action below goes through the presenter instead, and
                                // openReferPage is the view method that opens a URL it is given.
                                openUriProvider.openUri(ResourceHelper.getString(R.string.events_use_socio_url));
                            }
                        })
                        .addActionItem()
                        .setActionTitle(R.string.events_popup_refer_socio_action)
                        .setTextColor(R.color.black)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log(TAG, "onClick() referSocioAction called with: v = [" + v + "]");
                                presenter.executeReferUrl();
                            }
                        })
                        .addActionItem()
                        .setActionTitle(R.string.cancel)
                        .setTextColor(android.R.color.holo_red_light)
                        .setOnClickListener(v -> Logger.log(TAG, "onClick() cancel called with: v = [" + v + "]"))
                        .addActionItem());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the info item is handled here and reported as consumed; every other id falls
        // through to the base class, which decides the result.
        if (item.getItemId() == R.id.action_info) {
            Logger.log(TAG, "onMenuItemClick: actionInfo has been clicked");

            openInfoDialog();
            return true;
        }

        return super.onMenuItemClick(item);
    }

    @OnClick(R.id.button_search_event)
    protected void onSearchEventClick() {
        Logger.log(TAG, "onSearchEventClick() called");

        // Search is always started with hasCommunity set to true, from the hosting base activity
        // rather than from the fragment itself.
        new EventSearchActivity.Builder()
                .hasCommunity(true)
                .start(getBaseActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is attached before the tab strip is linked, because setupWithViewPager
        // builds one tab from each page title of the pager's adapter.
        setupViewPager();
        setupTabLayout();

        onContentState();
    }

    @Override
    public void openEventOverview(Event event) {
        // Only the event id and a community flag are passed on, with the flag derived from the
        // event by EventHelper.
        new EventOverviewActivity.Builder()
                .eventId(event.getId())
                .isCommunity(EventHelper.isEventCommunity(event))
                .start(getBaseActivity());
    }

    @Override
    public void openReferPage(String url) {
        Logger.log(TAG, "openReferPage() called with: url = [" + url + "]");

        openUriProvider.openUri(url);
    }

    private void setupTabLayout() {
        // With smooth scrolling off, the tab strip moves straight to its position instead of
        // animating.
        tabLayoutEvents.setSmoothScrollingEnabled(false);
        tabLayoutEvents.setupWithViewPager(viewPagerTabs);
    }

    private void setupViewPager() {
        // The child fragment manager makes the tab fragments children of this fragment, so they
        // follow its lifecycle rather than the activity's.
        viewPagerTabAdapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());

        // white-label builds list upcoming/past events instead of featured/my events
        if (CarbonAppInfoHelper.isWhiteLabel()) {
            // Each tab builder gets the eventsSubComponent field rather than calling
            // getEventsSubComponent, so a tab would receive null if injection had not yet created
            // it.
            viewPagerTabAdapter.addFragment(
                    new UpcomingEventListFragment.Builder()
                            .eventsSubComponent(eventsSubComponent)
                            .build(),
                    ResourceHelper.getString(R.string.events_upcoming)
            );
            viewPagerTabAdapter.addFragment(
                    new PastEventListFragment.Builder()
                            .eventsSubComponent(eventsSubComponent)
                            .build(),
                    ResourceHelper.getString(R.string.events_past_events)
            );
        } else {
            viewPagerTabAdapter.addFragment(
                    new FeaturedEventListFragment.Builder()
                            .eventsSubComponent(eventsSubComponent)
                            .build(),
                    ResourceHelper.getString(R.string.events_featured)
            );
            viewPagerTabAdapter.addFragment(
                    new MyEventListFragment.Builder()
                            .eventsSubComponent(eventsSubComponent)
                            .build(),
                    ResourceHelper.getString(R.string.events_my)
            );
        }

        // The offscreen limit equals the page count, here 2, which exceeds the one neighbour that
        // must be kept for two pages, so both tab fragments stay alive after creation and are not
        // rebuilt when swiping.
        viewPagerTabs.setOffscreenPageLimit(viewPagerTabAdapter.getCount());
        viewPagerTabs.setAdapter(viewPagerTabAdapter);
    }

    /**
     * Supplies only the fragment class; creating the instance and handling arguments are left to
     * CoreBuilder.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, EventsFragment> {

        @Override
        protected Class<EventsFragment> initClass() {
            return EventsFragment.class;
        }

    }

}
