/*
 * Presenter contract of the child list block, joining the lobby module presenter calls with the
 * paginated child list calls typed to LobbyBlockChild.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.childlist

import com.zalviren.carbon.model.entity.LobbyBlockChild
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModulePresenter
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist.BaseLobbyChildListPresenter

interface LobbyChildListPresenter : BaseLobbyModulePresenter<LobbyChildListView>,
    BaseLobbyChildListPresenter<LobbyBlockChild, LobbyChildListView>
