// Shell: issue 6 (J76, manage accounts) completes it.
package com.zalviren.carbon.view.home.pages.me.account.editaccount;

import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.drarerex.frame.view.base.BasePresenter;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;

public class EditAccountsFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

    @Override
    protected int initLayoutId() {
        return 0;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected BaseFragmentView initBaseView() {
        return this;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, EditAccountsFragment> {

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            return this;
        }

        @Override
        protected Class<EditAccountsFragment> initClass() {
            return EditAccountsFragment.class;
        }
    }
}
