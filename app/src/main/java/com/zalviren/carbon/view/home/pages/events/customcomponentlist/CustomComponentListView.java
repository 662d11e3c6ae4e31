/*
 * Declares what the custom component list presenter needs from its screen. This covers the shown
 * component id, a title setup with categories and a favourite flag, row operations, state switches
 * including Inner variants, messages, and reFilter. The presenter reads getComponentId to match
 * update events and calls setupTitle and fillItemList on each load. It calls updateItem on item
 * events and bookmarks, and reFilter after a reorder or a bookmark.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Category;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface CustomComponentListView extends BaseListFragmentView {

    /**
     * Compared with UpdateItemListEvent parent ids and passed to reloads, so it must stay the id
     * of the component on screen.
     */
    long getComponentId();

    /**
     * Called from inside the presenter's load chain on every load, not just once.
     * isFavoriteEnabled is true when any item of the component is bookmarked.
     */
    void setupTitle(String title, ArrayList<Category> categories, boolean isFavoriteEnabled);

    void addItemList(ArrayList itemList);

    void addItemList(ArrayList itemList, boolean isNotify);

    void addItemList(int position, ArrayList itemList);

    void addItemList(int position, ArrayList itemList, boolean isNotify);

    void addItemListToStart(ArrayList itemList);

    void addItemListToStart(ArrayList itemList, boolean isNotifyDataSetChanged);

    /**
     * The presenter calls the one-argument form with the result of each first load and each
     * debounced reload.
     */
    void fillItemList(ArrayList itemList);

    void fillItemList(ArrayList itemList, boolean isNotify);

    int getItemCount();

    boolean insertItem(int position, Object item);

    boolean updateItem(final Object item);

    /**
     * The presenter passes the isRemoved value from UpdateListItemEvent here, and false after a
     * successful bookmark.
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

    void showInfoDialog(@StringRes int infoMessageResId, @StringRes int confirmButtonResId,
                        OnAsyncSetter listener);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);

    void showToast(String message);

    void showToast(@StringRes int messageResId);

    boolean onBackPressed();

    boolean isActive();

    void setMultiStateFrameLayoutState(int multiStateFrameLayoutState);

    void setMenuVisibility(boolean menuVisible);

    void onLoadState();

    void onLoadMoreState();

    void onContentState();

    void onNoDataState();

    void onNoDataState(String message);

    /**
     * onContentStateInner and onNoDataStateInner are what the presenter calls on a first load:
     * content on success, and no data when the component id is not found in Realm.
     */
    void onContentStateInner();

    void onNoDataStateInner();

    void onErrorState();

    void onErrorStateInner();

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

    /**
     * Called by the presenter one second after the last executeOrder, and right after each
     * successful bookmark.
     */
    void reFilter();
}
