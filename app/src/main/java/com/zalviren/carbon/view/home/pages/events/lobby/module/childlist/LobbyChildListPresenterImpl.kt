/*
 * Loads a lobby block first and then its children through the paginated base class. executeBlock
 * fetches the block, and executeBlockChildList stores it and starts paging. Each page request uses
 * the stored block id, the base class's dynamicUrl and the page size.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.childlist

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LobbyBlock
import com.zalviren.carbon.model.entity.LobbyBlockChild
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import io.reactivex.rxjava3.core.Single

/**
 * A block and its children page by page: the summary shows the first short page, the full list pages on.
 */
class LobbyChildListPresenterImpl(private val eventInteractor: EventInteractor) :
    BasePaginatedListFragmentPresenterImpl<LobbyBlockChild, LobbyChildListView>(), LobbyChildListPresenter {

    /**
     * Set by executeBlockChildList and read by getLoadMoreTask, so it has to be set before any
     * page is requested.
     */
    private var block: LobbyBlock? = null

    /**
     * Page size is 3 children in summary mode and 10 in the full list; getLoadMoreTask sends it
     * with each request.
     */
    override fun getContentsPerPage() = if (view.isSummaryView) 3 else 10

    override fun executeBlock(blockId: Long?) {
        Logger.log(TAG, "executeBlock() called with: blockId = [$blockId]")
        // A null blockId is sent as -1.
        addDisposable(eventInteractor.getLobbyBlock(blockId ?: -1)
            .subscribeWith(object : WorkerDisposableSingleObserver<LobbyBlock>(view, false, false) {
                override fun onSuccess(block: LobbyBlock) {
                    super.onSuccess(block)
                    view.setBlockName(block.name)
                    // Children are loaded only after the block itself has arrived, since their
                    // request needs the block's id.
                    executeBlockChildList(block)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The toast is shown only in full mode; in summary mode the block just
                    // disappears.
                    onBlockError(!view.isSummaryView)
                }
            }))
    }

    override fun executeBlockChildList(block: LobbyBlock?) {
        this.block = block
        // The block is stored before paging starts because getLoadMoreTask reads it.
        clear()
        executePaginatedList()
    }

    /**
     * Keeps the base initial load and adds the block error handling as a side effect; doOnError
     * runs before the error reaches the subscriber.
     */
    override fun getInitialLoadTask(): Single<ArrayList<LobbyBlockChild>> =
        super.getInitialLoadTask().doOnError { onBlockError(!view.isSummaryView) }

    override fun getLoadMoreTask(): Single<ArrayList<LobbyBlockChild>> =
        eventInteractor.getLobbyBlockChildren(block!!.id, dynamicUrl, contentsPerPage).flatMap { handlePaginationData(it) }

    override fun checkAndFillMore(items: ArrayList<LobbyBlockChild>?) {
        // Read before super runs, so it tells whether this response is the first page even if
        // super changes isFirstRequestMade.
        val isFirstPage = !isFirstRequestMade
        super.checkAndFillMore(items)
        // Only the first page decides the block's fate: an empty or null page removes the block,
        // anything else reports it as loaded. Later pages do neither.
        if (isFirstPage) if (items.isNullOrEmpty()) view.removeBlockItself() else view.onBlockLoadedCompletely()
    }

    /**
     * A block that fails leaves the lobby; the full list closes.
     */
    override fun onBlockError(showGenericError: Boolean) {
        if (showGenericError) view.showToast(R.string.please_try_again)
        if (view.isSummaryView) view.removeBlockItself() else activityBackPressDelayed()
    }
}
