// Shell: completed by issue 14 (custom lists).
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;

public class CustomComponentListFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomComponentListFragment> {

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            return this;
        }

        public Builder componentId(Long componentId) {
            return this;
        }

        public Builder timezone(String timezone) {
            return this;
        }

        public Builder eventId(Long eventId) {
            return this;
        }

        @Override
        protected Class<CustomComponentListFragment> initClass() {
            return CustomComponentListFragment.class;
        }
    }
}
