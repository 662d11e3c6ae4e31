/*
 * A BaseFragment for the framework's tests whose root is built in code, plus static helpers to add
 * a fragment at once and to run the main looper. Public fields let tests set the back-stack limit,
 * count retries and read the state layout. The Builder sets value, and willSaveVariables carries
 * it across recreation.
 */
package com.drarerex.frame.view.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.List;

/**
 * A screen of the framework for the tests: its root is a state layout around a "content" text, and
 * the container of its child fragments.
 */
public class FixtureFragment extends BaseFragment<BaseFragmentView, BasePresenter> {

    /**
     * The same id serves every instance, so tests can use it as the container for nested
     * fragments.
     */
    public static final int CONTAINER = View.generateViewId();

    /**
     * Set by the Builder and restored through willSaveVariables after recreation.
     */
    public String value;
    /**
     * Returned as the back-stack limit. Its default of 0 lets back presses drop every child.
     */
    public int limit;
    public int retries;
    /**
     * Null until inflateRootView runs.
     */
    public MultiStateFrameLayout states;

    /** Adds the fragment to the activity's content at once. */
    public static <F extends Fragment> F show(FragmentActivity activity, F fragment) {
        // commitNow runs the add before returning, so the fragment's view exists for the caller.
        // The recreation test finds it again by the tag "shown".
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "shown").commitNow();
        return fragment;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    protected int initLayoutId() {
        // There is no layout resource; the root is built in inflateRootView.
        return 0;
    }

    @Override
    protected View inflateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        states = new MultiStateFrameLayout(inflater.getContext());
        states.setId(CONTAINER);
        // The content text is child 0. The state tests expect only this child to be visible at
        // first.
        states.addView(new TextView(inflater.getContext()));
        ((TextView) states.getChildAt(0)).setText("content");
        return states;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return states;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected BaseFragmentView initBaseView() {
        // The fragment itself serves as its BaseFragmentView.
        return this;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // The list from super is extended, not replaced, so anything the base class saves is still
        // kept. The lambda writes the restored value back into the field.
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(value, input -> value = (String) input));
        return holders;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return limit;
    }

    @Override
    public void onRetry() {
        // The count goes up before super runs. The retry test expects one count and, after super,
        // a centred progress.
        retries++;
        super.onRetry();
    }

    /**
     * Adds a value setting to the framework's builder.
     */
    public static class Builder extends CoreBuilder<Builder, FixtureFragment> {

        private String value;

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        protected Class<FixtureFragment> initClass() {
            return FixtureFragment.class;
        }

        @Override
        public FixtureFragment build() {
            // value is copied onto the fragment returned by super.build().
            FixtureFragment fragment = super.build();
            fragment.value = value;
            return fragment;
        }
    }
}
