/*
 * Presenter that keeps only the base fragment presenter's behaviour, used when a toolbar screen
 * has no logic of its own.
 */
package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl;

public class BaseToolbarFragmentPresenterImpl<V extends BaseToolbarFragmentView> extends BaseFragmentPresenterImpl<V>
        implements BaseToolbarFragmentPresenter {
}
