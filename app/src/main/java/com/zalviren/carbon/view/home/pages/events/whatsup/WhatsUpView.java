/*
 * Declares everything a list screen offers its callers: lifecycle and back-press hooks, info and
 * error dialogs, snackbars and toasts, multi-state layout switching, list edits and navigation.
 * Most members restate methods of BaseListFragmentView with @Override. The rest add overloads,
 * such as message-only dialogs, endless-scroll variants of the list fills and Integer-typed dialog
 * callbacks, plus screen actions like opening an announcement or moving to a position. The list
 * methods take raw ArrayList and Object, so the compiler checks no element types, and each
 * implementation must accept whatever item objects callers send.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface WhatsUpView extends BaseListFragmentView {
    @Override
    BaseFragment getSelf();

    @Override
    BaseActivity getBaseActivity();

    @Override
    void onResumeOnReturn();

    @Override
    void runOnMainThread(Runnable runnable);

    @Override
    int initBackStackCountLimitOnBackPress();

    /**
     * Remove extra fragment when you press back button
     *
     * @return
     */
    @Override
    boolean onBackPressed();

    @Override
    void activityBackPress();

    void showInfoDialog(@StringRes int messageResId);

    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId);

    /**
     * The inherited callback form takes a raw OnAsyncSetter, while the error and String overloads
     * type the callback as OnAsyncSetter<Integer>.
     */
    @Override
    void showInfoDialog(@StringRes int titleResId, @StringRes int messageResId, OnAsyncSetter dialogInterface);

    void showErrorDialog(@StringRes int messageResId);

    void showErrorDialog(@StringRes int messageResId, OnAsyncSetter<Integer> dialogInterface);

    void showErrorDialog(String message);

    void showErrorDialog(String message, OnAsyncSetter<Integer> dialogInterface);

    /**
     * Default state when there is no error
     */
    @Override
    void onContentState();

    /**
     * The state used for initial loading screen
     */
    @Override
    void onLoadState();

    /**
     * Loading more state
     */
    @Override
    void onLoadMoreState();

    /**
     * The state show user no data
     */
    @Override
    void onNoDataState();

    void showInfoDialog(String message);

    void showInfoDialog(String title, String message);

    void showInfoDialog(String title, String message, OnAsyncSetter<Integer> dialogInterface);

    /**
     * The state used to show user an error message
     */
    @Override
    void onErrorState();

    /**
     * The method realized for retry button on MultiStateFrameLayout
     */
    @Override
    void onRetry();

    /**
     * These overloads carry a caller-supplied message, unlike the no-argument error and no-data
     * states declared above.
     */
    @Override
    void onErrorState(String onErrorMessage);

    void onNoDataState(String onNoDataMessage);

    /**
     * Takes the multi-state layout state as a plain int, the same kind of value getViewState
     * returns.
     */
    void setMultiStateFrameLayoutState(int state);

    @Override
    void showSnackbar(String message);

    @Override
    void showSnackbar(@StringRes int resId);

    @Override
    void showSnackbarError(String message);

    void showSnackbarError(String message, boolean isLong);

    @Override
    void showSnackbarError(@StringRes int resId);

    @Override
    void showToast(String message);

    @Override
    void showToast(@StringRes int resId);

    @Override
    void setMenuVisibility(boolean isVisible);

    @Override
    boolean isInsider();

    int getItemCount();

    void addItemList(int startPos, ArrayList data);

    @Override
    void addItemList(ArrayList data);

    void addItemList(int index, ArrayList data, boolean isEndlessScroll);

    void addItemList(ArrayList data, boolean isEndlessScroll);

    /**
     * Add data to top
     *
     * @param data
     */
    void addItemListToStart(ArrayList data);

    /**
     * Add data to start
     * It adds data starting from first index
     *
     * @param data
     */
    void addItemListToStart(ArrayList data, boolean isEndlessScroll);

    /**
     * Refill list data
     *
     * @param data
     */
    @Override
    void fillItemList(ArrayList data);

    /**
     * Refill list data
     *
     * @param data
     */
    void fillItemList(ArrayList data, boolean isEndlessScroll);

    /**
     * Insert item to existent list
     *
     * @param index
     * @param data
     * @return
     */
    @Override
    boolean insertItem(int index, Object data);

    /**
     * Update existent item in list
     *
     * @param data
     * @return
     */
    @Override
    boolean updateItem(Object data);

    /**
     * Update existent item in list
     *
     * @param data
     * @return
     */
    @Override
    boolean updateItem(Object data, boolean disableNPException);

    /**
     * Returns the current state as an int, matching what setMultiStateFrameLayoutState accepts.
     */
    int getViewState();

    /**
     * Takes the announcement's numeric id together with its url, so both must be known to the
     * caller.
     */
    void openAnnouncementPage(long id, String url);

    /**
     * Can be used to determine visibility state of current fragment
     *
     * @return
     */
    boolean isActive();

    void notifyAdapter();

    /**
     * Current Scrolled state
     * @return
     */
    boolean isScrolled();

    /**
     * Takes a position within this screen's list, whose size getItemCount reports.
     */
    void goToSelectedPosition(int selectedPosition);

    /**
     * Go to home fragment
     */
    void goToHome();
}
