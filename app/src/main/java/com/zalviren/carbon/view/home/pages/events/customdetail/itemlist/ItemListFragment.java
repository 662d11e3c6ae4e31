/*
 * Shows a fixed list of items handed over by the Builder, titled by the component of the first
 * item; there is no presenter, so nothing is loaded here. A tap builds a
 * CustomDetailToolbarFragment for the item and asks the parent fragment to add it into
 * parentBaseContainerId. The detail screen sets that id to its own container.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.drarerex.frame.view.fragment.list.BaseListFragmentView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.adapter.RegionLinkAdapter;

import java.util.ArrayList;

/**
 * One component's linked items under its name; a tap opens the item's detail over the host
 * (parentBaseContainerId is a container of the host's parent).
 */
public class ItemListFragment extends BaseListFragment<Item, RecyclerView, RegionLinkAdapter<Item>, BaseListFragmentView, BaseListFragmentPresenter>
        implements BaseListFragmentView {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    private ArrayList<Item> itemList = new ArrayList<>();
    private String timezone;
    private long eventId;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail_list;
    }

    @Override
    protected BaseListFragmentPresenter initPresenter() {
        // No presenter; the rows come only from itemList.
        return null;
    }

    @Override
    protected BaseListFragmentView initBaseView() {
        return this;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected RegionLinkAdapter<Item> initRecyclerAdapter() {
        RegionLinkAdapter<Item> adapter = new RegionLinkAdapter<>(Item::getName, new BaseRecyclerAdapter.ItemClickListener<Item>() {
            @Override
            public void onItemClicked(Item item) {
                // getParentFragment() must be a BaseFragment, as the detail screen is, or the cast
                // fails; the new detail reuses this list's timezone and eventId.
                Logger.log(TAG, "onItemClicked() called with: item = [" + item.getId() + "]");
                ((BaseFragment<?, ?>) getParentFragment()).addFragmentToParent(parentBaseContainerId,
                        new CustomDetailToolbarFragment.Builder().item(item).timezone(timezone).eventId(eventId).build());
            }
        });
        // The Builder's list is handed to the adapter as it is.
        adapter.setItemList(itemList);
        return adapter;
    }

    @Override
    protected View postCreateView(View view) {
        View createdView = super.postCreateView(view);
        // Only the first item's component names the list, since the detail screen groups the items
        // by component; the title stays empty when the list is empty or the component isn't found.
        Component component = itemList.isEmpty() ? null : ComponentHelper.getComponent(itemList.get(0).getComponentId());
        textTitle.setText(component != null ? component.getName() : null);
        return createdView;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, ItemListFragment> {

        /**
         * Defaults to empty, so postCreateView and the adapter cope with a Builder that never got
         * itemList.
         */
        private ArrayList<Item> itemList = new ArrayList<>();
        private String timezone;
        private long eventId;

        public Builder itemList(ArrayList<Item> itemList) {
            this.itemList = itemList;
            return this;
        }

        /**
         * Nothing here is injected.
         */
        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        /**
         * Only the host's own rows carry it.
         */
        public Builder parentSessionId(long parentSessionId) {
            return this;
        }

        @Override
        protected Class<ItemListFragment> initClass() {
            return ItemListFragment.class;
        }

        @Override
        public ItemListFragment build() {
            ItemListFragment fragment = super.build();
            // Copies the Builder's values onto the fragment that super.build() created.
            fragment.itemList = itemList;
            fragment.timezone = timezone;
            fragment.eventId = eventId;
            return fragment;
        }
    }
}
