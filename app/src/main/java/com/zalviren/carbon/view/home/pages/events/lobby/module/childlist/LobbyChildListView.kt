/*
 * View contract of the child list block, joining the lobby module view with the child list view
 * typed to LobbyBlockChild.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.childlist

import com.zalviren.carbon.model.entity.LobbyBlockChild
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleView
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListView

interface LobbyChildListView : BaseLobbyModuleView, BaseLobbyChildListView<LobbyBlockChild>
