// Shell: completed by issue 12
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.model.entity.Session;

public class AgendaDetailToolbarFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AgendaDetailToolbarFragment> {

        public Builder session(Session session) {
            return this;
        }

        public Builder timezone(String timezone) {
            return this;
        }

        public Builder eventId(Long eventId) {
            return this;
        }

        @Override
        protected Class<AgendaDetailToolbarFragment> initClass() {
            return AgendaDetailToolbarFragment.class;
        }
    }
}
