/*
 * initPollingList stores the component, session and live stream ids that every later load and vote
 * use, then loads the whole list in one request through initItemList. Loads go through the
 * list-operations disposable, which is cleared before each new load. Votes go through the general
 * disposable and replace only the voted poll's row with the poll the server returns. The eventId
 * argument is not stored.
 */
package com.zalviren.carbon.view.event.polling

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Poll
import com.zalviren.carbon.model.entity.PollOption
import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor

/**
 * The polls of a component (or of one of its sessions or live streams); a vote comes back as the poll's results.
 */
class PollingListFragmentPresenterImpl(private val engageInteractor: EngageInteractor) :
    BaseListFragmentPresenterImpl<Poll, PollingListFragmentView>(), PollingListFragmentPresenter {

    private var componentId = 0L
    private var sessionId: Long? = null
    private var liveStreamId: Long? = null

    override fun initPollingList(eventId: Long, componentId: Long, sessionId: Long?, liveStreamId: Long?) {
        this.componentId = componentId
        this.sessionId = sessionId
        this.liveStreamId = liveStreamId
        view?.onLoadState()
        initItemList()
    }

    override fun initItemList() {
        clearListOperationsDisposable()
        addListOperationsDisposable(engageInteractor.getPolls(componentId, sessionId, liveStreamId)
            .subscribe({ polls ->
                view?.run {
                    fillItemList(ArrayList(polls), true)
                    // An empty result still goes through fillItemList, and then the no-polls
                    // message is shown instead of the content state.
                    if (polls.isEmpty()) onNoDataState(ResourceHelper.getString(R.string.polling_no_polls)) else onContentState()
                }
            }, { error ->
                Logger.log(TAG, "initItemList failed: ${error.message}")
                view?.onErrorState()
            }))
    }

    override fun submitAnswer(poll: Poll, answer: PollOption?) {
        // With no option picked, the submit does nothing.
        if (answer == null) {
            return
        }
        addDisposable(engageInteractor.vote(poll.id, answer.id)
            .subscribe({ updated ->
                view?.updateItem(updated)
            }, { error ->
                Logger.log(TAG, "submitAnswer: ${poll.id} failed: ${error.message}")
                // On failure, the local pick is cleared and the row redrawn. Since no vote is
                // recorded, the poll shows its options again with none checked.
                poll.selectedOption = null
                view?.updateItem(poll)
                view?.showSnackbarError(R.string.please_try_again)
            }))
    }
}
