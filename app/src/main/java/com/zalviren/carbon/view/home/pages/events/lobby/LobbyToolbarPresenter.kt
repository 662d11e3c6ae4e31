/*
 * Presenter contract for the lobby screen: load and show a lobby by its component id.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface LobbyToolbarPresenter : BaseToolbarFragmentPresenter {
    fun executeLobby(componentId: Long)
}
