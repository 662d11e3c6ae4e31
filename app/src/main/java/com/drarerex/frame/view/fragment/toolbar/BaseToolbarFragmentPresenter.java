/*
 * Presenter contract for toolbar fragments, adding nothing beyond the base.
 */
package com.drarerex.frame.view.fragment.toolbar;

import com.drarerex.frame.view.base.BasePresenter;

public interface BaseToolbarFragmentPresenter extends BasePresenter {
}
