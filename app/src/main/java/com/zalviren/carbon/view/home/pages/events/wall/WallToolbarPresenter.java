/*
 * Declares no methods beyond the base toolbar fragment presenter it extends.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface WallToolbarPresenter extends BaseToolbarFragmentPresenter {
}
