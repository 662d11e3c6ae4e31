/*
 * Declares what the region detail screen offers its presenter. It fills the session and item
 * lists, reports whether it is active and its view state, and switches the multi-state layout. It
 * also shows info and error dialogs, snackbar errors and a no-data state.
 */
package com.zalviren.carbon.view.home.pages.events.map.regiondetail

import androidx.annotation.StringRes

import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.model.entity.Session
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

/**
 * Both fill methods accept a null list and null elements, as their types allow; the presenter
 * builds the session task before the item task.
 */
interface RegionDetailToolbarView : BaseToolbarFragmentView {
    /**
     * The presenter calls this on the main thread with a newly built ArrayList.
     */
    fun fillSessionList(sessionList: ArrayList<Session?>?)

    /**
     * This is also called on the main thread, with the linked items or else the region's own item
     * list.
     */
    fun fillItemList(itemList: ArrayList<Item?>?)

    fun isActive(): Boolean

    fun getViewState(): Int

    fun setMultiStateFrameLayoutState(viewState: Int)

    fun showInfoDialog(@StringRes messageRes: Int)

    fun showInfoDialog(message: String?)

    fun showInfoDialog(title: String?, message: String?)

    fun showInfoDialog(title: String?, message: String?, listener: OnAsyncSetter<Int?>?)

    fun showErrorDialog(@StringRes messageRes: Int)

    fun showErrorDialog(@StringRes messageRes: Int, listener: OnAsyncSetter<Int?>?)

    fun showErrorDialog(message: String?)

    fun showErrorDialog(message: String?, listener: OnAsyncSetter<Int?>?)

    fun showSnackbarError(message: String?, isLong: Boolean)

    fun onNoDataState(message: String?)
}
