/*
 * Presenter contract for one lobby block module: load a block by an id that may be null.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base

import com.drarerex.frame.view.base.BasePresenter

interface BaseLobbyModulePresenter<V : BaseLobbyModuleView> : BasePresenter {
    fun executeBlock(blockId: Long?)
}
