/*
 * Declares what upload code can call on a screen: check whether it is active, read and set its
 * multi-state layout state, show dialogs, snackbars and toasts, and open or close an uploading
 * dialog. A caller learns nothing back except from isActive and getViewState, since every other
 * member returns Unit.
 */
package com.zalviren.carbon.view.base.upload

import androidx.annotation.StringRes

import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.base.BaseView

/**
 * Members marked override restate BaseView. The rest add plain-String, titled and callback dialog
 * overloads, a retry snackbar and the uploading dialog pair.
 */
interface UploadingView : BaseView {

    fun isActive(): Boolean

    /**
     * Returns the state as a plain Int, the same type setMultiStateFrameLayoutState accepts.
     */
    fun getViewState(): Int

    fun setMultiStateFrameLayoutState(state: Int)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes messageId: Int)

    fun showErrorDialog(message: String, okAsyncSetter: OnAsyncSetter<Int>)

    fun showErrorDialog(@StringRes messageId: Int, okAsyncSetter: OnAsyncSetter<Int>)

    fun showInfoDialog(message: String)

    fun showInfoDialog(title: String, message: String)

    fun showInfoDialog(@StringRes message: Int)

    override fun showInfoDialog(@StringRes title: Int, @StringRes message: Int)

    fun showInfoDialog(title: String, message: String, okAsyncSetter: OnAsyncSetter<Int>)

    override fun showInfoDialog(@StringRes title: Int, @StringRes message: Int, okAsyncSetter: OnAsyncSetter<Int>)

    override fun showSnackbar(message: String)

    override fun showSnackbar(@StringRes messageId: Int)

    override fun showSnackbarError(message: String)

    override fun showSnackbarError(@StringRes messageId: Int)

    /**
     * Adds an isLong flag that the inherited showSnackbarError overloads lack.
     */
    fun showSnackbarError(message: String, isLong: Boolean)

    override fun showToast(message: String)

    override fun showToast(@StringRes messageId: Int)

    override fun runOnMainThread(runnable: Runnable)

    override fun onContentState()

    override fun onLoadState()

    override fun onLoadMoreState()

    override fun onErrorState()

    override fun onErrorState(errorMessage: String?)

    override fun onNoDataState()

    /**
     * Unlike the no-argument form, this nullable-message overload is declared here, not in
     * BaseView.
     */
    fun onNoDataState(message: String?)

    override fun onRetry()

    fun showUploadingDialog(message: String)

    fun dismissUploadingDialog()
}
