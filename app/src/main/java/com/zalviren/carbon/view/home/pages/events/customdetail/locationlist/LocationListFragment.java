/*
 * Shows a titled list of Region entries for one event and opens a map detail screen when a row is
 * tapped. The Builder creates the fragment and then pushes the dependency subcomponent, region
 * list and event id into it through setters. initDagger injects the presenter from whichever
 * subcomponent was supplied, or builds one itself. A row tap sends eventId and the Region to
 * presenter.fetchMapDetail. The presenter answers through openMapDetail, which adds a
 * MapDetailToolbarFragment to the parent container.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.locationlist;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.adapter.LocationListAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The type arguments tie the base list machinery to Region rows, a plain RecyclerView and
 * LocationListAdapter, with this fragment acting as its own LocationListView.
 */
public class LocationListFragment extends BaseListFragment<Region,
        RecyclerView,
        LocationListAdapter,
        LocationListView,
        LocationListPresenter> implements LocationListView {

    /**
     * Stays null unless the Builder supplies it. initDagger checks it first when choosing what to
     * inject from.
     */
    private CustomItemDetailSubComponent customItemDetailSubComponent;

    /**
     * Used for injection only when the custom-item subcomponent above is null and this one was
     * set.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    @Inject
    protected LocationListPresenter presenter;

    /**
     * setRegionList replaces the list object outright rather than copying into it. The adapter
     * holds whatever list this field refers to when initRecyclerAdapter runs, so a list given to
     * the Builder must be set before then.
     */
    private ArrayList<Region> regionList = new ArrayList<Region>();

    /**
     * Defaults to 0 when the Builder never sets it. It is passed unchanged to
     * presenter.fetchMapDetail on every row click.
     */
    private long eventId;

    @Override
    protected LocationListPresenter initPresenter() {
        // Null until initDagger has injected this fragment, so the base class gets a usable
        // presenter only after injection.
        return presenter;
    }

    @Override
    protected LocationListAdapter initRecyclerAdapter() {
        // Each click goes straight to the presenter along with the stored eventId. Nothing changes
        // in the list itself.
        return new LocationListAdapter(regionList, new BaseRecyclerAdapter.ItemClickListener<Region>() {
            @Override
            public void onItemClicked(Region region) {
                Logger.log(TAG, "onItemClicked() called with: region = [" + region + "]");
                presenter.fetchMapDetail(eventId, region);
            }
        });
    }

    /**
     * On first use this builds the chain event landing, then agenda, then agenda detail, and
     * caches it. It depends on EventLandingFragment.getEventLandingSubComponent() being available
     * at that point.
     */
    protected final AgendaDetailSubComponent getAgendaDetailSubComponent() {
        if (agendaDetailSubComponent == null) {
            agendaDetailSubComponent =
                    EventLandingFragment.getEventLandingSubComponent()
                            .createAgendaSubComponent(new AgendaModule())
                            .createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailSubComponent;
    }

    /**
     * Lazily builds the chain event landing, then custom list, then custom item detail, and caches
     * it so later calls reuse the same instance.
     */
    protected final CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        if (customItemDetailSubComponent == null) {
            customItemDetailSubComponent =
                    EventLandingFragment.getEventLandingSubComponent()
                            .createCustomListSubComponent(new CustomListModule())
                            .createCustomItemDetailSubComponent(new CustomItemDetailModule());
        }
        return customItemDetailSubComponent;
    }

    @Override
    protected LocationListView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        // Base injection runs first, then one subcomponent injects this fragment. For example, a
        // Builder given only agendaDetailSubComponent leaves the custom field null, so the second
        // branch injects from the agenda chain.
        super.initDagger();
        if (customItemDetailSubComponent != null) {
            getCustomItemDetailSubComponent().inject(this);
        } else if (agendaDetailSubComponent != null) {
            getAgendaDetailSubComponent().inject(this);
        } else {
            // When neither subcomponent was supplied, this falls back to lazily creating the
            // custom item detail chain.
            getCustomItemDetailSubComponent().inject(this);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail_list;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    public void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone) {
        // Only the ids of map and region are forwarded, so both must be non-null. The new screen
        // is added to parentBaseContainerId and reuses the event landing subcomponent.
        addFragmentToParent(parentBaseContainerId, new MapDetailToolbarFragment
                .Builder()
                .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .selectedMapId(map.getId())
                .selectedRegionId(region.getId())
                .build());
    }

    @Override
    protected View postCreateView(final View view) {
        final View createdView = super.postCreateView(view);
        // The title is the same fixed string resource for every region list. It is set only after
        // the base postCreateView has returned.
        textTitle.setText(ResourceHelper.getString(R.string.location));
        return createdView;
    }

    protected void setAgendaDetailSubComponent(final AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    protected void setCustomItemDetailSubComponent(final CustomItemDetailSubComponent customItemDetailSubComponent) {
        this.customItemDetailSubComponent = customItemDetailSubComponent;
    }

    protected void setEventId(final long eventId) {
        this.eventId = eventId;
    }

    protected void setRegionList(final ArrayList<Region> regionList) {
        this.regionList = regionList;
    }

    /**
     * Collects the values the fragment needs. build() applies them through setters after the base
     * builder has created the instance.
     */
    public static class Builder
            extends BaseFragment.CoreBuilder<Builder, LocationListFragment> {

        private CustomItemDetailSubComponent customItemDetailSubComponent;

        private AgendaDetailSubComponent agendaDetailSubComponent;

        private ArrayList<Region> regionList = new ArrayList<Region>();

        private long eventId;

        public Builder agendaDetailSubComponent(final AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        public Builder customItemDetailSubComponent(final CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return this;
        }

        public Builder eventId(final long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<LocationListFragment> initClass() {
            return LocationListFragment.class;
        }

        public Builder regionList(final ArrayList<Region> regionList) {
            this.regionList = regionList;
            return this;
        }

        @Override
        public LocationListFragment build() {
            // The setters run after super.build(), so they override any defaults on the fragment
            // instance. A null subcomponent leaves initDagger to pick the other one or build its
            // own.
            LocationListFragment fragment = super.build();
            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent);
            fragment.setRegionList(regionList);
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setEventId(eventId);
            return fragment;
        }
    }
}
