/*
 * Declares what the history fragment calls on its presenter, on top of the
 * BaseListFragmentPresenter list contract. The main calls are executeHistory, which loads an
 * event's history, and removeSearchHistoryItem, which deletes a dismissed entry.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history

import com.zalviren.carbon.model.entity.SearchHistory
import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter

import io.reactivex.rxjava3.disposables.CompositeDisposable

interface GlobalSearchHistoryPresenter : BaseListFragmentPresenter {

    fun removeSearchHistoryItem(searchHistory: SearchHistory)
    /**
     * In the implementation this needs attachView to have run first.
     */
    fun executeHistory(eventId: Long)

    fun initItemList()
    override fun refresh()
    override fun loadMore()
    override fun isMoreDataFinished(): Boolean
    fun activityBackPressDelayed()

    fun getPageCount(): Int

    override fun attachView(view: BaseView, compositeDisposable: CompositeDisposable)

    override fun detachView(retainInstance: Boolean)
}
