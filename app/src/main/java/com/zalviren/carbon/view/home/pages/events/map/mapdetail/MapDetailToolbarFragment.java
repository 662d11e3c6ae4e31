// Shell: completed by issue 14 (maps).
package com.zalviren.carbon.view.home.pages.events.map.mapdetail;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;

public class MapDetailToolbarFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, MapDetailToolbarFragment> {

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            return this;
        }

        public Builder componentId(long componentId) {
            return this;
        }

        public Builder eventId(long eventId) {
            return this;
        }

        public Builder timezone(String timezone) {
            return this;
        }

        public Builder selectedMapId(long selectedMapId) {
            return this;
        }

        public Builder selectedRegionId(long selectedRegionId) {
            return this;
        }

        @Override
        protected Class<MapDetailToolbarFragment> initClass() {
            return MapDetailToolbarFragment.class;
        }
    }
}
