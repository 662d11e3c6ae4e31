/*
 * Binds the lobby toolbar and child-list presenters for LobbySubComponent. Both are built around
 * the EventInteractor resolved from an ancestor, and neither is scoped, so each injection makes a
 * new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.events.lobby;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.lobby.module.childlist.LobbyChildListPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.childlist.LobbyChildListPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class LobbyModule {

    @Provides
    LobbyToolbarPresenter provideLobbyToolbarPresenter(EventInteractor eventInteractor) {
        return new LobbyToolbarPresenterImpl(eventInteractor);
    }

    /**
     * This presenter is separate from the toolbar's, since nothing in this module shares instances
     * between the two.
     */
    @Provides
    LobbyChildListPresenter provideLobbyChildListPresenter(EventInteractor eventInteractor) {
        return new LobbyChildListPresenterImpl(eventInteractor);
    }
}
