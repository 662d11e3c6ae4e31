/*
 * Binds the follow-us presenter for FollowUsSubComponent. It takes no dependencies and is rebuilt
 * for each injection.
 */
package com.zalviren.carbon.dagger.controller.home.events.followus;

import com.zalviren.carbon.view.home.pages.events.followus.FollowUsPresenter;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class FollowUsModule {

    @Provides
    FollowUsPresenter provideFollowUsPresenter() {
        return new FollowUsPresenterImpl();
    }
}
