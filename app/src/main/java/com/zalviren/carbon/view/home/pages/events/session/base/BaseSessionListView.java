/*
 * Declares the view contract for a session list screen, extending BaseListFragmentView with calls
 * that change the shown item list, open info, error and conflict dialogs, show snackbars and read
 * or set the screen state. It holds no logic, so every behaviour here rests on the implementing
 * class.
 */
package com.zalviren.carbon.view.home.pages.events.session.base;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.ConflictedSession;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface BaseSessionListView extends BaseListFragmentView {
    /**
     * The item lists are raw ArrayList types, so the element type is not checked at compile time,
     * and implementations decide which item kinds they accept.
     */
    void fillItemList(ArrayList itemList, boolean isRefreshAdapter);

    void addItemList(ArrayList itemList, boolean isNotifyAtTheEnd);

    void addItemList(int position, ArrayList itemList);

    void addItemList(int position, ArrayList itemList, boolean isNotifyAtTheEnd);

    void addItemListToStart(ArrayList itemList, boolean isRefreshAdapter);

    void addItemListToStart(ArrayList itemList);

    /**
     * This is the one list-taking method whose element type is fixed: it takes ConflictedSession
     * entries together with the dialog's title and message.
     */
    void showSessionConflictDialog(String title, String message, ArrayList<ConflictedSession> itemList);

    void showSessionJoinErrorDialog(String title, String message);

    void showInfoDialog(@StringRes int message);

    void showInfoDialog(String message);

    void showErrorDialog(@StringRes int messageId);

    void showErrorDialog(String message);

    void showInfoDialog(@StringRes int title, @StringRes int message);

    void showInfoDialog(String title, String message);

    /**
     * These overloads pass an OnAsyncSetter<Integer> callback along with the dialog. The Integer
     * it later receives is chosen by the implementation.
     */
    void showErrorDialog(@StringRes int message, OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(String message, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int title, @StringRes int message, OnAsyncSetter onAsyncSetter);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onAsyncSetter);

    void setMultiStateFrameLayoutState(int viewState);

    void onNoDataState(String message);

    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean isLong);

    void notifyAdapter();

    /**
     * These getters let callers read the list size, whether the view is active and its current
     * state without holding a reference to the adapter.
     */
    int getItemCount();

    boolean isActive();

    int getViewState();

}
