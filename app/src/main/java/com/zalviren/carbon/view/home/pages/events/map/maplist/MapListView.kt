/*
 * Declares what a map-list screen offers to the code that drives it: adding or filling list items,
 * reading the item count and view state, switching a multi-state frame layout, refreshing the
 * adapter, and showing info or error dialogs, snackbars or a no-data state.
 */
package com.zalviren.carbon.view.home.pages.events.map.maplist

import androidx.annotation.StringRes

import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface MapListView : BaseListFragmentView {
    /**
     * The list is untyped and nullable, so an implementation has to handle null and elements of
     * any type.
     */
    fun addItemList(position: Int, items: ArrayList<*>?)

    fun addItemList(position: Int, items: ArrayList<*>?, isAppend: Boolean)

    fun addItemList(items: ArrayList<*>?, isAppend: Boolean)

    fun addItemListToStart(items: ArrayList<*>?)

    fun addItemListToStart(items: ArrayList<*>?, isAppend: Boolean)

    fun fillItemList(items: ArrayList<*>?, isAppend: Boolean)

    fun getItemCount(): Int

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

    fun isActive(): Boolean

    fun getViewState(): Int

    fun notifyAdapter()
}
