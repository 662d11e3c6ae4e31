package com.drarerex.frame.view.base;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;

/**
 * What a presenter may ask of any view. The states are those of MultiStateFrameLayout.
 */
public interface BaseView {

    /**
     * First-load progress.
     */
    void onLoadState();

    /**
     * Progress at the bottom while the content stays.
     */
    void onLoadMoreState();

    void onContentState();

    void onNoDataState();

    /**
     * Error state with the generic text.
     */
    void onErrorState();

    void onErrorState(String message);

    /**
     * The retry button of the error state.
     */
    void onRetry();

    void runOnMainThread(Runnable runnable);

    void showInfoDialog(@StringRes int titleId, @StringRes int messageId);

    /**
     * The listener gets the clicked button.
     */
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId, OnAsyncSetter<Integer> listener);

    void showSnackbar(@StringRes int messageId);

    void showSnackbar(String message);

    void showSnackbarError(@StringRes int messageId);

    void showSnackbarError(String message);

    void showToast(@StringRes int messageId);

    void showToast(String message);
}
