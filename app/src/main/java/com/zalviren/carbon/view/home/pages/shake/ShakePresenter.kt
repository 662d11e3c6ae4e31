/*
 * Presenter contract for the shake page, adding nothing to the toolbar presenter.
 */
package com.zalviren.carbon.view.home.pages.shake

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

interface ShakePresenter : BaseToolbarFragmentPresenter
