/*
 * Declares what QAListFragment needs from its presenter. initQaList starts loading with the
 * checked ids, and askQuestion sends a question and returns the Boolean given back to the message
 * input. Paging and refresh come from BaseListFragmentPresenter.
 */
package com.zalviren.carbon.view.event.qanda

import com.drarerex.frame.view.base.BaseView
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

interface QAListFragmentPresenter : BaseListFragmentPresenter {
    fun initQaList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?)

    fun initItemList()

    /**
     * isAnonymous defaults to false, so callers that omit it send a named question.
     */
    fun askQuestion(body: String, isAnonymous: Boolean = false): Boolean

    fun activityBackPressDelayed()

    override fun attachView(view: BaseView, compositeDisposable: CompositeDisposable)

    override fun detachView(retainInstance: Boolean)

    override fun loadMore()

    override fun refresh()

    override fun isMoreDataFinished(): Boolean

    fun getPageCount(): Int
}
