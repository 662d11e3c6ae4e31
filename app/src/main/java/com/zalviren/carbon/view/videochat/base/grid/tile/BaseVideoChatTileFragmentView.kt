/*
 * Declares the view contract for a single video chat tile fragment: a plain fragment view with
 * view-state switching, no-data and error states, back handling and dialog helpers. Unlike the
 * grid view it has no list, participant or media members.
 */
package com.zalviren.carbon.view.videochat.base.grid.tile

import androidx.annotation.StringRes

import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragmentView

interface BaseVideoChatTileFragmentView : BaseFragmentView {

    /**
     * The state is an untyped Int, as in the grid view; valid values are not limited here.
     */
    fun getViewState(): Int
    fun setMultiStateFrameLayoutState(state: Int)

    fun onNoDataState(noDataMessage: String)

    override fun getBaseActivity(): BaseActivity

    override fun onErrorState(errorMessage: String)

    fun isActive(): Boolean

    override fun activityBackPress()
    override fun isInsider(): Boolean

    //region Alert
    override fun showInfoDialog(@StringRes titleRes: Int, @StringRes messageRes: Int, listener: OnAsyncSetter<Int>)
    fun showInfoDialog(title: String, message: String, listener: OnAsyncSetter<Int>)
    fun showErrorDialog(@StringRes messageRes: Int)
    fun showErrorDialog(message: String)
    fun showErrorDialog(@StringRes messageRes: Int, listener: OnAsyncSetter<Int>)
    fun showErrorDialog(message: String, listener: OnAsyncSetter<Int>)
    fun showInfoDialog(@StringRes titleRes: Int)
    fun showInfoDialog(message: String)
    fun showInfoDialog(title: String, message: String)
    fun showSnackbarError(message: String, isLong: Boolean)
    //endregion
}
