/*
 * Screen contract the property list presenter drives, implemented by PropertyListFragment. It
 * covers item list add, fill, insert and update, the load, content, empty and error states, and
 * dialog, snackbar and toast messages. Unlike the location list view it adds no navigation call,
 * because opening a property's link happens in the fragment. Members marked @Override redeclare
 * ones from BaseListFragmentView.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface PropertyListView extends BaseListFragmentView {

    @Override
    void activityBackPress();

    /**
     * Position, end-of-list and start-of-list variants each have an atMainThread overload whose
     * flag is passed on to the implementation.
     */
    void addItemList(final int position, final ArrayList list);

    void addItemList(final int position, final ArrayList list, final boolean atMainThread);

    @Override
    void addItemList(final ArrayList list);

    void addItemList(final ArrayList list, final boolean atMainThread);

    void addItemListToStart(final ArrayList list);

    void addItemListToStart(final ArrayList list, final boolean atMainThread);

    @Override
    void fillItemList(final ArrayList list);

    void fillItemList(final ArrayList list, final boolean atMainThread);

    @Override
    BaseActivity getBaseActivity();

    int getItemCount();

    @Override
    BaseFragment getSelf();

    int getViewState();

    @Override
    int initBackStackCountLimitOnBackPress();

    @Override
    boolean insertItem(final int position, final Object item);

    boolean isActive();

    @Override
    boolean isInsider();

    void notifyAdapter();

    @Override
    boolean onBackPressed();

    @Override
    void onContentState();

    @Override
    void onErrorState();

    @Override
    void onErrorState(final String message);

    @Override
    void onLoadMoreState();

    @Override
    void onLoadState();

    @Override
    void onNoDataState();

    void onNoDataState(final String message);

    @Override
    void onResumeOnReturn();

    @Override
    void onRetry();

    @Override
    void runOnMainThread(final Runnable runnable);

    @Override
    void setMenuVisibility(final boolean visible);

    /**
     * Sets a state value directly, as an alternative to the named state callbacks above.
     */
    void setMultiStateFrameLayoutState(final int newState);

    void showErrorDialog(@StringRes final int resStringId);

    void showErrorDialog(
            @StringRes final int resStringId,
            final OnAsyncSetter<Integer> dialogClick);

    void showErrorDialog(final String string);

    void showErrorDialog(
            final String string,
            final OnAsyncSetter<Integer> dialogClick);

    void showInfoDialog(@StringRes final int resStringId);

    @Override
    void showInfoDialog(
            @StringRes final int titleResId,
            @StringRes final int contentResId);

    @Override
    void showInfoDialog(
            @StringRes final int titleResId,
            @StringRes final int contentResId,
            final OnAsyncSetter<Integer> dialogClick);

    void showInfoDialog(
            final String string);

    void showInfoDialog(
            final String title,
            final String string);

    void showInfoDialog(
            final String title,
            final String string,
            final OnAsyncSetter<Integer> dialogClick);

    @Override
    void showSnackbar(@StringRes final int resStringId);

    @Override
    void showSnackbar(final String string);

    @Override
    void showSnackbarError(@StringRes final int resStringId);

    @Override
    void showSnackbarError(final String string);

    void showSnackbarError(
            final String string,
            final boolean isLong);

    @Override
    void showToast(@StringRes final int resStringId);

    @Override
    void showToast(final String string);

    @Override
    boolean updateItem(final Object item);

    /**
     * PropertyListFragment implements this with a typed Property. When atMainThread is false and
     * the update succeeds, it also moves the row to its order value position.
     */
    @Override
    boolean updateItem(final Object item, final boolean atMainThread);
}
