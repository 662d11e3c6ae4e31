/*
 * Fulfils that empty contract entirely through the base toolbar presenter, typed to
 * WallToolbarView.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

public class WallToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<WallToolbarView> implements WallToolbarPresenter {
}
