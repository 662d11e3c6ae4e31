/*
 * Contract that the shake presenter uses to drive its fragment. It covers the multi-state layout
 * state, error and info dialogs given by resource id or text with optional async callbacks,
 * snackbar errors, an activity check, the no-data state and switching shake detection.
 */
package com.zalviren.carbon.view.home.pages.shake

import androidx.annotation.StringRes
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * View contract of the shake screen, implemented by [ShakeFragment].
 *
 * @see ShakePresenter
 */
interface ShakeView : BaseToolbarFragmentView {
    fun getViewState(): Int

    fun setMultiStateFrameLayoutState(viewState: Int)

    fun showErrorDialog(@StringRes msgResId: Int)

    fun showErrorDialog(@StringRes msgResId: Int, onAsyncSetter: OnAsyncSetter<Int>)

    fun showErrorDialog(msg: String)

    fun showErrorDialog(msg: String, onAsyncSetter: OnAsyncSetter<Int>)

    fun showInfoDialog(@StringRes titleResId: Int)

    fun showInfoDialog(message: String)

    fun showInfoDialog(title: String, msg: String)

    fun showInfoDialog(title: String, msg: String, onAsyncSetter: OnAsyncSetter<Int>)

    fun showSnackbarError(msg: String, isLong: Boolean)

    fun isActive(): Boolean

    fun onNoDataState(message: String?)

    /**
     * ShakePresenterImpl calls this on UpdateShakeStatusEvent, and ShakeFragment responds by
     * registering or unregistering its accelerometer listener.
     */
    fun updateShakeHandling(enabled: Boolean)
}
