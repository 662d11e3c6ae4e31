/*
 * Binds the connection-detail toolbar presenter for ConnectionsSubComponent, built around the
 * ConnectionInteractor that Dagger resolves from an ancestor component.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ConnectionsModule {

    /**
     * It carries no scope annotation, so each injection gets its own presenter.
     */
    @Provides
    ConnectionDetailToolbarPresenter provideConnectionDetailToolbarPresenter(ConnectionInteractor connectionInteractor) {
        return new ConnectionDetailToolbarPresenterImpl(connectionInteractor);
    }
}
