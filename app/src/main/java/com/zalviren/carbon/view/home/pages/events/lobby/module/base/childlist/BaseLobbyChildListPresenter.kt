/*
 * Declares the presenter contract for a lobby block's child list. It adds block loading,
 * child-list loading, paging and error calls to the list presenter, and receives the view and its
 * disposables through attachView.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockChildItem
import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface BaseLobbyChildListPresenter<ChildType : LobbyBlockChildItem?, ViewType : BaseLobbyChildListView<ChildType>?> : BaseListFragmentPresenter {
    fun initItemList()
    fun activityBackPressDelayed()
    fun executeBlock(blockId: Long?)
    fun executeBlockChildList(block: LobbyBlock?)
    override fun loadMore()
    fun executePaginatedList()
    /**
     * Kotlin lets overrides use this default but not redeclare it, so every implementation treats
     * a bare call as false.
     */
    fun onBlockError(showGenericError: Boolean = false)
    override fun isMoreDataFinished(): Boolean
    fun getPageCount(): Int
    override fun refresh()

    override fun attachView(view: BaseView?, disposables: CompositeDisposable?)
    override fun detachView(removeDisposables: Boolean)
}
