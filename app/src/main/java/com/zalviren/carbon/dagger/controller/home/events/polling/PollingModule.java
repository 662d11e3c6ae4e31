/*
 * Binds the polling list presenter for PollingSubComponent around the EngageInteractor from an
 * ancestor. It is unscoped, so each injected fragment gets its own presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.polling;

import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenter;
import com.zalviren.carbon.view.event.polling.PollingListFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class PollingModule {

    @Provides
    PollingListFragmentPresenter providePollingListFragmentPresenter(EngageInteractor engageInteractor) {
        return new PollingListFragmentPresenterImpl(engageInteractor);
    }
}
