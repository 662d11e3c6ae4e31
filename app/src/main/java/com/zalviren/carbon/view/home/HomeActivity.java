/*
 * Hosts the main pages (events, me, shake) in one frame behind a bottom navigation. Selecting an
 * item replaces the frame's fragment through openPage. Event-bus handlers, registered in
 * onActivityCreated and dropped in onDestroy, let other screens switch to Me in edit mode, put an
 * event landing in the frame, or return to the events home. Static members give other screens the
 * dependency component and the most recently created home screen, which may be null.
 */
package com.zalviren.carbon.view.home;

import android.content.Intent;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleActivity;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.core.AppComponent;
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenEventsHomeInHomeActivityEvent;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.view.home.pages.events.EventsFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;

/**
 * The home screen: its pages behind a bottom navigation.
 */
public class HomeActivity extends SimpleActivity {

    /**
     * The cached component is kept with the app component it was built from; comparing the two by
     * identity tells getHomeControllerComponent when to rebuild.
     */
    private static HomeControllerComponent homeControllerComponent;
    private static AppComponent homeControllerAppComponent;
    /**
     * This is set by each onActivityCreated and cleared only by the same instance's onDestroy, so
     * destroying an older home screen never unsets a newer one.
     */
    private static HomeActivity instance;

    /**
     * Built on first use from the app's component, so screens that run without a live home screen have it too; built
     * anew when the app is (each test runs a new one).
     */
    public static HomeControllerComponent getHomeControllerComponent() {
        AppComponent appComponent = CarbonApp.getInstance().getAppComponent();
        if (homeControllerComponent == null || homeControllerAppComponent != appComponent) {
            homeControllerComponent = appComponent.homeControllerComponent();
            homeControllerAppComponent = appComponent;
        }
        return homeControllerComponent;
    }

    @Nullable
    public static HomeActivity getInstance() {
        return instance;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * The Me page is kept so that reselecting its item can scroll it to the top and the edit event
     * can open its edit mode.
     */
    private BottomNavigationView navigation;
    private MeFragment meFragment;

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        instance = this;
        BasePresenterImpl.getEventBusManager().register(this);
        navigation = findViewById(R.id.bottom_navigation_home);
        navigation.setOnNavigationItemSelectedListener(item -> {
            openPage(item.getItemId());
            return true;
        });
        navigation.setOnNavigationItemReselectedListener(item -> {
            if (item.getItemId() == R.id.navigation_me && meFragment != null) {
                meFragment.scrollToTop();
            }
        });
        // On first creation the default selected item's page is opened. After recreation the
        // frame's fragment is restored by the system, and only a restored MeFragment reference
        // must be picked up again.
        if (savedInstanceState == null) {
            openPage(navigation.getSelectedItemId());
        } else if (getSupportFragmentManager().findFragmentById(R.id.frame_home_page) instanceof MeFragment) {
            // The page the system kept is shown again.
            meFragment = (MeFragment) getSupportFragmentManager().findFragmentById(R.id.frame_home_page);
        }
    }

    /**
     * An id matching none of the three items leaves the frame unchanged. Each Me selection builds
     * a new MeFragment and replaces the cached reference.
     */
    private void openPage(@IdRes int itemId) {
        if (itemId == R.id.navigation_events) {
            replaceFragment(R.id.frame_home_page, new EventsFragment.Builder().build());
        }
        if (itemId == R.id.navigation_me) {
            meFragment = new MeFragment.Builder().build();
            replaceFragment(R.id.frame_home_page, meFragment);
        }
        if (itemId == R.id.navigation_shake) {
            replaceFragment(R.id.frame_home_page, new ShakeFragment.Builder().build());
        }
    }

    /**
     * The page takes the back press first (it closes the screens it opened over itself).
     */
    @Override
    protected void onBackPress() {
        if (!FragmentHelper.onBackPressed(getSupportFragmentManager().findFragmentById(R.id.frame_home_page))) {
            super.onBackPress();
        }
    }

    @Subscribe
    public void onOpenMePageWithEditEvent(OpenMePageWithEditEvent event) {
        // If the item changes, this runs the selected listener, which opens a new MeFragment. If
        // Me was already selected, only the reselected listener runs and the frame may hold
        // another page.
        navigation.setSelectedItemId(R.id.navigation_me);
        if (getSupportFragmentManager().findFragmentById(R.id.frame_home_page) != meFragment) {
            // Me was still the selected item under a screen that took the page (the landing)
            openPage(R.id.navigation_me);
        }
        // Runs any queued transaction, such as the replace above, so meFragment has been added
        // before openEditMode is called on it.
        getSupportFragmentManager().executePendingTransactions();
        meFragment.openEditMode();
    }

    /**
     * Enters the event: the landing takes the page's place.
     */
    @Subscribe
    public void onOpenEventLandingInHomeActivityEvent(OpenEventLandingInHomeActivityEvent event) {
        if (instance != this) {
            return; // only the home screen in use enters
        }
        // The navigation selection is left unchanged, so the previously selected item stays
        // highlighted while the landing occupies the frame.
        EventHelper.enterEvent(event.getEventId());
        replaceFragment(R.id.frame_home_page, new EventLandingFragment.Builder().eventId(event.getEventId()).build());
    }

    @Subscribe
    public void onOpenEventsHomeInHomeActivityEvent(OpenEventsHomeInHomeActivityEvent event) {
        openEventsHome();
    }

    /**
     * Leaves the landing for the first page of the navigation (the events home).
     */
    public void openEventsHome() {
        // The events home is the menu's first item. If that item is already selected,
        // setSelectedItemId would only run the reselected listener, so the page is opened
        // directly. Otherwise, selecting the item runs the selected listener, which opens the
        // page.
        int firstItemId = navigation.getMenu().getItem(0).getItemId();
        if (navigation.getSelectedItemId() == firstItemId) {
            openPage(firstItemId);
        } else {
            navigation.setSelectedItemId(firstItemId);
        }
    }

    @Override
    protected void onDestroy() {
        BasePresenterImpl.getEventBusManager().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public static class Builder extends BaseActivity.CoreBuilder<Builder, HomeActivity> {

        private boolean clearTask;

        public Builder clearTask(boolean clearTask) {
            this.clearTask = clearTask;
            return this;
        }

        @Override
        protected Class<HomeActivity> initClass() {
            return HomeActivity.class;
        }

        @Override
        public Intent addExtras(@Nullable Intent intent) {
            Intent extras = super.addExtras(intent);
            // Both flags start the home screen as the root of a new task and finish the activities
            // of the current task.
            if (clearTask) {
                extras.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            return extras;
        }
    }
}
