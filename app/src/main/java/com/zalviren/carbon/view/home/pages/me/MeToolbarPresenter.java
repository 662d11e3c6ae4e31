/*
 * Presenter contract for the Me page toolbar; it adds no methods.
 */
package com.zalviren.carbon.view.home.pages.me;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface MeToolbarPresenter extends BaseToolbarFragmentPresenter {
}
