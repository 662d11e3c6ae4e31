/*
 * Declares the contract DayAgendaFragment implements and returns from initBaseView: view-state
 * queries, the day setter, and error, info, toast and snackbar messaging. Members marked override
 * repeat BaseFragmentView declarations, and the unmarked ones are new here. The default false for
 * scrollToDay also applies to calls made on DayAgendaFragment, because Kotlin overrides inherit
 * default arguments.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import androidx.annotation.StringRes

import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView

interface DayAgendaFragmentView : BaseFragmentView {
    /**
     * Declared here only, so the implementer must provide it itself or inherit it from
     * BaseFragment.
     */
    fun getViewState(): Int

    fun isActive(): Boolean
    fun onNoDataState(message: String?)
    fun setMultiStateFrameLayoutState(state: Int)

    /**
     * @param scrollToDay
     * scrolling to selected day or not
     */
    fun setCurrentDay(inputDay: Day, scrollToDay: Boolean = false)

    //--------------------------------------------------------
    //  Errors
    //--------------------------------------------------------
    fun showErrorDialog(@StringRes resStringMessage: Int)
    /**
     * Text overloads accept a null message.
     */
    fun showErrorDialog(message: String?)
    fun showErrorDialog(
        @StringRes resStringMessage: Int,
        onAsyncSetter: OnAsyncSetter<Int?>
    )

    /**
     * Unlike the resource-id variant above, this one accepts a null callback.
     */
    fun showErrorDialog(message: String?, onAsyncSetter: OnAsyncSetter<Int?>?)

    //--------------------------------------------------------
    //  Information dialogs
    //--------------------------------------------------------
    override fun showInfoDialog(
        @StringRes resStringTitle: Int, @StringRes resStringMessage: Int,
        onAsyncSetter: OnAsyncSetter<Int?>?
    )

    /**
     * These unmarked info dialog overloads are new to this interface, unlike the two override
     * ones.
     */
    fun showInfoDialog(title: String?, message: String?)
    fun showInfoDialog(@StringRes resStringMessage: Int)
    override fun showInfoDialog(
        @StringRes resStringTitle: Int,
        @StringRes resStringMessage: Int
    )

    fun showInfoDialog(title: String?, message: String?, onAsyncSetter: OnAsyncSetter<Int?>?)
    fun showInfoDialog(message: String?)

    //--------------------------------------------------------
    //  Toast and SnackBar
    //--------------------------------------------------------
    override fun showToast(message: String?)
    override fun showToast(@StringRes resStringMessage: Int)
    override fun showSnackbar(@StringRes resStringMessage: Int)
    override fun showSnackbarError(message: String?)
    override fun showSnackbarError(@StringRes resStringMessage: Int)
    /**
     * A third snackbar error form, new to this interface, with an extra isLong flag.
     */
    fun showSnackbarError(message: String?, isLong: Boolean)
    override fun showSnackbar(message: String?)
    override fun initBackStackCountLimitOnBackPress(): Int
    override fun activityBackPress()
    /**
     * Both accessors may return null.
     */
    override fun getSelf(): BaseFragment<*, *>?
    override fun getBaseActivity(): BaseActivity?
    override fun onLoadMoreState()
    override fun onRetry()
    override fun onNoDataState()
    override fun onErrorState(message: String?)
    override fun onErrorState()
    override fun onLoadState()
    override fun onContentState()
    override fun onResumeOnReturn()
    override fun onBackPressed(): Boolean
    override fun setMenuVisibility(visible: Boolean)
    override fun isInsider(): Boolean
    override fun runOnMainThread(action: Runnable?)
}
