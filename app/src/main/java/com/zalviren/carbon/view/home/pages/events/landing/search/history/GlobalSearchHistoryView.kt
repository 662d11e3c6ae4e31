package com.zalviren.carbon.view.home.pages.events.landing.search.history

import androidx.annotation.StringRes

import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.list.BaseListFragmentView

import java.util.ArrayList

/**
 * The contract the presenter drives. GlobalSearchHistoryPresenterImpl calls only fillItemList,
 * onLoadMoreState and onContentState directly; the rest restates BaseListFragmentView.
 */
interface GlobalSearchHistoryView : BaseListFragmentView {

    /**
     * Clears data list and refreshes the whole item list.
     */
    override fun fillItemList(items: ArrayList<*>?)

    /**
     * The same as fillItemList(items) with a notify flag added. The presenter uses only the
     * one-argument form.
     */
    fun fillItemList(items: ArrayList<*>?, notify: Boolean)

    /**
     * Add items to the list
     */
    override fun addItemList(items: ArrayList<*>?)

    fun addItemList(items: ArrayList<*>?, notify: Boolean)

    /**Add items to the list at the position*/

    fun addItemList(position: Int, items: ArrayList<*>?)

    fun addItemList(position: Int, items: ArrayList<*>?, notify: Boolean)

    /**
     * Add items to the list at the start position
     */
    fun addItemListToStart(items: ArrayList<*>?)

    fun addItemListToStart(items: ArrayList<*>?, notify: Boolean)

    /**
     * Notify adapter about data set changes.
     */
    fun notifyAdapter()

    /**
     * Gets the number of data items currently.
     */
    fun getItemCount(): Int

    /**
     * Insert item to the list at the position
     */
    override fun insertItem(position: Int, item: Any?): Boolean

    /**
     * Update item in the list
     */
    override fun updateItem(item: Any?): Boolean

    /**
     * The variant with the isRemoved flag. The presenter shown never calls updateItem.
     */
    override fun updateItem(item: Any?, isRemoved: Boolean): Boolean

    /**
     * Get presenter to know the state of the fragment UI.
     */
    fun getViewState(): Int

    /**
     * If fragment is on the top of backstack
     */
    fun isActive(): Boolean

    /**
     * Set view state to show progress
     */
    override fun onLoadState()

    /**
     * Set view state to show progress when load more data in bottom of recycler view
     */
    override fun onLoadMoreState()

    /**
     * Set view state to show content.
     */
    override fun onContentState()

    /**
     * Set view state to show empty list
     */
    override fun onNoDataState()

    /** 自定义NoData */
    fun onNoDataState(message: String)

    /**
     * Set view state to show generic error message
     */
    override fun onErrorState()

    /**
     * Set view to show custom error message
     */
    override fun onErrorState(message: String)

    /**
     * Retry loading.
     */
    override fun onRetry()

    /**
     * Called on resume when the user returns to it.
     */
    override fun onResumeOnReturn()

    /**
     * Nullable, so callers must handle a null fragment.
     */
    override fun getSelf(): BaseFragment<*, *>?

    /**
     * Gets base activity.
     */
    override fun getBaseActivity(): BaseActivity?

    /**
     * Get if hosting activity is an insider.
     */
    override fun isInsider(): Boolean

    /**
     * Showing generic error dialog.
     */
    fun showErrorDialog(@StringRes messageResId: Int)
    /**
     * Showing generic error dialog.
     *
     * @param setter sets button text.
     */

    fun showErrorDialog(@StringRes messageResId: Int, setter: OnAsyncSetter<Int>?)
    /**
     * Showing custom error dialog.
     */
    fun showErrorDialog(message: String?)
    /**
     * Showing custom error dialog.
     *
     * @param setter sets button text.
     */

    fun showErrorDialog(message: String?, setter: OnAsyncSetter<Int>?)
    /**
     * Showing custom information dialog.
     */
    fun showInfoDialog(@StringRes messageResId: Int)

    override fun showInfoDialog(@StringRes titleResId: Int, @StringRes messageResId: Int)
    /**
     * Showing custom information dialog.
     *
     * @param setter sets button text.
     */

    override fun showInfoDialog(@StringRes titleResId: Int, @StringRes messageResId: Int, setter: OnAsyncSetter<Int>?)
    /**
     * Showing custom information dialog.
     */
    fun showInfoDialog(message: String?)

    fun showInfoDialog(title: String?, message: String?)
    /**
     * Showing custom information dialog.
     *
     * @param setter sets button text.
     */

    fun showInfoDialog(title: String?, message: String?, setter: OnAsyncSetter<Int>?)
    /**
     * Show custom snackbar.
     */
    override fun showSnackbar(@StringRes messageResId: Int)

    override fun showSnackbar(message: String?)
    /**
     * Show custom snackbar error.
     */
    override fun showSnackbarError(@StringRes messageResId: Int)

    override fun showSnackbarError(message: String?)

    fun showSnackbarError(message: String?, isLong: Boolean)
    /**
     * Show custom toast.
     */
    override fun showToast(@StringRes messageResId: Int)

    override fun showToast(message: String?)

    override fun setMenuVisibility(visible: Boolean)

    /**
     * Return true when you handled and you don't want to pass onBackPressed to hosting activity.
     *
     * @return true when handled.
     */
    override fun onBackPressed(): Boolean

    /**
     * Sets max backstack count for onBackPressed.
     */
    override fun initBackStackCountLimitOnBackPress(): Int

    override fun runOnMainThread(runnable: Runnable)

    override fun activityBackPress()
    fun setMultiStateFrameLayoutState(state: Int)
}
