/*
 * Declares what the profile page's toolbar fragment must offer to code that drives it: redrawing
 * from a Profile, entering edit mode, switching between load, content, no-data and error states,
 * and showing dialogs, snackbars and toasts. Members marked @Override restate ones from
 * BaseToolbarFragmentView, so they can be called through this type while the parent contract still
 * defines them.
 */
package com.zalviren.carbon.view.home.pages.me;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Profile;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface MeToolbarView extends BaseToolbarFragmentView {
    /**
     * Set and read the state as a plain int; the values it takes are not defined here.
     */
    void setMultiStateFrameLayoutState(int state);

    int getViewState();

    /**
     * Redraws the page from the given profile.
     */
    void updateProfileView(Profile profile);

    void openEditMode();

    boolean isActive();

    /**
     * The dialog and snackbar overloads take either a string resource id or a literal String, so
     * callers holding server text need not make a resource.
     */
    void showInfoDialog(@StringRes int msgId);

    void showInfoDialog(String msg);

    void showInfoDialog(String title, String message);

    /**
     * Of the dialog overloads, only those with an OnAsyncSetter<Integer> parameter give the caller
     * a callback. The rest return nothing to the caller.
     */
    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener);

    @Override
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId, OnAsyncSetter<Integer> listener);

    @Override
    void showInfoDialog(@StringRes int titleId, @StringRes int messageId);

    void showErrorDialog(@StringRes int msgId);

    void showErrorDialog(String msg);

    void showErrorDialog(String msg, OnAsyncSetter<Integer> listener);

    void showErrorDialog(@StringRes int msgId, OnAsyncSetter<Integer> listener);

    /**
     * This is the only snackbar form here with the isLong flag. The other snackbar methods take
     * just the message.
     */
    void showSnackbarError(String message, boolean isLong);

    @Override
    void showSnackbarError(@StringRes int messageId);

    @Override
    void showSnackbarError(String message);

    @Override
    void showSnackbar(@StringRes int messageId);

    @Override
    void showSnackbar(String message);

    @Override
    void showToast(@StringRes int messageId);

    @Override
    void showToast(String message);

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    void onRetry();

    @Override
    void onContentState();

    @Override
    void onNoDataState();

    /**
     * No-data state that carries a message to show, next to the inherited no-argument form.
     */
    void onNoDataState(String message);

    @Override
    void onLoadState();

    @Override
    void onLoadMoreState();

    @Override
    void onErrorState();

    @Override
    void onErrorState(String message);

    @Override
    void activityBackPress();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    boolean onBackPressed();

    @Override
    boolean isInsider();

    @Override
    void onResumeOnReturn();

    @Override
    void setMenuVisibility(boolean isVisible);

    /**
     * getSelf and getBaseActivity hand back the fragment and its activity as framework base types.
     */
    @Override
    BaseFragment getSelf();

    @Override
    BaseActivity getBaseActivity();
}
