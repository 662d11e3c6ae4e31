/*
 * Declares what the events home screen offers its presenter: opening an event overview or a refer
 * page, switching the multi-state layout between content, loading, error and no-data, and showing
 * dialogs, snackbars and toasts. EventsFragment is the implementer shown, so each call lands on
 * that fragment. Its navigation methods open screens through getBaseActivity, and open links
 * through OpenUriProvider.
 */
package com.zalviren.carbon.view.home.pages.events;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

/**
 * View contract for the events home screen. EventsFragment implements it and returns itself from
 * initBaseView. Most members restate base toolbar view methods.
 */
public interface EventsToolbarView extends BaseToolbarFragmentView {

    @Override
    void activityBackPress();

    @Override
    BaseActivity getBaseActivity();

    @Override
    BaseFragment getSelf();

    int getViewState();

    /**
     * EventsFragment returns 2 here as its back-stack count limit for back presses.
     */
    @Override
    int initBackStackCountLimitOnBackPress();

    boolean isActive();

    @Override
    boolean isInsider();

    @Override
    boolean onBackPressed();

    /**
     * EventsFragment calls this at the end of onViewCreated, once the pager adapter and tabs are
     * set, and leaves each list's loading states to the child list fragments.
     */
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

    /**
     * The implementation reads the event's id and community flag without a null check, so the
     * event must be non-null.
     */
    void openEventOverview(Event event);

    /**
     * The url is handed unchanged to OpenUriProvider, which opens it.
     */
    void openReferPage(String url);

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    void setMenuVisibility(boolean visible);

    void setMultiStateFrameLayoutState(int state);

    void showErrorDialog(@StringRes int messageResId);

    void showErrorDialog(@StringRes int messageResId, OnAsyncSetter<Integer> callback);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> callback);

    void showInfoDialog(@StringRes int messageResId);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter<Integer> callback);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> callback);

    @Override
    void showSnackbar(@StringRes int messageResId);

    @Override
    void showSnackbar(String message);

    @Override
    void showSnackbarError(@StringRes int messageResId);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean isLong);

    @Override
    void showToast(@StringRes int messageResId);

    @Override
    void showToast(String message);

}
