/*
 * Presenter contract for account lists, adding nothing to the base list presenter.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface AccountListPresenter extends BaseListFragmentPresenter {
}
