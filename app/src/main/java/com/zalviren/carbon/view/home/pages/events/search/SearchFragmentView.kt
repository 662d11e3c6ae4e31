/*
 * The contract SearchFragment implements and SearchFragmentPresenterImpl drives: the presenter
 * reaches the screen only through these members. It calls showSnackbarError for blank voice
 * queries and failed pre-checks, and calls showAccessCodeDialog or showCodeError once the
 * access-code pre-check ends. SearchFragment returns itself from initBaseView, so these calls land
 * on that fragment. Members without override are new to this interface, so any implementer must
 * supply them as well as the base ones.
 */
package com.zalviren.carbon.view.home.pages.events.search

import androidx.annotation.StringRes
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Restates the base toolbar view members. Adds showAccessCodeDialog and showCodeError, which the
 * presenter calls after the access-code pre-check.
 */
interface SearchFragmentView : BaseToolbarFragmentView {
    fun getViewState(): Int
    override fun getSelf(): BaseFragment<*, *>?
    override fun getBaseActivity(): BaseActivity?
    fun isActive(): Boolean
    fun showInfoDialog(message: String?)
    fun showInfoDialog(@StringRes messageRes: Int)
    fun showInfoDialog(title: String?, message: String?, task: OnAsyncSetter<Int?>?)
    fun showInfoDialog(title: String?, message: String?)
    fun showErrorDialog(message: String?)
    fun showErrorDialog(@StringRes messageRes: Int)
    fun showErrorDialog(@StringRes messageRes: Int, task: OnAsyncSetter<Int?>?)
    fun showErrorDialog(message: String?, task: OnAsyncSetter<Int?>?)
    override fun showToast(@StringRes stringRes: Int)
    override fun showToast(message: String?)
    override fun showSnackbar(@StringRes msgId: Int)
    override fun showSnackbar(message: String?)
    /**
     * The presenter passes please_try_again here for a blank voice query or an unrecognised
     * pre-check failure, and error_no_connection when OfflineErrorManager marks the error as
     * offline.
     */
    override fun showSnackbarError(@StringRes msgId: Int)
    override fun showSnackbarError(message: String?)
    fun showSnackbarError(message: String?, isLong: Boolean)
    override fun showInfoDialog(@StringRes titleId: Int, @StringRes messageResId: Int, task: OnAsyncSetter<Int?>?)
    override fun showInfoDialog(@StringRes titleId: Int, @StringRes messageResId: Int)
    /**
     * SearchFragment calls this from onNavigationClick, after super.onNavigationClick, so the back
     * arrow acts like a back press.
     */
    override fun activityBackPress()
    override fun setMenuVisibility(visible: Boolean)
    override fun isInsider(): Boolean
    /**
     * SearchFragment returns 2 here.
     */
    override fun initBackStackCountLimitOnBackPress(): Int
    override fun onBackPressed(): Boolean
    override fun onResumeOnReturn()
    override fun onRetry()
    override fun onLoadState()
    override fun onLoadMoreState()
    override fun onContentState()
    fun onNoDataState(message: String?)
    override fun onNoDataState()
    override fun onErrorState(message: String?)
    override fun onErrorState()
    fun setMultiStateFrameLayoutState(state: Int)
    /**
     * Called only after the access-code pre-check completes.
     */
    fun showAccessCodeDialog()

    /**
     * Gets the title and message of an OnPurposeException. The message is empty when the exception
     * had none.
     */
    fun showCodeError(title: String, message: String)
    override fun runOnMainThread(runnable: Runnable?)
}
