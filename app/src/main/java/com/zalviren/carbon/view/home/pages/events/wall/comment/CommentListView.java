/*
 * Declares the screen operations the comment list presenter drives: list changes at a position, at
 * the start or at the end, each with an overload taking a notify flag, item updates and inserts,
 * screen states, and dialogs, snackbars and toasts by string resource or by text. Many members
 * redeclare base paginated-view methods with @Override, and the rest add overloads on top of them.
 * Through this interface the presenter reads the whole list, asks for the return home, and toggles
 * the load-new-items control.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.paginated.BasePaginatedListFragmentView;

import java.util.ArrayList;

/**
 * View calls used by the comment list presenter for paging, list changes and messages.
 */
public interface CommentListView extends BasePaginatedListFragmentView {
    @Override
    void activityBackPress();

    /**
     * Inserts a batch at the given index; the notify overload below takes an extra flag for
     * adapter notification.
     */
    void addItemList(int position, ArrayList itemList);

    void addItemList(int position, ArrayList itemList, boolean notify);

    @Override
    void addItemList(ArrayList itemList);

    void addItemList(ArrayList itemList, boolean notify);

    /**
     * Puts a batch at the head of the list.
     */
    void addItemListToStart(ArrayList itemList);

    void addItemListToStart(ArrayList itemList, boolean notify);

    @Override
    void fillItemList(ArrayList itemList);

    void fillItemList(ArrayList itemList, boolean notify);

    @Override
    BaseActivity getBaseActivity();

    /**
     * Number of items held by the list, separate from the total count below.
     */
    int getItemCount();

    @Override
    BaseFragment getSelf();

    /**
     * Total count, stored by the paired setTotalItemCount.
     */
    long getTotalItemCount();

    int getViewState();

    /**
     * The presenter checks incoming realtime comment ids against this list.
     */
    @Override
    ArrayList getWholeItemList();

    /**
     * Called before the edit event when the current activity is not HomeActivity.
     */
    void goToHome();

    @Override
    int initBackStackCountLimitOnBackPress();

    /**
     * Comments arriving through the insert event go in at position 0.
     */
    @Override
    boolean insertItem(int position, Object item);

    boolean isActive();

    @Override
    boolean isInsider();

    boolean isPageFetchingActive();

    void notifyAdapter();

    @Override
    boolean onBackPressed();

    @Override
    void onContentState();

    @Override
    void onErrorState();

    @Override
    void onErrorState(String message);

    @Override
    void onLoadMoreState();

    @Override
    void onLoadState();

    @Override
    void onNoDataState();

    void onNoDataState(String message);

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    void scrollTop();

    @Override
    void setMenuVisibility(boolean visible);

    /**
     * Sets the multi-state layout to a state value such as those the onLoadState, onContentState
     * and onErrorState calls select.
     */
    void setMultiStateFrameLayoutState(int state);

    @Override
    void setTotalItemCount(long totalItemCount);

    void showErrorDialog(@StringRes int messageRes);

    /**
     * The setter receives an Integer result from the dialog.
     */
    void showErrorDialog(@StringRes int messageRes, OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes);

    @Override
    void showInfoDialog(@StringRes int titleRes, @StringRes int messageRes, OnAsyncSetter onAsyncSetter);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onAsyncSetter);

    @Override
    void showSnackbar(@StringRes int messageRes);

    @Override
    void showSnackbar(String message);

    @Override
    void showSnackbarError(@StringRes int messageRes);

    @Override
    void showSnackbarError(String message);

    /**
     * Adds a flag for a longer display to the text error snackbar.
     */
    void showSnackbarError(String message, boolean isLong);

    @Override
    void showToast(@StringRes int messageRes);

    @Override
    void showToast(String message);

    /**
     * Returns a boolean result for the update.
     */
    @Override
    boolean updateItem(Object item);

    /**
     * isRemoved is passed through from the update event unchanged, after the presenter's 500 ms
     * delay.
     */
    @Override
    boolean updateItem(Object item, boolean isRemoved);

    /**
     * The presenter only ever passes true here.
     */
    void updateLoadNewItemsVisibility(boolean visible);
}
