/*
 * Provides the shake feature's presenters for the shake screen, the result list and the location
 * step.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor;
import com.zalviren.carbon.view.home.pages.shake.ShakePresenter;
import com.zalviren.carbon.view.home.pages.shake.ShakePresenterImpl;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenter;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultPresenterImpl;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenter;
import com.zalviren.carbon.view.home.pages.shake.location.LocationPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ShakeModule {

    @Provides
    ShakePresenter provideShakePresenter() {
        return new ShakePresenterImpl();
    }

    /**
     * ConnectionInteractor is an AppModule singleton, so this presenter shares it with the wall
     * comment list presenter.
     */
    @Provides
    ShakerResultPresenter provideShakerResultPresenter(ConnectionInteractor connectionInteractor) {
        return new ShakerResultPresenterImpl(connectionInteractor);
    }

    /**
     * ShakeInteractor is unscoped in AppModule, so each LocationPresenterImpl built here gets its
     * own interactor instance rather than a shared one.
     */
    @Provides
    LocationPresenter provideLocationPresenter(ShakeInteractor shakeInteractor) {
        return new LocationPresenterImpl(shakeInteractor);
    }
}
