/*
 * Declares the view contract for a lobby block that shows its children as a paginated list.
 * Besides the item list calls, it repeats the block-level members of BaseLobbyModuleView without
 * extending that interface. A fragment implementing both interfaces can therefore satisfy each
 * matching signature with a single method.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base.childlist

import androidx.annotation.StringRes

import com.zalviren.carbon.model.entity.LobbyBlockChildItem
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView

interface BaseLobbyChildListView<ChildType : LobbyBlockChildItem?> : BasePaginatedListFragmentView {

    /**
     * Each insert and fill call has an overload that also takes scrollToPosition; the shorter form
     * leaves the scrolling choice to the implementation.
     */
    fun addItemList(position: Int, items: ArrayList<*>?)
    fun addItemList(position: Int, items: ArrayList<*>?, scrollToPosition: Boolean)
    override fun fillItemList(items: ArrayList<*>?)
    fun fillItemList(items: ArrayList<*>?, scrollToPosition: Boolean)
    fun addItemListToStart(items: ArrayList<*>?)
    fun addItemListToStart(items: ArrayList<*>?, scrollToPosition: Boolean)
    override fun addItemList(items: ArrayList<*>?)
    fun addItemList(items: ArrayList<*>?, scrollToPosition: Boolean)
    fun setBlockName(name: String?)
    /**
     * These read-only properties expose list state to the presenter; setTotalItemCount is the only
     * member declared here that changes a total.
     */
    val isPageFetchingActive: Boolean
    val totalItemCount: Long
    override fun setTotalItemCount(totalItemCount: Long)
    /**
     * itemCount is an Int while totalItemCount is a Long, so comparing them needs a conversion.
     */
    val itemCount: Int
    val isSummaryView: Boolean
    override fun scrollTop()
    fun notifyAdapter()
    fun removeBlockItself()
    fun onBlockLoadedCompletely()
    fun onNoDataState(message: String?)
    fun showErrorDialog(@StringRes messageId: Int)
    fun showErrorDialog(@StringRes messageId: Int, callback: OnAsyncSetter<Int>?)
    fun showErrorDialog(message: String?)
    fun showErrorDialog(message: String?, callback: OnAsyncSetter<Int>?)
    fun showInfoDialog(@StringRes messageId: Int)
    fun showInfoDialog(title: String?, message: String?)
    fun showInfoDialog(message: String?)
    fun showInfoDialog(title: String?, message: String?, callback: OnAsyncSetter<Int>?)
    fun setMultiStateFrameLayoutState(viewState: Int)
    /**
     * Has no override modifier, so this two-argument form is declared by this interface, not
     * inherited.
     */
    fun showSnackbarError(message: String?, isLong: Boolean)
    fun getViewState(): Int
    fun isActive(): Boolean

    // Overridden parent members
    override fun getSelf(): BaseFragment<*, *>?
    override fun onLoadMoreState()
    override fun onContentState()
    override fun onErrorState(message: String)
    override fun onErrorState()
    override fun onLoadState()
    override fun onNoDataState()
    override fun isInsider(): Boolean
    override fun runOnMainThread(runnable: Runnable?)
    override fun getBaseActivity(): BaseActivity?
    override fun initBackStackCountLimitOnBackPress(): Int
    override fun activityBackPress()
    override fun onResumeOnReturn()
    override fun setMenuVisibility(isVisibleToUser: Boolean)
    override fun onBackPressed(): Boolean
    override fun showToast(message: String?)
    override fun showToast(@StringRes messageId: Int)
    override fun showSnackbar(@StringRes messageId: Int)
    override fun showSnackbarError(@StringRes messageId: Int)
    override fun showSnackbar(message: String?)
    override fun showSnackbarError(message: String?)
    override fun showInfoDialog(@StringRes titleId: Int, @StringRes messageId: Int)
    override fun showInfoDialog(@StringRes titleId: Int, @StringRes messageId: Int, callback: OnAsyncSetter<Int>?)
    override fun onRetry()

    // Overridden list members
    override fun insertItem(position: Int, item: Any?): Boolean
    override fun updateItem(item: Any?): Boolean
    override fun updateItem(item: Any?, silently: Boolean): Boolean
    /**
     * The list is star-projected, so callers read its items as Any? and must cast them before use.
     */
    override fun getWholeItemList(): ArrayList<*>?
}
