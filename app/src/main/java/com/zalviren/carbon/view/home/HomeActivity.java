package com.zalviren.carbon.view.home;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;

/**
 * The home screen: its pages behind a bottom navigation.
 */
public class HomeActivity extends SimpleActivity {

    private static HomeControllerComponent homeControllerComponent;
    private static HomeActivity instance;

    /**
     * Built on first use from the app's component, so screens that run without a live home screen have it too.
     */
    public static HomeControllerComponent getHomeControllerComponent() {
        if (homeControllerComponent == null) {
            homeControllerComponent = CarbonApp.getInstance().getAppComponent().homeControllerComponent();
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

    @Override
    protected void onActivityCreated(@Nullable android.os.Bundle savedInstanceState) {
        instance = this;
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation_home);
        navigation.setOnNavigationItemSelectedListener(item -> true);
    }

    @Override
    protected void onDestroy() {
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
            if (clearTask) {
                extras.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            return extras;
        }
    }
}
