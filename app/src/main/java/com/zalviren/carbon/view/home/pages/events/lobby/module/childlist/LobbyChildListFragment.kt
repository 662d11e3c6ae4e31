/*
 * Shows one lobby block as a titled list of child entries, in one of two modes chosen by the base
 * class's isSummary flag: a short summary inside the lobby, or a full list that pages as it
 * scrolls. Once the view exists, the presenter loads the block, sets its name here and pushes
 * pages through the fill and add methods. All of those end in inserting into the adapter's list
 * and redrawing it. The total reported through setTotalItemCount, compared with the loaded count,
 * decides whether the See all button shows.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.childlist

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.drarerex.frame.provider.helper.EndlessScrollListener
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.LobbyBlockChild
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleFragment
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModulePresenter
import javax.inject.Inject

/**
 * A lobby block listing its children: in the lobby the first page and "See all" when there are more, in
 * full every page as the list scrolls.
 */
class LobbyChildListFragment : BaseLobbyModuleFragment<LobbyChildListView>(), LobbyChildListView {

    @BindView(R.id.layout_lobby_block)
    internal lateinit var layoutLobbyBlock: ViewGroup

    @BindView(R.id.text_lobby_block_name)
    internal lateinit var textLobbyBlockName: TextView

    @BindView(R.id.recycler_lobby_block_children)
    internal lateinit var recyclerLobbyBlockChildren: RecyclerView

    @BindView(R.id.button_lobby_block_all)
    internal lateinit var buttonLobbyBlockAll: Button

    @Inject
    internal lateinit var presenterChildList: LobbyChildListPresenter

    private val adapter = LobbyChildAdapter()
    /**
     * Total number of children reported through setTotalItemCount. It stays 0 until then, so the
     * See all button stays hidden before the first report.
     */
    private var total = 0L

    override fun initLayoutId() = R.layout.fragment_lobby_child_list

    override fun initPresenter(): BaseLobbyModulePresenter<LobbyChildListView> = presenterChildList

    override fun initBaseView() = this

    override fun initContainerView(): ViewGroup = layoutLobbyBlock

    override fun initDagger() {
        super.initDagger()
        // The @Inject fields, including presenterChildList, are set only by this call; when
        // lobbySubComponent is null, nothing is injected here.
        lobbySubComponent?.inject(this)
    }

    override fun postCreateView(rootView: View): View {
        recyclerLobbyBlockChildren.layoutManager = LinearLayoutManager(context)
        recyclerLobbyBlockChildren.adapter = adapter
        // Scroll paging is hooked up only in full mode, where isPageFetchingActive is true, and
        // the presenter itself is the listener's load-more target. Summary mode gets no
        // scroll-driven pages.
        if (isPageFetchingActive) recyclerLobbyBlockChildren.addOnScrollListener(EndlessScrollListener(presenterChildList))
        // The button opens the whole block through the parent fragment. If the parent is not a
        // LobbyToolbarFragment, the as? cast yields null and the tap does nothing.
        buttonLobbyBlockAll.setOnClickListener { (parentFragment as? LobbyToolbarFragment)?.openBlock(blockId) }
        return super.postCreateView(rootView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts only after the views are bound, because the presenter's callbacks write
        // into the title and the list. The presenter sends a null id as -1.
        presenterChildList.executeBlock(blockId)
    }

    override fun onContentState() {
        super.onContentState()
        // See all shows only in summary mode and only when more children exist than are loaded.
        // With a total of 8 and the 3 summary items it is visible; with a total of 3 and 3 items
        // it is gone; in full mode it is always gone.
        buttonLobbyBlockAll.visibility = if (isSummary && total > itemCount) View.VISIBLE else View.GONE
    }

    override fun setBlockName(name: String?) {
        textLobbyBlockName.text = name
    }

    /**
     * Paging is off in summary mode and on in full mode.
     */
    override val isPageFetchingActive get() = !isSummary

    override val isSummaryView get() = isSummary

    override val totalItemCount get() = total

    override fun setTotalItemCount(totalItemCount: Long) {
        total = totalItemCount
    }

    /**
     * Counts what the adapter holds, so it grows with every appended page; onContentState compares
     * it with total.
     */
    override val itemCount get() = adapter.itemCount

    override fun fillItemList(items: ArrayList<*>?) = fillItemList(items, false)

    override fun fillItemList(items: ArrayList<*>?, scrollToPosition: Boolean) {
        adapter.itemList.clear()
        // Replacing the content is a clear followed by an insert at 0, so it shares the insert,
        // redraw and optional scroll of the positional addItemList.
        addItemList(0, items, scrollToPosition)
    }

    override fun addItemList(items: ArrayList<*>?) = addItemList(items, false)

    /**
     * Appends by inserting at the current item count, that is, after the last row.
     */
    override fun addItemList(items: ArrayList<*>?, scrollToPosition: Boolean) = addItemList(itemCount, items, scrollToPosition)

    override fun addItemListToStart(items: ArrayList<*>?) = addItemList(0, items, false)

    override fun addItemListToStart(items: ArrayList<*>?, scrollToPosition: Boolean) = addItemList(0, items, scrollToPosition)

    override fun addItemList(position: Int, items: ArrayList<*>?) = addItemList(position, items, false)

    override fun addItemList(position: Int, items: ArrayList<*>?, scrollToPosition: Boolean) {
        // Items are inserted one by one at position + index, which keeps their order: inserting
        // [a, b] at 2 into [x, y, z] gives [x, y, a, b, z]. Each element is cast to
        // LobbyBlockChild; a null list inserts nothing, but the adapter is still redrawn.
        items?.forEachIndexed { index, item -> adapter.itemList.add(position + index, item as LobbyBlockChild) }
        // Every add and fill overload ends here, and the whole adapter is redrawn rather than
        // notified of the inserted range.
        notifyAdapter()
        // Scrolls to where the first new item landed.
        if (scrollToPosition) recyclerLobbyBlockChildren.scrollToPosition(position)
    }

    override fun insertItem(position: Int, item: Any?): Boolean {
        // Wraps the single item in a list and goes through the positional insert; the result is
        // true whenever this returns normally.
        addItemList(position, arrayListOf(item))
        return true
    }

    override fun updateItem(item: Any?) = updateItem(item, false)

    override fun updateItem(item: Any?, silently: Boolean): Boolean {
        // Looks the item up by equality in the adapter's list. The list entry itself is not
        // replaced; only the row at that position is redrawn.
        val position = adapter.itemList.indexOf(item)
        if (position >= 0 && !silently) adapter.notifyItemChanged(position)
        // Reports whether the item was found, even when silently suppressed the redraw.
        return position >= 0
    }

    /**
     * Returns a new ArrayList copying the adapter's list, so changes a caller makes to it do not
     * change the rows shown.
     */
    override fun getWholeItemList(): ArrayList<*> = ArrayList(adapter.itemList)

    override fun scrollTop() = recyclerLobbyBlockChildren.scrollToPosition(0)

    /**
     * Redraws every row; every list change in this class goes through here except updateItem.
     */
    override fun notifyAdapter() = adapter.notifyDataSetChanged()

    /**
     * Supplies only the class to instantiate; everything else is left to
     * BaseLobbyModuleFragment.Builder.
     */
    class Builder : BaseLobbyModuleFragment.Builder<LobbyChildListView, LobbyChildListFragment>() {
        override fun initClass(): Class<LobbyChildListFragment> = LobbyChildListFragment::class.java
    }
}
