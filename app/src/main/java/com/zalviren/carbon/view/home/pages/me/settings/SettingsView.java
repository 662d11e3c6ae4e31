/*
 * Contract between the settings presenter and its screen: launching Google sign-in, prompting for
 * a password, opening the splash screen, plus view-state, snackbar, toast and dialog methods.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

import io.reactivex.rxjava3.core.Single;

public interface SettingsView extends BaseToolbarFragmentView {

    /**
     * The presenter's Google branch stays pending until signInGoogleWithData is called with the
     * result data of this intent.
     */
    void signInGooglePlus(Intent signInIntent);

    /**
     * The emitted password is checked against Firebase with the session email. An error here
     * aborts the deletion and is shown with showSnackbarError.
     */
    Single<String> getPasswordFromUser();

    /**
     * Called on the main thread after logout or account deletion has cleared the session.
     */
    void goToSplash();

    void setMultiStateFrameLayoutState(int viewState);

    @Override
    void onLoadState();

    @Override
    void onLoadMoreState();

    @Override
    void onErrorState();

    @Override
    void onErrorState(String message);

    @Override
    void onNoDataState();

    void onNoDataState(String message);

    @Override
    void onContentState();

    @Override
    void onResumeOnReturn();

    int getViewState();

    @Override
    void onRetry();

    @Override
    void setMenuVisibility(boolean menuVisibility);

    @Override
    boolean onBackPressed();

    @Override
    void activityBackPress();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    boolean isInsider();

    boolean isActive();

    @Override
    BaseActivity getBaseActivity();

    @Override
    BaseFragment getSelf();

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

    @Override
    void showInfoDialog(@StringRes int title, @StringRes int message);

    @Override
    void showInfoDialog(@StringRes int title, @StringRes int message, OnAsyncSetter<Integer> dialogAction);

    void showInfoDialog(@StringRes int message);

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> dialogAction);

    void showErrorDialog(@StringRes int message);

    void showErrorDialog(@StringRes int message, OnAsyncSetter<Integer> dialogAction);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> dialogAction);

}
