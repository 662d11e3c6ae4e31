/*
 * Declares what a group chat screen offers to its caller: changes to the message list, scrolling
 * and a last-item visibility check, opening a user dialog, a connection detail or home, and
 * refilling the message input. It also declares dialog, snackbar, toast and view-state calls.
 * Members marked override re-declare ones from BaseToolbarFragmentView or its supertypes; the
 * others are new here.
 */
package com.zalviren.carbon.view.event.groupchat

import androidx.annotation.StringRes

import com.zalviren.carbon.model.entity.Attendee
import com.zalviren.carbon.model.entity.GroupChatMessage
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.activity.BaseActivity
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface GroupChatView : BaseToolbarFragmentView {

    fun notifyAdapter()

    fun fillBackMessageInput(text: String)

    fun openUserDialog(eventId: Long, attendee: Attendee)

    fun openConnectionDetail(eventId: Long, connectionId: Long)

    fun goToHome()

    /**
     * Changed messages are passed as whole GroupChatMessage objects, while deleteItemsWithId below
     * identifies messages only by String ids.
     */
    fun updateItems(updatedItems: java.util.ArrayList<GroupChatMessage>)

    fun deleteItemsWithId(deletedItemIds: java.util.ArrayList<String>)

    /**
     * isOrderNeeded defaults to false, so callers may pass only the first three arguments.
     */
    fun addItems(addedItems: java.util.ArrayList<GroupChatMessage>, isNewMessage: Boolean, forceScrollToBottom: Boolean, isOrderNeeded: Boolean = false)

    fun scrollToBottom()

    fun isLastItemCompletelyVisible(): Boolean


    fun getItemList(): java.util.ArrayList<GroupChatMessage>

    override fun getBaseActivity(): BaseActivity

    override fun getSelf(): BaseFragment<*, *>

    override fun activityBackPress()

    override fun initBackStackCountLimitOnBackPress(): Int

    override fun isInsider(): Boolean

    override fun onBackPressed(): Boolean

    override fun onResumeOnReturn()

    override fun setMenuVisibility(isMenuVisible: Boolean)

//View State implementation

    fun isActive(): Boolean

    /**
     * View state is a plain Int, which is read by getViewState and written by
     * setMultiStateFrameLayoutState.
     */
    fun getViewState(): Int

    fun setMultiStateFrameLayoutState(state: Int)

    fun showErrorDialog(message: String)

    fun showErrorDialog(@StringRes messageId: Int)

    /**
     * The overloads with okAsyncSetter take an OnAsyncSetter<Int> in addition to the message text
     * or string resource.
     */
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
     * This overload, which takes a message, is new here, unlike the overridden onNoDataState above
     * it.
     */
    fun onNoDataState(message: String?)

    override fun onRetry()


}
