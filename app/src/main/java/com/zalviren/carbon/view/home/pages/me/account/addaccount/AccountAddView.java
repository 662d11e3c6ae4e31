/*
 * View contract the presenter drives for the add-account list, covering dialogs, snackbars,
 * toasts, list updates and layout states. AccountAddFragment implements it, and among these
 * members it defines only getSelf itself.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface AccountAddView extends BaseListFragmentView {
    /**
     * AccountAddFragment returns itself here from a synchronized method.
     */
    @Override
    BaseFragment getSelf();
    @Override
    void activityBackPress();
    @Override
    boolean onBackPressed();
    @Override
    void setMenuVisibility(boolean isVisible);
    /**
     * Info dialog overloads take either string resource ids or plain strings, optionally with an
     * OnAsyncSetter<Integer> listener.
     */
    void showInfoDialog(@StringRes int msgId);
    void showInfoDialog(String msg);
    void showInfoDialog(String title, String message);
    @Override
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId);
    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);
    @Override
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId, OnAsyncSetter<Integer> listener);
    void showErrorDialog(@StringRes int msgId);
    void showErrorDialog(String msg);
    void showErrorDialog(String msg, OnAsyncSetter<Integer> listener);
    void showErrorDialog(@StringRes int msgId, OnAsyncSetter<Integer> listener);
    @Override
    void showSnackbarError(String errMsg);
    @Override
    void showSnackbarError(@StringRes int messageId);
    void showSnackbarError(String errMsg, boolean isLong);
    @Override
    void showSnackbar( String message);
    @Override
    void showSnackbar(@StringRes int messageId);
    @Override
    void showToast(String message);
    /**
     * The fragment calls this with account_add_error when the typed detail fails validation.
     */
    @Override
    void showToast(@StringRes int messageId);
    @Override
    void runOnMainThread(Runnable runnable);
    @Override
    void onRetry();
    void notifyAdapter();
    @Override
    boolean insertItem(int position, Object item);
    /**
     * List updates take raw ArrayList values; the position overloads insert at a given index, and
     * the hasDataChanged variants take an extra flag.
     */
    void addItemList(ArrayList items, boolean hasDataChanged);
    void addItemList(int position, ArrayList items, boolean hasDataChanged);
    @Override
    void addItemList(ArrayList items);
    void addItemList(int position, ArrayList items);
    void addItemListToStart(ArrayList items);
    void addItemListToStart(ArrayList items, boolean hasDataChanged);
    void fillItemList(ArrayList items, boolean hasDataChanged);
    /**
     * AccountAddPresenterImpl calls this overload with its fixed list of account types each time a
     * view is attached.
     */
    @Override
    void fillItemList(ArrayList items);
    int getItemCount();
    /**
     * The state methods from here on switch the MultiStateFrameLayout between content, no-data,
     * loading, load-more and error states.
     */
    @Override
    void onContentState();
    boolean isActive();
    void setMultiStateFrameLayoutState(int state);
    @Override
    void onNoDataState();
    void onNoDataState(String message);
    @Override
    void onLoadState();
    @Override
    void onLoadMoreState();
    @Override
    void onErrorState();
    @Override
    void onErrorState(String message);
    int getViewState();
    @Override
    BaseActivity getBaseActivity();
    @Override
    int initBackStackCountLimitOnBackPress();
    @Override
    boolean updateItem(Object item);
    @Override
    boolean updateItem(Object items, boolean dataChanged);
    @Override
    boolean isInsider();
    @Override
    void onResumeOnReturn();
}
