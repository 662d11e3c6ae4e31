/*
 * Declares the calls a list fragment for event components must answer. These cover adding,
 * inserting, filling and updating rows, reporting the item count, and switching between loading,
 * load-more, content, no-data and error states. They also cover showing dialogs, toasts and
 * snackbars. Dialog overloads that take an OnAsyncSetter give the caller a listener hook, while
 * the others take only a message or a string resource. Back-press handling is split across
 * onBackPressed, activityBackPress and initBackStackCountLimitOnBackPress.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface ComponentsView extends BaseListFragmentView {

    void setColumnWidth();

    /**
     * Each add and fill call has a twin that takes a boolean flag. The position variants take an
     * index for where the list goes, and addItemListToStart targets the front.
     */
    void addItemList(ArrayList itemList);

    void addItemList(ArrayList itemList, boolean isNotify);

    void addItemList(int position, ArrayList itemList);

    void addItemList(int position, ArrayList itemList, boolean isNotify);

    void addItemListToStart(ArrayList itemList);

    void addItemListToStart(ArrayList itemList, boolean isNotifyDataSetChanged);

    /**
     * The raw ArrayList type means nothing in the signature ties the list to one element class, so
     * a mismatch shows up only at runtime.
     */
    void fillItemList(ArrayList itemList);

    void fillItemList(ArrayList itemList, boolean isNotify);

    int getItemCount();

    boolean insertItem(int position, Object item);

    boolean updateItem(final Object item);

    /**
     * The flag named isRemoved lets one call cover both a changed row and a deleted one.
     */
    boolean updateItem(Object item, boolean isRemoved);

    boolean isInsider();

    void notifyAdapter();

    BaseFragment getSelf();

    BaseActivity getBaseActivity();

    int getViewState();

    void runOnMainThread(Runnable runnable);

    void showErrorDialog(@StringRes int errorMessageResId);

    void showErrorDialog(@StringRes int errorMessageResId, OnAsyncSetter<Integer> listener);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> listener);

    void showInfoDialog(@StringRes int infoMessageResId);

    void showInfoDialog(@StringRes int infoMessageResId, @StringRes int confirmButtonResId);

    void showInfoDialog(@StringRes int infoMessageResId, @StringRes int confirmButtonResId, OnAsyncSetter listener);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);

    void showToast(@StringRes int messageResId);

    void showToast(String message);

    boolean onBackPressed();

    boolean isActive();

    /**
     * Takes an int state code, where the onLoadState, onContentState, onNoDataState and
     * onErrorState calls name their state directly.
     */
    void setMultiStateFrameLayoutState(int multiStateFrameLayoutState);

    void setMenuVisibility(boolean menuVisible);

    void onLoadState();

    void onLoadMoreState();

    void onContentState();

    void onNoDataState();

    void onNoDataState(String message);

    void onErrorState();

    void onErrorState(String message);

    void onRetry();

    void showSnackbar(@StringRes int messageResId);

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int messageResId);

    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean isLong);

    void onResumeOnReturn();

    void activityBackPress();

    int initBackStackCountLimitOnBackPress();
}
