/*
 * Declares the view contract that lobby block presenters call on a lobby module fragment. Beside
 * block-level calls for removal, completion, the no-data state, dialogs and the multi-state
 * layout, it redeclares the parent fragment view members, so all of them appear on this one type.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.base

import androidx.annotation.StringRes

import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView

interface BaseLobbyModuleView : BaseFragmentView {
    /**
     * In BaseLobbyModuleFragment, this reports View.INVISIBLE to the host callback and then
     * removes the fragment.
     */
    fun removeBlockItself()
    /**
     * In BaseLobbyModuleFragment, this completes the block's subject and reports View.VISIBLE to
     * the host callback.
     */
    fun onBlockLoadedCompletely()
    fun onNoDataState(message: String?)
    fun showErrorDialog(@StringRes messageId: Int)
    /**
     * The callback parameters of these overloads are nullable, so callers may pass no callback at
     * all.
     */
    fun showErrorDialog(@StringRes messageId: Int, callback: OnAsyncSetter<Int>?)
    fun showErrorDialog(message: String?)
    fun showErrorDialog(message: String?, callback: OnAsyncSetter<Int>?)
    fun showInfoDialog(@StringRes messageId: Int)
    fun showInfoDialog(title: String?, message: String?)
    fun showInfoDialog(message: String?)
    fun showInfoDialog(title: String?, message: String?, callback: OnAsyncSetter<Int>?)
    fun setMultiStateFrameLayoutState(viewState: Int)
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
    /**
     * Has no override modifier, so unlike its neighbours it is introduced by this interface rather
     * than redeclared from the parent.
     */
    fun showSnackbarError(message: String?, isLong: Boolean)
    override fun onRetry()
}
