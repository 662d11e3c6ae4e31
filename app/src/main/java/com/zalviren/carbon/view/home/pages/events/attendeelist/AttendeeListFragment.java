// Shell: completed by issue 13 (attendees).
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;

public class AttendeeListFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AttendeeListFragment> {

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            return this;
        }

        public Builder componentId(Long componentId) {
            return this;
        }

        public Builder eventId(Long eventId) {
            return this;
        }

        public Builder timezone(String timezone) {
            return this;
        }

        @Override
        protected Class<AttendeeListFragment> initClass() {
            return AttendeeListFragment.class;
        }
    }
}
