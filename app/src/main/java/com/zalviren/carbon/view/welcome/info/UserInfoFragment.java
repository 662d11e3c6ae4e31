// Shell: issue 6 (J75, edit my info) completes it.
package com.zalviren.carbon.view.welcome.info;

import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.drarerex.frame.view.base.BasePresenter;

public class UserInfoFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, UserInfoFragment> {

        public Builder formMode(int formMode) {
            return this;
        }

        @Override
        protected Class<UserInfoFragment> initClass() {
            return UserInfoFragment.class;
        }
    }
}
