/*
 * Injects the lobby toolbar and its child list fragment. Because it is created from
 * EventLandingSubComponent, both can also use that level's bindings.
 */
package com.zalviren.carbon.dagger.controller.home.events.lobby;

import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.childlist.LobbyChildListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = LobbyModule.class)
public interface LobbySubComponent {

    void inject(LobbyToolbarFragment lobbyToolbarFragment);

    void inject(LobbyChildListFragment lobbyChildListFragment);
}
