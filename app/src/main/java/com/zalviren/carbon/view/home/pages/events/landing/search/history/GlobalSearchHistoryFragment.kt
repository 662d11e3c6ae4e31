/*
 * Shows the saved search history for one event as a list with swipe-to-dismiss. It is built on
 * BaseListFragment, with GlobalSearchHistoryPresenterImpl as its presenter. The Builder sets
 * eventId and the row click listener on the new instance. onViewCreated then attaches the swipe
 * helper and asks the presenter to load history for that eventId. Dismissing a row goes through
 * the adapter's second listener to presenter.removeSearchHistoryItem, and the presenter pushes
 * each reloaded list back through fillItemList.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search.history

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.SearchHistory
import com.zalviren.carbon.view.home.pages.events.landing.search.history.adapter.SearchHistoryAdapter
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter.ItemClickListener
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

open class GlobalSearchHistoryFragment :
    BaseListFragment<SearchHistory, RecyclerView, SearchHistoryAdapter, GlobalSearchHistoryView, GlobalSearchHistoryPresenter>(),
    GlobalSearchHistoryView {

    @BindView(R.id.multiStateSearchHistory)
    internal lateinit var multiStateSearchHistory: MultiStateFrameLayout

    @BindView(R.id.recyclerHistoryList)
    internal lateinit var recyclerHistoryList: RecyclerView

    @BindView(R.id.frameSearchOuter)
    internal lateinit var frameSearchOuter: FrameLayout

    /**
     * Passed to the adapter as its row click listener; it stays null unless the Builder set one.
     */
    private var itemClickListener: ItemClickListener<SearchHistory>? = null
    /**
     * Event whose history is shown. It stays -1 when the Builder's eventId() is not called, and
     * that value is passed to the presenter unchanged.
     */
    private var eventId: Long = -1

    /**
     * This Builder class extends BaseFragment.CoreBuilder.
     * This Builder should override initClass() method.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, GlobalSearchHistoryFragment>() {

        private var itemClickListener: ItemClickListener<SearchHistory>? = null
        private var eventId: Long = -1

        fun itemClickListener(itemClickListener: ItemClickListener<SearchHistory>): Builder {
            this.itemClickListener = itemClickListener
            return this
        }

        fun eventId(eventId: Long): Builder {
            this.eventId = eventId
            return this
        }

        /**
         * Both values are assigned as plain fields on the instance that CoreBuilder.build()
         * returns, not through fragment arguments.
         */
        override fun build(): GlobalSearchHistoryFragment {
            val fragment: GlobalSearchHistoryFragment = super.build()
            fragment.eventId = this.eventId
            fragment.itemClickListener = this.itemClickListener
            return fragment
        }

        override fun initClass(): Class<GlobalSearchHistoryFragment> {
            return GlobalSearchHistoryFragment::class.java
        }
    }

    override fun initPresenter(): GlobalSearchHistoryPresenter = GlobalSearchHistoryPresenterImpl()

    override fun initRecyclerAdapter(): SearchHistoryAdapter =
        SearchHistoryAdapter(itemClickListener, object : ItemClickListener<SearchHistory> {
            override fun onItemClicked(item: SearchHistory) {
                Logger.log(TAG, "onItemClicked() item dismiss called with: item = [$item]")
                presenter.removeSearchHistoryItem(item)
            }
        })

    override fun initBaseView(): GlobalSearchHistoryView = this

    override fun initLayoutId(): Int {
        return R.layout.fragment_search_history
    }

    override fun initMultiStateLayout(): MultiStateFrameLayout {
        multiStateSearchHistory.setNoDataIcon(-1)
        multiStateSearchHistory.setNoDataText(" ")
        return multiStateSearchHistory
    }

    override fun initRecyclerView(): RecyclerView {
        return recyclerHistoryList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback wraps the adapter that the base class holds as listadapter, so swipes act
        // on the rows being shown.
        val callback = ItemTouchHelperCallback(listadapter, false, true)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(recyclerHistoryList)

        // Starts the first load, so eventId must already have been set through the Builder.
        presenter.executeHistory(eventId)
    }

}
