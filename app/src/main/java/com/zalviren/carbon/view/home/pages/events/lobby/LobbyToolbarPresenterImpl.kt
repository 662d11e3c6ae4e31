/*
 * Lobby presenter. It puts the view into the loading state and fetches the lobby as a pair of
 * title and block list. It hands both to the view, then waits on the view's block Completable
 * before reporting that the blocks are done. Any error along the way shows the error state.
 */
package com.zalviren.carbon.view.home.pages.events.lobby

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor

class LobbyToolbarPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<LobbyToolbarView>(), LobbyToolbarPresenter {

    /**
     * Shows the lobby's title, then its blocks; done when every block has loaded or removed itself.
     */
    override fun executeLobby(componentId: Long) {
        Logger.log(TAG, "executeLobby() called with: componentId = [$componentId]")
        view.onLoadState()
        addDisposable(eventInteractor.getLobby(componentId)
            .flatMapCompletable { lobby ->
                view.updateToolbarTitle(lobby.first)
                view.setBlocksAsync(lobby.second)
            }
            .subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {
                override fun onComplete() {
                    super.onComplete()
                    // This is reached only after every block's subject has completed. The view
                    // then chooses between the content and no-data states.
                    view.blockManipulationFinished()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // This covers a failed lobby load as well as an error from any block's
                    // Completable.
                    view.onErrorState()
                }
            }))
    }
}
