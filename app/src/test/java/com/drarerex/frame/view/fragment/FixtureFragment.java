package com.drarerex.frame.view.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * A screen of the framework for the tests: its root is a container for child fragments, holding a
 * state layout around a "content" text.
 */
public class FixtureFragment extends BaseFragment<BaseFragmentView, BasePresenter> {

    public static final int CONTAINER = View.generateViewId();

    public String value;
    public int limit;
    public int retries;
    private MultiStateFrameLayout states;

    /** Adds the fragment to the activity's content at once. */
    public static <F extends Fragment> F show(FragmentActivity activity, F fragment) {
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "shown").commitNow();
        return fragment;
    }

    @Override
    protected int initLayoutId() {
        return 0;
    }

    @Override
    protected View inflateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setId(CONTAINER);
        states = new MultiStateFrameLayout(inflater.getContext());
        TextView content = new TextView(inflater.getContext());
        content.setText("content");
        states.addView(content);
        root.addView(states);
        return root;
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
        return this;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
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
        retries++;
        super.onRetry();
    }

    public static class Builder extends CoreBuilder<Builder, FixtureFragment> {

        private String value;
        private int limit;

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        public Builder limit(int limit) {
            this.limit = limit;
            return this;
        }

        @Override
        protected Class<FixtureFragment> initClass() {
            return FixtureFragment.class;
        }

        @Override
        public FixtureFragment build() {
            FixtureFragment fragment = super.build();
            fragment.value = value;
            fragment.limit = limit;
            return fragment;
        }
    }
}
