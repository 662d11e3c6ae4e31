/*
 * View contract for account lists, adding nothing to the base list view.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.drarerex.frame.view.fragment.list.BaseListFragmentView;

public interface AccountListView extends BaseListFragmentView {
}
