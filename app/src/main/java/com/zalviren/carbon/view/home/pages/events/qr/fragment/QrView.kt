/*
 * Declares the view contract that QrToolbarFragment implements and hands back from initBaseView,
 * covering snackbar and dialog feedback, multi-state layout states, navigation and display of the
 * generated QR drawable.
 */
package com.zalviren.carbon.view.home.pages.events.qr.fragment

import android.graphics.drawable.Drawable
import androidx.annotation.StringRes
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface QrView: BaseToolbarFragmentView {

    fun showSnackbarError(text: String, isLong: Boolean)

    /**
     * Only this member and the titleRes/contentRes showInfoDialog are marked override. The other
     * members are declared new here.
     */
    override fun onErrorState(error: String)
    fun onNoDataState(text: String)

    fun setMultiStateFrameLayoutState(state: Int)

    fun getViewState(): Int
    fun isActive(): Boolean

    fun onNavigationClick()

    override fun showInfoDialog(@StringRes titleRes: Int, @StringRes contentRes: Int, listener: OnAsyncSetter<Int>)

    fun showErrorDialog(text: String, listener: OnAsyncSetter<Int>)

    fun showErrorDialog(@StringRes res: Int)

    fun showInfoDialog(title: String, text: String)
    fun showInfoDialog(@StringRes res: Int)
    fun showInfoDialog(text: String)

    fun showErrorDialog(@StringRes res: Int, listener: OnAsyncSetter<Int>)
    fun showErrorDialog(message: String)

    /**
     * Receives the generated QR image; the fragment sets it as the background of its QR view.
     */
    fun fillQr(qrDrawable: Drawable)

    fun showInfoDialog(title: String, message: String, listener: OnAsyncSetter<Int>)
}
