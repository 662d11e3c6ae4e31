/*
 * Shows the properties of one PropertyGroup as a titled list, and opens a property as a URL when
 * its row is tapped. The Builder creates the fragment and then sets the group, parent session and
 * item ids, and an optional dependency subcomponent through setters. initDagger injects the
 * presenter, telemetry and URI provider from the chosen subcomponent. A tap records telemetry with
 * the parent ids before opening the link. updateItem also moves an updated row to the position
 * given by its order value. A null group makes the view close itself once it has been created.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail.property;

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
import com.zalviren.carbon.model.entity.Property;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.adapter.PropertyListAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;

import java.util.ArrayList;

import javax.inject.Inject;

public class PropertyListFragment extends BaseListFragment<Property, RecyclerView, PropertyListAdapter, PropertyListView, PropertyListPresenter> implements PropertyListView {

    private CustomItemDetailSubComponent customItemDetailSubComponent;

    private AgendaDetailSubComponent agendaDetailSubComponent;

    @Inject
    protected PropertyListPresenter presenter;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @Inject
    protected OpenUriProvider openUriProvider;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.text_title)
    protected TextView textTitle;

    /**
     * Source of both the rows and the title. When it is null the adapter starts empty and
     * postCreateView backs out of the screen.
     */
    private PropertyGroup propertyGroup;

    /**
     * Stays 0 unless the Builder sets it. It is only forwarded to telemetry on clicks.
     */
    private long parentSessionId = 0;

    private long parentItemId = 0;

    @Override
    protected PropertyListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected PropertyListAdapter initRecyclerAdapter() {
        // The adapter gets a new ArrayList copied from the group's properties, so adapter changes
        // do not alter the group's own collection. A null group gives an empty list instead of
        // failing.
        return new PropertyListAdapter(propertyGroup != null ? new ArrayList<Property>(propertyGroup.getProperties()) : new ArrayList<Property>(), new BaseRecyclerAdapter.ItemClickListener<Property>() {
            @Override
            public void onItemClicked(Property property) {
                Logger.log(TAG, "onItemClicked() called with: property = [" + property + "]");
                // Telemetry is recorded before the URL is opened, so the click is tracked even if
                // opening the link fails afterwards.
                telemetry.trackExternalLinkClick(parentSessionId, parentItemId, property);
                OpenUrlItemHelper.openUrlItem(getBaseActivity(), openUriProvider, property);
            }
        });
    }

    @Override
    public synchronized boolean updateItem(final Object item, final boolean atMainThread) {
        final Property property = (Property) item;
        boolean updateItem = super.updateItem(property, atMainThread);
        // Reordering happens only when the base update succeeded and atMainThread is false. A
        // main-thread update never moves the row.
        if (updateItem && !atMainThread) {
            try {
                if (listadapter != null) {
                    // The order value is used directly as the target adapter index, so it must lie
                    // within the current list range.
                    int newPosition = property.getOrderValue();
                    int currPosition = ListUtils.indexOf(((PropertyListAdapter) listadapter).getItemList(), property);
                    // A result of -1 means the row is not in the adapter list, and nothing moves.
                    // For example, a row at index 3 with order value 1 triggers onItemMove(3, 1).
                    // If index and order value already match, no move happens.
                    if (currPosition != -1 && currPosition != newPosition) {
                        listadapter.onItemMove(currPosition, newPosition);
                    }
                }
            } catch (Exception e) {
                // Any failure while moving is logged and swallowed, so the caller still gets true
                // from a successful base update.
                Logger.e(TAG, "updateItem: ", e);
            }
        }
        return updateItem;
    }

    /**
     * Lazily builds and caches the agenda detail chain from the event landing subcomponent. It is
     * used only when the Builder supplied it, or when it was created earlier.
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
     * Lazily builds and caches the custom item detail chain. initDagger also falls back to this
     * when nothing was supplied.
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
    protected PropertyListView initBaseView() {
        return this;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // The custom item subcomponent takes precedence. The agenda one is used only when custom
        // is null and agenda was set, and if neither was set a custom chain is created.
        if (customItemDetailSubComponent != null) {
            getCustomItemDetailSubComponent().inject(this);
        } else if (agendaDetailSubComponent != null) {
            getAgendaDetailSubComponent().inject(this);
        } else {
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
    protected View postCreateView(final View view) {
        final View createdView = super.postCreateView(view);
        // Without a group there is nothing to show, so the screen asks the activity to go back. It
        // returns the created view without setting a title.
        if (propertyGroup == null) {
            activityBackPress();
            return createdView;
        }
        // The list title is the group's name, not a fixed string.
        textTitle.setText(propertyGroup.getName());
        return createdView;
    }

    protected void setAgendaDetailSubComponent(final AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    protected void setCustomItemDetailSubComponent(final CustomItemDetailSubComponent customItemDetailSubComponent) {
        this.customItemDetailSubComponent = customItemDetailSubComponent;
    }

    protected void setParentItemId(final long parentItemId) {
        this.parentItemId = parentItemId;
    }

    protected void setParentSessionId(final long parentSessionId) {
        this.parentSessionId = parentSessionId;
    }

    protected void setPropertyGroup(final PropertyGroup propertyGroup) {
        this.propertyGroup = propertyGroup;
    }

    /**
     * Collects the group, the parent ids and an optional subcomponent. Unset ids stay 0 and an
     * unset group stays null.
     */
    public static class Builder
            extends BaseFragment.CoreBuilder<Builder, PropertyListFragment> {

        private CustomItemDetailSubComponent customItemDetailSubComponent;

        private AgendaDetailSubComponent agendaDetailSubComponent;

        private PropertyGroup propertyGroup;

        private long parentSessionId;

        private long parentItemId;

        public Builder agendaDetailSubComponent(final AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        public Builder customItemDetailSubComponent(final CustomItemDetailSubComponent customItemDetailSubComponent) {
            this.customItemDetailSubComponent = customItemDetailSubComponent;
            return this;
        }

        @Override
        protected Class<PropertyListFragment> initClass() {
            return PropertyListFragment.class;
        }

        public Builder parentItemId(final long parentItemId) {
            this.parentItemId = parentItemId;
            return this;
        }

        public Builder parentSessionId(final long parentSessionId) {
            this.parentSessionId = parentSessionId;
            return this;
        }

        public Builder propertyGroup(final PropertyGroup propertyGroup) {
            this.propertyGroup = propertyGroup;
            return this;
        }

        @Override
        public PropertyListFragment build() {
            // The values are applied after the base builder has created the instance. Because
            // setPropertyGroup runs here, the group is already in place when initRecyclerAdapter
            // later copies its properties.
            PropertyListFragment fragment = super.build();
            fragment.setCustomItemDetailSubComponent(customItemDetailSubComponent);
            fragment.setPropertyGroup(propertyGroup);
            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setParentSessionId(parentSessionId);
            fragment.setParentItemId(parentItemId);
            return fragment;
        }
    }
}
