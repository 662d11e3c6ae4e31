/*
 * Screen contract the location list presenter works against, implemented by LocationListFragment.
 * It keeps the base list view calls: item list add, fill, insert and update, the load, content,
 * empty and error states, dialogs, snackbars and toasts. It adds openMapDetail to hand a chosen
 * map back for navigation. Members marked @Override redeclare ones from BaseListFragmentView.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import androidx.annotation.StringRes;

import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

import java.util.ArrayList;

public interface LocationListView extends BaseListFragmentView {

    @Override
    void activityBackPress();

    /**
     * Position-based and start-of-list variants, each with an atMainThread overload, let the
     * presenter choose where new rows are inserted.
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

    /**
     * The atMainThread flag is passed through to the implementation. PropertyListFragment shows
     * that an implementation may act differently on false.
     */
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
     * Lets the presenter set a state value directly, alongside the named onLoadState,
     * onContentState, onNoDataState and onErrorState calls.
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

    /**
     * Items are passed as Object here, so the implementation receives untyped rows.
     */
    @Override
    boolean updateItem(final Object item);

    @Override
    boolean updateItem(final Object item, final boolean atMainThread);

    /**
     * LocationListFragment uses only map.getId() and region.getId() from these objects, together
     * with componentId, eventId and timezone, to open the map detail screen.
     */
    void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone);
}
