/*
 * Builds the fragment's root view from a view binding. The base fragment's inflateRootView hook is
 * answered with the root of the binding the subclass inflates.
 */
package com.drarerex.frame.view.fragment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;

/**
 * Fragment whose view comes from a view binding instead of initLayoutId.
 */
public abstract class BaseViewBindingFragment<B extends ViewBinding, V extends BaseFragmentView, P extends BasePresenter> extends BaseFragment<V, P> {

    /**
     * Called with attachToParent false, so the root it returns is not yet added to the container.
     */
    @NonNull
    public abstract B inflateBindingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean attachToParent);

    @Override
    protected View inflateRootView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        // The binding object is not kept here, so a subclass that needs its views must hold it
        // from inflateBindingView.
        return inflateBindingView(inflater, container, false).getRoot();
    }
}
