// Shell: completed by issue 14 (item lists).
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import com.drarerex.frame.view.base.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.Item;

import java.util.ArrayList;

public class ItemListFragment extends BaseFragment<BaseFragmentView, BasePresenter> implements BaseFragmentView {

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

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ItemListFragment> {

        public Builder itemList(ArrayList<Item> itemList) {
            return this;
        }

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            return this;
        }

        public Builder timezone(String timezone) {
            return this;
        }

        public Builder eventId(long eventId) {
            return this;
        }

        public Builder parentSessionId(long parentSessionId) {
            return this;
        }

        @Override
        protected Class<ItemListFragment> initClass() {
            return ItemListFragment.class;
        }
    }
}
