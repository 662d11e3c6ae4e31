/*
 * Loads questions in pages of PER_PAGE. initItemList restarts at page 1 and fills the list, while
 * loadMore asks for the next page and appends it. Both paths share page, moreDataFinished and
 * isLoading, which the result callbacks set; a page shorter than PER_PAGE marks the end.
 * askQuestion posts a question and inserts the returned one at the top of the list.
 */
package com.zalviren.carbon.view.event.qanda

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Question
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor

/**
 * The questions of a component (or of one of its sessions or live streams), newest first, a page at a time.
 */
class QAListFragmentPresenterImpl(private val engageInteractor: EngageInteractor) :
    BaseListFragmentPresenterImpl<Question, QAListFragmentView>(), QAListFragmentPresenter {

    private var componentId = 0L
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null
    /**
     * Last page loaded; it stays 0 until the first result arrives.
     */
    private var page = 0
    private var moreDataFinished = false
    private var isLoading = false

    override fun initQaList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?) {
        this.componentId = componentId
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId
        view?.onLoadState()
        initItemList()
    }

    override fun initItemList() {
        clearListOperationsDisposable()
        loadPage(1)
    }

    override fun loadMore() {
        // Ignored after the last page or while a load is in flight, so repeated calls cannot
        // request the same page twice.
        if (!moreDataFinished && !isLoading) {
            view?.onLoadMoreState()
            loadPage(page + 1)
        }
    }

    private fun loadPage(nextPage: Int) {
        // Set before the request and cleared in both callbacks, so it is false again whether the
        // page loads or fails.
        isLoading = true
        addListOperationsDisposable(engageInteractor.getQuestions(componentId, sessionId, liveStreamId, nextPage, PER_PAGE)
            .subscribe({ result ->
                isLoading = false
                // page advances only on success, so after a failed loadMore the next call asks for
                // the same page again.
                page = nextPage
                // result.first holds the questions and result.second the anonymous-view flag; both
                // are asserted non-null.
                val questions = ArrayList<Any>(result.first!!)
                // For example, with 45 questions, pages 1 and 2 are full and page 3 brings 5,
                // which ends loading. With exactly 40, an empty page 3 is needed before loading
                // ends.
                moreDataFinished = questions.size < PER_PAGE
                view?.run {
                    updateAnonymousViewVisibility(result.second!!)
                    // Page 1 replaces the list and later pages append. The empty check uses the
                    // view's total count, so an empty later page keeps the content shown.
                    if (nextPage == 1) fillItemList(questions, true) else addItemList(questions, true)
                    if (getItemCount() == 0) onNoDataState(ResourceHelper.getString(R.string.qa_no_questions)) else onContentState()
                }
            }, { error ->
                isLoading = false
                Logger.log(TAG, "loadPage: $nextPage failed: ${error.message}")
                // Any failed page, first or later, switches the view to its error state.
                view?.onErrorState()
            }))
    }

    override fun askQuestion(body: String, isAnonymous: Boolean): Boolean {
        if (body.isBlank()) {
            // A blank question shows a hint and returns false without sending. Otherwise true is
            // returned before the server replies.
            view?.showSnackbarError(R.string.qa_empty_question)
            return false
        }
        addDisposable(engageInteractor.askQuestion(componentId, sessionId, liveStreamId, body.trim(), isAnonymous)
            .subscribe({ question ->
                view?.run {
                    // The new question goes first, in line with newest-first order. onContentState
                    // replaces a no-data state that an empty list may have shown.
                    insertItem(0, question)
                    onContentState()
                    scrollToFirstItem()
                }
            }, { error ->
                Logger.log(TAG, "askQuestion failed: ${error.message}")
                view?.run {
                    // The untrimmed text goes back into the input so the user can retry it.
                    fillBackMessageInput(body)
                    showSnackbarError(R.string.please_try_again)
                }
            }))
        return true
    }

    override fun isMoreDataFinished() = moreDataFinished

    override fun getPageCount() = page

    companion object {
        const val PER_PAGE = 20
    }
}
