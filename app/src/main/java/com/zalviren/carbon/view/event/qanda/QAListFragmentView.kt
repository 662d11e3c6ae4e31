/*
 * Lists everything the presenter may call on the Q&A list screen: list edits, dialogs, snackbars,
 * multi-state switches and back navigation. Most entries re-declare BaseListFragmentView members.
 * The Q&A specific calls are implemented in QAListFragment.
 */
package com.zalviren.carbon.view.event.qanda

import androidx.annotation.StringRes
import com.zalviren.carbon.model.entity.Question
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface QAListFragmentView : BaseListFragmentView {

    /**
     * Implemented by QAListFragment through the base scrollToTop.
     */
    fun scrollToFirstItem()

    /**
     * When false, the anonymous switch is ignored as questions are sent.
     */
    fun updateAnonymousViewVisibility(isVisible: Boolean)

    /**
     * Also true when the list is empty, because no completely visible item yields position -1.
     */
    fun isFirstItemCompletelyVisible(): Boolean

    /**
     * Replaces the current input text rather than appending to it.
     */
    fun fillBackMessageInput(questionText: String)

    /**
     * Returns a copy, so changes to the returned list do not reach the adapter.
     */
    fun getItemList(): ArrayList<Question>

    fun addItemList(position: Int, items: ArrayList<Any>)

    fun addItemList(position: Int, items: ArrayList<Any>, shouldNotify: Boolean)

    fun addItemList(items: ArrayList<Any>, shouldNotify: Boolean)

    fun addItemListToStart(items: ArrayList<Any>)

    fun addItemListToStart(items: ArrayList<Any>, shouldNotify: Boolean)

    /**
     * Unlike the fillItemList further down, this one takes non-null elements and a shouldNotify
     * flag.
     */
    fun fillItemList(items: ArrayList<Any>, shouldNotify: Boolean)

    fun getItemCount(): Int

    fun notifyAdapter()

    fun onNoDataState(message: String)

    override fun updateItem(item: Any): Boolean

    override fun updateItem(item: Any, shouldNotify: Boolean): Boolean

    override fun insertItem(position: Int, item: Any): Boolean

    fun showInfoDialog(@StringRes resId: Int)

    fun showInfoDialog(title: String, message: String)

    fun showInfoDialog(title: String, message: String, setter: OnAsyncSetter<Int>)

    fun showInfoDialog(message: String)

    fun showErrorDialog(@StringRes resId: Int)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes resId: Int, setter: OnAsyncSetter<Int>)

    fun showErrorDialog(message: String, setter: OnAsyncSetter<Int>)

    fun showSnackbarError(message: String, isLong: Boolean)

    override fun getBaseActivity(): BaseActivity

    override fun isInsider(): Boolean

    override fun onResumeOnReturn()

    override fun setMenuVisibility(isVisible: Boolean)

    override fun getSelf(): BaseFragment<*, *>

    fun isActive(): Boolean

    override fun onBackPressed(): Boolean

    override fun activityBackPress()

    override fun initBackStackCountLimitOnBackPress(): Int

    fun getViewState(): Int

    fun setMultiStateFrameLayoutState(state: Int)

    override fun showToast(message: String)

    override fun showToast(@StringRes resId: Int)

    override fun showSnackbar(message: String)

    override fun showSnackbar(@StringRes resId: Int)

    override fun showSnackbarError(message: String)

    override fun showSnackbarError(@StringRes resId: Int)

    override fun onLoadState()

    override fun onContentState()

    override fun onErrorState()

    override fun onErrorState(message: String)

    override fun onNoDataState()

    override fun onLoadMoreState()

    override fun runOnMainThread(runnable: Runnable)

    override fun onRetry()

    /**
     * Takes nullable elements and has no notify flag, unlike the overload above.
     */
    override fun fillItemList(items: ArrayList<Any?>)

    override fun showInfoDialog(@StringRes titleStringRes: Int, @StringRes messageStringRes: Int)

    override fun showInfoDialog(@StringRes titleStringRes: Int, @StringRes messageStringRes: Int, onButtonClickSetter: OnAsyncSetter<Int>)

    /**
     * Both the list and its elements may be null here, unlike the positional addItemList
     * overloads.
     */
    override fun addItemList(items: ArrayList<Any?>?)
}
