/*
 * Declares the presenter contract that the polling list fragment drives. Loading starts with
 * initPollingList, given the event and component ids and the optional session and live-stream ids.
 * A chosen option is submitted through submitAnswer. Refresh and paged loading go through
 * loadMore, getPageCount and isMoreDataFinished.
 */
package com.zalviren.carbon.view.event.polling

import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface PollingListFragmentPresenter : BaseListFragmentPresenter {
    override fun attachView(view: BaseView, disposable: CompositeDisposable)
    override fun detachView(retainInstance: Boolean)
    fun initItemList()
    override fun refresh()
    override fun loadMore()
    fun getPageCount(): Int
    fun initPollingList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)
    fun submitAnswer(poll: Poll, answer: PollOption?)
    fun activityBackPressDelayed()
    override fun isMoreDataFinished(): Boolean
}
