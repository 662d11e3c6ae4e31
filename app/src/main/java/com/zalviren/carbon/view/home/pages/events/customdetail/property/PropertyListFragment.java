// Shell: completed by issue 14 (properties).
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.PropertyGroup;

public class PropertyListFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_shell;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected BaseFragmentView initBaseView() {
        return this;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, PropertyListFragment> {

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            return this;
        }

        public Builder propertyGroup(PropertyGroup propertyGroup) {
            return this;
        }

        public Builder parentSessionId(long parentSessionId) {
            return this;
        }

        @Override
        protected Class<PropertyListFragment> initClass() {
            return PropertyListFragment.class;
        }
    }
}
