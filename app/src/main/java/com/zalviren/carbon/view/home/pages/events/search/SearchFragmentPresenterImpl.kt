/*
 * Turns submitted text into a SearchQueryEvent posted on the shared event bus, and sends voice
 * queries that arrive as SearchQueryByVoiceEvent down the same path. The access-code flow
 * subscribes to the interactor's pre-check Completable. Completion opens the dialog on the view,
 * and each kind of error leads to a different message.
 */
package com.zalviren.carbon.view.home.pages.events.search

import com.zalviren.carbon.R
import com.zalviren.carbon.model.event.SearchQueryByVoiceEvent
import com.zalviren.carbon.model.event.SearchQueryEvent
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.manager.OfflineErrorManager
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl

class SearchFragmentPresenterImpl
constructor(private val eventInteractor: EventInteractor) : BaseFragmentPresenterImpl<SearchFragmentView>(), SearchFragmentPresenter {

    override fun searchQuery(query: String) {
        // Only posts to the bus and returns; whatever subscribes to SearchQueryEvent performs the
        // actual search.
        BasePresenterImpl.eventBusManager.post(SearchQueryEvent(query))
    }

    // Guava EventBus calls this for every posted SearchQueryByVoiceEvent while the presenter is
    // registered. @Synchronized serializes concurrent deliveries. searchQuery posts a different
    // event type, so this handler is not re-entered.
    @Subscribe
    @Synchronized
    protected fun handleSearchQueryByVoiceEvent(searchQueryByVoiceEvent: SearchQueryByVoiceEvent) {
        Logger.log(TAG, "handleSearchQueryByVoiceEvent() called with: searchQueryByVoiceEvent = [$searchQueryByVoiceEvent]")
        // A query that TextUtilsFrame.isNotBlank rejects is not searched; the user is asked to try again.
        // The view must still be attached, or the !! throws.
        if (TextUtilsFrame.isNotBlank(searchQueryByVoiceEvent.query)) {
            val query = searchQueryByVoiceEvent.query
            searchQuery(query)
        } else {
            view!!.showSnackbarError(R.string.please_try_again)
        }
    }

    override fun checkAccessCodeDialog() {
        // The subscription is kept with addDisposable. Completion leads to showAccessCodeDialog,
        // which builds the dialog in the fragment.
        addDisposable(eventInteractor.preCheckAccessCodeDialog()
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true, false) {
                    override fun onComplete() {
                        super.onComplete()
                        this@SearchFragmentPresenterImpl.view!!.showAccessCodeDialog()
                    }

                    // The base onError runs first, then the error is mapped. An OnPurposeException
                    // shows its own title and message, or an empty string if the message is null,
                    // through showCodeError. An offline error shows the no-connection snackbar,
                    // and any other error asks the user to try again.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        if (e is OnPurposeException) {
                            this@SearchFragmentPresenterImpl.view!!.showCodeError(e.getTitle(), e.message ?: "")
                        } else if (OfflineErrorManager.isOfflineError(e)) {
                            this@SearchFragmentPresenterImpl.view!!.showSnackbarError(R.string.error_no_connection)
                        } else {
                            this@SearchFragmentPresenterImpl.view!!.showSnackbarError(R.string.please_try_again)
                        }
                    }
                }))
    }
}
