// Shell: completed by issue 10 (events home).
package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;

public class EventsHomeToolbarFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, EventsHomeToolbarFragment> {

        @Override
        protected Class<EventsHomeToolbarFragment> initClass() {
            return EventsHomeToolbarFragment.class;
        }
    }
}
