/*
 * Declares what the polling presenter may do to its list screen: read, add or fill the poll items,
 * switch the multi-state layout, and show error or info dialogs and snackbars.
 */
package com.zalviren.carbon.view.event.polling

import androidx.annotation.StringRes
import com.zalviren.carbon.model.entity.Poll
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

interface PollingListFragmentView : BaseListFragmentView {
    fun getItemList(): ArrayList<Poll>
    override fun activityBackPress()
    fun setMultiStateFrameLayoutState(state: Int)
    fun isActive(): Boolean
    fun getViewState(): Int
    fun notifyAdapter()
    fun getItemCount(): Int
    override fun addItemList(items: ArrayList<*>)
    /**
     * The overloads that take notifyChanged let the caller pass an explicit flag with each batch
     * of items. The overloads that take an index take a position in the list.
     */
    fun addItemList(items: ArrayList<*>, notifyChanged: Boolean)
    fun fillItemList(items: ArrayList<*>, notifyChanged: Boolean)
    fun addItemList(index: Int, items: ArrayList<*>)
    fun addItemList(index: Int, items: ArrayList<*>, notifyChanged: Boolean)
    fun addItemListToStart(items: ArrayList<*>)
    fun addItemListToStart(items: ArrayList<*>, notifyChanged: Boolean)
    fun onNoDataState(message: String)
    fun showErrorDialog(@StringRes messageRes: Int)
    /**
     * Listener overloads pass an OnAsyncSetter<Int?>, so whatever reports the dialog result hands
     * back a nullable Int.
     */
    fun showErrorDialog(@StringRes messageRes: Int, listener: OnAsyncSetter<Int?>)
    fun showErrorDialog(message: String)
    fun showErrorDialog(message: String, listener: OnAsyncSetter<Int?>)

    fun showInfoDialog(@StringRes infoRes: Int)
    fun showInfoDialog(message: String)
    fun showInfoDialog(title: String, message: String)
    fun showInfoDialog(title: String, message: String, listener: OnAsyncSetter<Int?>)

    override fun showSnackbarError(message: String)
    /**
     * The isLong flag is the only difference from the single-argument snackbar overload
     * declared above it.
     */
    fun showSnackbarError(message: String, isLong: Boolean)
}
