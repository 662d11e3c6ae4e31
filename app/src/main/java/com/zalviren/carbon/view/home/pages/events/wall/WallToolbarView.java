/*
 * Declares the screen calls for the wall toolbar, extending BaseToolbarFragmentView with info and
 * error dialogs (with or without a result callback), snackbar errors and view state access.
 * WallToolbarFragment implements this interface and returns itself from initBaseView, so the
 * presenter reaches the screen through these methods.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface WallToolbarView extends BaseToolbarFragmentView {

    void showInfoDialog(@StringRes int message);

    void showInfoDialog(String message);

    void showErrorDialog(@StringRes int messageId);

    void showErrorDialog(String message);

    void showInfoDialog(@StringRes int title, @StringRes int message);

    void showInfoDialog(String title, String message);

    /**
     * In the callback overloads, the OnAsyncSetter<Integer> receives an Integer from the dialog.
     * The implementation decides what that value means.
     */
    void showErrorDialog(@StringRes int message, OnAsyncSetter<Integer> onAsyncSetter);

    void showErrorDialog(String message, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(@StringRes int title, @StringRes int message, OnAsyncSetter<Integer> onAsyncSetter);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> onAsyncSetter);

    void setMultiStateFrameLayoutState(int viewState);

    void onNoDataState(String message);

    void showSnackbarError(String message, boolean isLong);

    boolean isActive();

    int getViewState();

}
