/*
 * Lets a toolbar screen run without its own presenter or view type, by filling both factory hooks.
 */
package com.drarerex.frame.view.fragment.toolbar;

/**
 * Toolbar fragment without a presenter of its own.
 */
public abstract class SimpleToolbarFragment extends BaseToolbarFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter>
        implements BaseToolbarFragmentView {

    @Override
    protected BaseToolbarFragmentPresenter initPresenter() {
        // An empty presenter built from the base implementation.
        return new BaseToolbarFragmentPresenterImpl<>();
    }

    @Override
    protected BaseToolbarFragmentView initBaseView() {
        // The fragment itself is the view its presenter talks to.
        return this;
    }
}
