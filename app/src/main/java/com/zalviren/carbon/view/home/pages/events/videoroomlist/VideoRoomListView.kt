/*
 * Declares the contract a video room list screen fulfils for the code that drives it. It holds the
 * VideoRoom items and edits them through insert, update, add and fill calls. It switches among
 * load, load-more, content, no-data and error states, and shows dialogs, toasts and snackbars.
 * Several calls repeat a base method with an extra notify flag, start index or message, and
 * notifyAdapter is declared as a separate call. getSelf and getBaseActivity expose the hosting
 * fragment and activity, and runOnMainThread takes a Runnable to be run on the main thread.
 */
package com.zalviren.carbon.view.home.pages.events.videoroomlist

import androidx.annotation.StringRes

import com.zalviren.carbon.model.entity.VideoRoom
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface VideoRoomListView : BaseListFragmentView {
    /**
     * The rooms the view exposes; being a mutable ArrayList, edits made on it directly go around
     * the insert, update and fill methods.
     */
    val itemList: ArrayList<VideoRoom>

    /**
     * Item parameters are typed Any? and lists ArrayList<*> to match the base list contract, so
     * nothing here checks at compile time that they hold VideoRoom values.
     */
    override fun insertItem(updatedIndex: Int, item: Any?): Boolean

    override fun updateItem(item: Any?): Boolean

    override fun updateItem(updatedItem: Any?, notify: Boolean): Boolean

    override fun addItemList(itemList: ArrayList<*>)

    fun addItemList(itemList: ArrayList<*>, notify: Boolean)

    fun addItemList(startInsertedIndex: Int, itemList: ArrayList<*>)

    fun addItemList(startInsertedIndex: Int, itemList: ArrayList<*>, notify: Boolean)

    fun addItemListToStart(itemList: ArrayList<*>)

    fun addItemListToStart(itemList: ArrayList<*>, notify: Boolean)

    override fun fillItemList(newItemList: ArrayList<*>)

    fun fillItemList(newItemList: ArrayList<*>, notify: Boolean)

    fun notifyAdapter()

    fun saveBanNotification()

    override fun getSelf(): BaseFragment<*, *>

    override fun getBaseActivity(): BaseActivity

    override fun runOnMainThread(runnable: Runnable)

    val eventId: Long

    val componentId: Long

    fun isActive(): Boolean

    override fun activityBackPress()

    override fun isInsider(): Boolean

    override fun onResumeOnReturn()

    override fun onBackPressed(): Boolean

    override fun initBackStackCountLimitOnBackPress(): Int

    override fun onErrorState()

    override fun onLoadMoreState()

    override fun onNoDataState()

    override fun onErrorState(message: String)

    fun onNoDataState(message: String)

    override fun onLoadState()

    override fun onContentState()

    override fun onRetry()

    override fun setMenuVisibility(isVisibleMenu: Boolean)

    fun showInfoDialog(message: String)

    fun showInfoDialog(title: String, message: String)

    fun showInfoDialog(title: String, message: String, setter: OnAsyncSetter<Int>)

    override fun showInfoDialog(@StringRes resTitle: Int, @StringRes resMessage: Int)

    fun showInfoDialog(@StringRes resMessage: Int)

    override fun showInfoDialog(@StringRes resTitle: Int, @StringRes resMessage: Int, setter: OnAsyncSetter<Int>)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes resMessage: Int)

    fun showErrorDialog(message: String, setter: OnAsyncSetter<Int>)

    fun showErrorDialog(@StringRes resMessage: Int, setter: OnAsyncSetter<Int>)

    override fun showToast(message: String)

    override fun showToast(@StringRes resMessage: Int)

    override fun showSnackbar(message: String)

    override fun showSnackbar(@StringRes resMessage: Int)

    override fun showSnackbarError(message: String)

    override fun showSnackbarError(@StringRes resMessage: Int)

    fun showSnackbarError(message: String, isLong: Boolean)

    /**
     * Takes a raw Int state, the same kind of value getViewState returns; the interface itself
     * names no valid values.
     */
    fun setMultiStateFrameLayoutState(state: Int)

    fun getItemCount(): Int

    fun onContentStateInner()

    fun onNoDataStateInner()

    fun onErrorStateInner()

    fun reFilter()

    fun getViewState(): Int
}
