/*
 * Declares what the location shake screen offers its presenter: a toolbar title, batches of shake
 * results, the shake button's enabled state, error and info dialogs, and the state of a
 * multi-state layout.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import androidx.annotation.StringRes
import com.zalviren.carbon.model.base.ShakerResultItem
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface LocationView : BaseToolbarFragmentView {
    /**
     * The location presenter passes the shaking string when the shake starts and the shook string
     * once results arrive or the shake completes or fails.
     */
    fun updateTitle(title: String)

    /**
     * isLast is false for intermediate batches and true once the stream completes.
     */
    fun updateStream(shakerSocketList: ArrayList<ShakerResultItem>, isLast: Boolean)

    /**
     * The presenter passes true after a failed shake so another can be started.
     */
    fun updateShakeStatus(enable: Boolean)

    /**
     * Each dialog overload takes either a string resource id or plain text, and some also take a
     * listener.
     */
    fun showErrorDialog(@StringRes messageRes: Int)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes messageRes: Int, listener: OnAsyncSetter<Int>)

    fun showErrorDialog(message: String, listener: OnAsyncSetter<Int>)

    fun showInfoDialog(@StringRes titleRes: Int)

    fun showInfoDialog(message: String)

    fun showInfoDialog(title: String, message: String)

    fun showInfoDialog(title: String, message: String, listener: OnAsyncSetter<Int>)

    fun showSnackbarError(message: String, isLong: Boolean)

    fun setMultiStateFrameLayoutState(state: Int)

    fun onNoDataState(message: String)

    fun getViewState(): Int

    fun isActive(): Boolean
}
