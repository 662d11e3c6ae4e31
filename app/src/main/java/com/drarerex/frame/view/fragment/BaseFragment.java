/*
 * Implements the view side of MVP screens: presenter calls become state changes on an optional
 * MultiStateFrameLayout, toasts, snackbars and dialogs, each run on the main thread. The presenter
 * is built once per instance in onCreate, attached to each new view in onViewCreated, and detached
 * in onDestroyView along with the view's disposables and ButterKnife bindings. Child fragments go
 * through one commit helper, and back presses go to the child drawn on top. CoreBuilder creates
 * instances by reflection and sets flags that willSaveVariables carries across recreation.
 */
package com.drarerex.frame.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drarerex.frame.R;
import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Fragment base of the framework's MVP screens.
 * onCreate: restore the saved variables, initDagger, presenter = initPresenter.
 * onCreateView: inflate initLayoutId, onBindView, multiStateFrameLayout = initMultiStateLayout,
 * the subclass's own views, initSwipeRefreshLayout, last postCreateView.
 * onViewCreated: the presenter gets initBaseView with fresh disposables; onDestroyView detaches it.
 */
public abstract class BaseFragment<V extends BaseFragmentView, P extends BasePresenter> extends Fragment
        implements BaseFragmentView, MultiStateFrameLayout.RetryListener, SwipeRefreshLayout.OnRefreshListener {

    protected final String TAG = getClass().getSimpleName();

    /**
     * Set in onCreate from initPresenter and may be null, in which case attach and detach are
     * skipped.
     */
    protected P presenter;
    /**
     * Taken from the FrameApp instance in onCreate; when there is none it stays null and
     * showInfoDialog only logs.
     */
    protected DialogManager dialogManager;
    /**
     * Set by CoreBuilder and kept across recreation by willSaveVariables; the base itself only
     * stores it.
     */
    @IdRes
    protected int parentBaseContainerId;
    /**
     * Null unless initMultiStateLayout returns one; every state method checks for null, and
     * getViewState then reports STATE_CONTENT.
     */
    protected MultiStateFrameLayout multiStateFrameLayout;

    private boolean insider;
    /**
     * Read by commit when this fragment is the one being added or replaced: true gives the
     * transaction fade-in and fade-out animations.
     */
    private boolean animationActive = true;
    /**
     * Null when a subclass overrides onBindView without calling super, a case onDestroyView
     * allows.
     */
    private Unbinder unbinder;
    /**
     * Work tied to the current view; disposed in onDestroyView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private SwipeRefreshLayout swipeRefreshLayout;

    @LayoutRes
    protected abstract int initLayoutId();

    /**
     * Runs after initDagger, so it may return an injected field.
     */
    protected abstract P initPresenter();

    /**
     * Called in onViewCreated once for each new view; its result is what the presenter receives as
     * its view.
     */
    protected abstract V initBaseView();

    /**
     * Runs in onCreate after the saved variables are restored and before initPresenter.
     */
    protected void initDagger() {
    }

    /**
     * Null when the screen has no state layout.
     */
    protected MultiStateFrameLayout initMultiStateLayout() {
        return null;
    }

    /**
     * Null when the screen has no pull to refresh, and then onRefresh does nothing.
     */
    protected SwipeRefreshLayout initSwipeRefreshLayout() {
        return null;
    }

    protected View inflateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initLayoutId(), container, false);
    }

    protected View onBindView(View rootView) {
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Setup of the views a subclass of the framework owns (toolbar, list); runs after
     * initMultiStateLayout.
     */
    protected void setupFrameViews(View rootView) {
    }

    /**
     * Last step of onCreateView; returns the view to use.
     */
    protected View postCreateView(View rootView) {
        return rootView;
    }

    /**
     * Values that survive recreation; subclasses add theirs to the list.
     */
    protected List<VariableHolder> willSaveVariables() {
        // Each holder pairs a field's current value with a setter that writes a restored value
        // back; the casts expect the same boxed types that were captured, so a subclass must keep
        // them matching.
        List<VariableHolder> holders = new ArrayList<>();
        holders.add(new VariableHolder(insider, input -> insider = (Boolean) input));
        holders.add(new VariableHolder(animationActive, input -> animationActive = (Boolean) input));
        holders.add(new VariableHolder(parentBaseContainerId, input -> parentBaseContainerId = (Integer) input));
        return holders;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first so that initDagger and initPresenter already see the saved flags.
        VariableHolder.restoreAll(willSaveVariables(), savedInstanceState);
        FrameApp<?> app = FrameApp.getFrameInstance();
        dialogManager = app != null ? app.getDialogManager() : null;
        initDagger();
        presenter = initPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a new view
        // after onDestroyView needs a fresh one.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        // Inflation and binding come before initMultiStateLayout and initSwipeRefreshLayout so
        // those hooks can return bound views.
        View rootView = onBindView(inflateRootView(inflater, container));
        multiStateFrameLayout = initMultiStateLayout();
        if (multiStateFrameLayout != null) {
            multiStateFrameLayout.setRetryListener(this);
        }
        setupFrameViews(rootView);
        swipeRefreshLayout = initSwipeRefreshLayout();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // Whatever postCreateView returns becomes the fragment's view, not necessarily rootView.
        return postCreateView(rootView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (presenter != null) {
            // A fresh CompositeDisposable for each view, since detachView disposes the one handed
            // over for the previous view.
            presenter.attachView(initBaseView(), new CompositeDisposable());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        VariableHolder.saveAll(willSaveVariables(), outState);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the disposables and bindings go, so its work stops
        // while the views still exist.
        if (presenter != null) {
            presenter.detachView(false);
        }
        disposables.dispose();
        if (unbinder != null) {
            // unbind throws IllegalStateException when the bindings were already cleared; that
            // case is only logged.
            try {
                unbinder.unbind();
            } catch (IllegalStateException e) {
                Logger.i(TAG, "onDestroyView: bindings already cleared");
            }
            // Nulled so that a second onDestroyView without a new onBindView does nothing.
            unbinder = null;
        }
        super.onDestroyView();
    }

    /**
     * Pull to refresh; the base ends the refresh indicator.
     */
    @Override
    public void onRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            // A null is ignored. Between onDestroyView and the next onCreateView the bag is
            // disposed, so anything added then is disposed immediately.
            disposables.add(disposable);
        }
    }

    // region fragments

    public void addFragment(@IdRes int containerId, Fragment fragment) {
        // Uses the child manager, so the fragment lives inside this fragment's views; its tag is
        // the one getFragmentTag gives.
        commit(getChildFragmentManager().beginTransaction().add(containerId, fragment, BaseActivity.getFragmentTag(fragment)), fragment);
    }

    public void replaceFragment(@IdRes int containerId, Fragment fragment) {
        commit(getChildFragmentManager().beginTransaction().replace(containerId, fragment, BaseActivity.getFragmentTag(fragment)), fragment);
    }

    /**
     * Adds the fragment to the container of the parent's manager, over the parent's screen.
     */
    public void addFragmentToParent(@IdRes int containerId, Fragment fragment) {
        commit(getParentFragmentManager().beginTransaction().add(containerId, fragment, BaseActivity.getFragmentTag(fragment)), fragment);
    }

    public void removeFragment(Fragment fragment) {
        // Removes through the fragment's own parent manager, so it works both for children of this
        // fragment and for fragments added to the parent; a null or not-added fragment is ignored.
        if (fragment != null && fragment.isAdded()) {
            fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    public void removeSelf() {
        removeFragment(this);
    }

    private void commit(FragmentTransaction transaction, Fragment fragment) {
        // Only a BaseFragment with animationActive true gets fade animations; any other fragment
        // is committed without them.
        if (fragment instanceof BaseFragment && ((BaseFragment<?, ?>) fragment).isAnimationActive()) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a transaction
        // can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Offers the back press to the top child; when it does not take it, removes that child if
     * there are more children than initBackStackCountLimitOnBackPress.
     */
    @Override
    public boolean onBackPressed() {
        // A fragment that is not added has no usable child manager, so the press is left to the
        // caller.
        if (!isAdded()) {
            return false;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        List<Fragment> children = new ArrayList<>();
        for (Fragment child : fragmentManager.getFragments()) {
            // only fragments shown in a container; dialogs and headless fragments have no id
            if (child != null && child.getId() != 0) {
                children.add(child);
            }
        }
        if (children.isEmpty()) {
            return false;
        }
        // the child drawn on top: its view comes last in the tree (a later-added child may sit lower)
        List<View> drawOrder = new ArrayList<>();
        // Pre-order walk: a parent comes before its children and earlier siblings before later
        // ones, which matches drawing order.
        collectViews(getView(), drawOrder);
        Fragment top = null;
        int topIndex = -1;
        for (Fragment child : children) {
            // indexOf gives -1 when a child has no view or its view is outside this tree. With >=,
            // ties go to the later child in the manager's list. Example: views at indexes 3 and 7
            // make the second child top.
            int index = drawOrder.indexOf(child.getView());
            if (index >= topIndex) {
                top = child;
                topIndex = index;
            }
        }
        // When the top child takes the press, nothing is removed.
        if (FragmentHelper.onBackPressed(top)) {
            return true;
        }
        // Example: with the default limit 0 and one child, 1 > 0, so that child is removed; with a
        // limit of 1 the last child stays and the press goes on.
        if (children.size() > initBackStackCountLimitOnBackPress()) {
            fragmentManager.beginTransaction().remove(top).commitAllowingStateLoss();
            return true;
        }
        return false;
    }

    private static void collectViews(View view, List<View> views) {
        if (view == null) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                collectViews(((ViewGroup) view).getChildAt(index), views);
            }
        }
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // Number of children left in place on back press; with 0, each press can remove one child
        // until none remain.
        return 0;
    }

    @Override
    public void activityBackPress() {
        // Does nothing while the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Hook for a return to the screen; the base never calls it itself.
     */
    @Override
    public void onResumeOnReturn() {
    }

    // endregion

    // region flags

    @Override
    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        // Null when the host activity is not a BaseActivity.
        return activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }

    @Override
    public BaseFragment<?, ?> getSelf() {
        return this;
    }

    @Override
    public boolean isInsider() {
        return insider;
    }

    public void setInsider(boolean insider) {
        this.insider = insider;
    }

    public boolean isAnimationActive() {
        return animationActive;
    }

    public void setAnimationActive(boolean animationActive) {
        this.animationActive = animationActive;
    }

    public void setParentBaseContainerId(@IdRes int parentBaseContainerId) {
        this.parentBaseContainerId = parentBaseContainerId;
    }

    /**
     * True while the fragment is resumed and shown.
     */
    public boolean isActive() {
        return isResumed() && isVisible();
    }

    // endregion

    // region states

    public int getViewState() {
        // Without a state layout the screen is treated as showing content.
        return multiStateFrameLayout != null ? multiStateFrameLayout.getViewState() : MultiStateFrameLayout.STATE_CONTENT;
    }

    public void setMultiStateFrameLayoutState(int state) {
        // The null check runs when the runnable executes, so it sees the field's value at that
        // time, not when the call was made.
        runOnMainThread(() -> {
            if (multiStateFrameLayout != null) {
                multiStateFrameLayout.setViewState(state);
            }
        });
    }

    @Override
    public void onContentState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_CONTENT);
    }

    @Override
    public void onLoadState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_LOADING);
    }

    @Override
    public void onLoadMoreState() {
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_LOADING_MORE);
    }

    @Override
    public void onNoDataState() {
        // Hands the layout's current text back, or an empty string, which onNoDataState(String)
        // ignores, so the shown text stays unchanged.
        String text = multiStateFrameLayout != null ? multiStateFrameLayout.getNoDataText() : null;
        onNoDataState(text != null ? text : "");
    }

    public void onNoDataState(String message) {
        if (multiStateFrameLayout != null && TextUtilsFrame.isNotEmpty(message)) {
            multiStateFrameLayout.setNoDataText(message);
        }
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_NO_DATA);
    }

    @Override
    public void onErrorState() {
        String text = multiStateFrameLayout != null ? multiStateFrameLayout.getErrorText() : null;
        // Falls back to please_try_again only when the layout gives no error text or there is no
        // layout; getString needs the fragment to be attached.
        onErrorState(text != null ? text : getString(R.string.please_try_again));
    }

    @Override
    public void onErrorState(String message) {
        if (multiStateFrameLayout != null && TextUtilsFrame.isNotEmpty(message)) {
            multiStateFrameLayout.setErrorText(message);
        }
        setMultiStateFrameLayoutState(MultiStateFrameLayout.STATE_ERROR);
    }

    /**
     * Retry button of the error state; the base shows the load state, subclasses then reload.
     */
    @Override
    public void onRetry() {
        // Subclasses that override this call super to show the load state, then start their
        // reload.
        onLoadState();
    }

    // endregion

    // region messages

    @Override
    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs synchronously; from any other thread it is posted
        // to the main looper and runs later, in order with other posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    @Override
    public void showToast(@StringRes int messageId) {
        // The string is resolved on the calling thread, so the fragment must be attached at call
        // time.
        showToast(getString(messageId));
    }

    @Override
    public void showToast(String message) {
        runOnMainThread(() -> {
            // The context is checked when the toast runs, since the fragment may have detached in
            // between.
            if (getContext() != null) {
                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showSnackbar(@StringRes int messageId) {
        showSnackbar(getString(messageId));
    }

    @Override
    public void showSnackbar(String message) {
        showSnackbar(message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void showSnackbarError(@StringRes int messageId) {
        showSnackbarError(getString(messageId));
    }

    @Override
    public void showSnackbarError(String message) {
        showSnackbarError(message, true);
    }

    /**
     * isLong: shown for the long duration instead of the short one.
     */
    public void showSnackbarError(String message, boolean isLong) {
        showSnackbar(message, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
    }

    private void showSnackbar(String message, int duration) {
        runOnMainThread(() -> {
            View view = getView();
            if (view != null) {
                // A null message is shown as empty text.
                Snackbar.make(view, message == null ? "" : message, duration).show();
            } else {
                Logger.i(TAG, "showSnackbar: no view for: " + message);
            }
        });
    }

    // endregion

    // region dialogs

    @Override
    public void showInfoDialog(@StringRes int titleId, @StringRes int messageId) {
        showInfoDialog(getString(titleId), getString(messageId), null);
    }

    @Override
    public void showInfoDialog(@StringRes int titleId, @StringRes int messageId, OnAsyncSetter<Integer> listener) {
        showInfoDialog(getString(titleId), getString(messageId), listener);
    }

    public void showInfoDialog(@StringRes int messageId) {
        showInfoDialog(null, getString(messageId), null);
    }

    public void showInfoDialog(String message) {
        showInfoDialog(null, message, null);
    }

    public void showInfoDialog(String title, String message) {
        showInfoDialog(title, message, null);
    }

    /**
     * The listener gets the clicked button.
     */
    public void showInfoDialog(String title, String message, OnAsyncSetter<Integer> listener) {
        // Without a dialog manager, the message is only logged.
        if (dialogManager == null) {
            Logger.i(TAG, "showInfoDialog: no dialog manager for: " + message);
            return;
        }
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(title)
                .setMessage(message)
                .setOnClickListener((dialog, which) -> {
                    // which is the clicked button's value from the dialog, passed on unchanged.
                    if (listener != null) {
                        listener.onObjectResult(which);
                    }
                }));
    }

    public void showErrorDialog(@StringRes int messageId) {
        // Error dialogs take the same path as info dialogs, with no title.
        showInfoDialog(null, getString(messageId), null);
    }

    public void showErrorDialog(String message) {
        showInfoDialog(null, message, null);
    }

    public void showErrorDialog(@StringRes int messageId, OnAsyncSetter<Integer> listener) {
        showInfoDialog(null, getString(messageId), listener);
    }

    public void showErrorDialog(String message, OnAsyncSetter<Integer> listener) {
        showInfoDialog(null, message, listener);
    }

    // endregion

    /**
     * Builds the fragment with the flags set before build(); subclasses set their own fields on
     * the result.
     *
     * @param <B> the builder itself, returned by the setters
     */
    public static abstract class CoreBuilder<B, F extends BaseFragment<?, ?>> {

        private boolean isInsider;
        /**
         * The defaults match the fragment's own field defaults: not insider, animations on,
         * container id 0.
         */
        private boolean isAnimationActive = true;
        @IdRes
        private int parentBaseContainerId;

        protected abstract Class<F> initClass();

        public F build() {
            F fragment;
            try {
                // The class needs an accessible no-argument constructor; a missing or inaccessible
                // one raises a ReflectiveOperationException, which becomes an
                // IllegalStateException.
                fragment = initClass().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can not create " + initClass(), e);
            }
            // The flags are set on fields, not arguments, and willSaveVariables then keeps them
            // across recreation.
            fragment.setInsider(isInsider);
            fragment.setAnimationActive(isAnimationActive);
            fragment.setParentBaseContainerId(parentBaseContainerId);
            return fragment;
        }

        @SuppressWarnings("unchecked")
        public B isInsider(boolean isInsider) {
            this.isInsider = isInsider;
            // The cast is unchecked, so if B is not the builder's own class, the failure only
            // shows where the result is used.
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B isAnimationActive(boolean isAnimationActive) {
            this.isAnimationActive = isAnimationActive;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B parentBaseContainerId(@IdRes int parentBaseContainerId) {
            this.parentBaseContainerId = parentBaseContainerId;
            return (B) this;
        }
    }
}
