/*
 * The contract the shake result fragment calls: paging and refresh for the list, a handler for
 * tapped shaker users, connection add and remove by user id, and navigation back to the current
 * user's own profile.
 */
package com.zalviren.carbon.view.home.pages.shake.list

import com.zalviren.carbon.model.entity.ShakerUser
import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface ShakerResultPresenter : BaseListFragmentPresenter {

    fun initItemList()

    override fun loadMore()

    fun getPageCount(): Int

    override fun refresh()

    override fun isMoreDataFinished(): Boolean

    /**
     * The fragment passes true for whole-row taps and false for add-button taps.
     */
    fun executeShakerUser(shakerUser: ShakerUser, isDetail: Boolean)

    fun addConnection(userId: Long)

    fun removeConnection(userId: Long)

    fun openMeWithEdit()

    fun activityBackPressDelayed()

    override fun attachView(view: BaseView, disposables: CompositeDisposable?)

    override fun detachView(retainInstance: Boolean)
}
