/*
 * Shows the event's components in a three-column grid whose height is fixed to rowCount tile
 * heights, with each tile a third of the grid's measured width. Builder supplies the subcomponent,
 * event id and row count. initDagger injects the presenter and gives it the event id, and the
 * adapter is built around that same presenter so tile taps and badge counts go through it. eventId
 * and rowCount are registered in willSaveVariables; the subcomponent is not, and it is fetched
 * from the landing again when absent.
 */
package com.zalviren.carbon.view.home.pages.events.components;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.view.home.pages.events.components.adapter.ComponentsAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The event's components as a grid of rowCount rows; a tile opens its component through the landing.
 */
public class ComponentsFragment extends BaseListFragment<Component, RecyclerView, ComponentsAdapter, ComponentsView, ComponentsPresenter>
        implements ComponentsView {

    /**
     * Shared by the grid layout manager and setColumnWidth, so tile width always divides the grid
     * into the same number of columns.
     */
    private static final int COLUMN_COUNT = 3;

    @Inject
    protected ComponentsPresenter componentsPresenter;

    @BindView(R.id.recycler_components)
    protected RecyclerView recyclerComponents;

    @BindView(R.id.multi_state_components)
    protected MultiStateFrameLayout multiStateComponents;

    private EventLandingSubComponent eventHomeSubComponent;
    private long eventId = -1L;
    /**
     * Grid height is this many tile heights; the default is 2.
     */
    private int rowCount = 2;

    @Override
    protected void initDagger() {
        super.initDagger();
        // A subcomponent from Builder is kept; otherwise, as when the field was not restored, it
        // is fetched from the landing.
        if (eventHomeSubComponent == null) {
            eventHomeSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        eventHomeSubComponent.inject(this);
        // Must follow inject, which is what sets componentsPresenter.
        componentsPresenter.setEventId(eventId);
    }

    @Override
    protected ComponentsPresenter initPresenter() {
        return componentsPresenter;
    }

    @Override
    protected ComponentsView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_components;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateComponents;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        recyclerComponents.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        // Height is fixed rather than wrapped: rowCount 2 with three columns leaves room for six
        // tiles.
        recyclerComponents.getLayoutParams().height = rowCount * getResources().getDimensionPixelSize(R.dimen.component_tile_height);
        // Only width changes matter here, because setColumnWidth makes the adapter rebind every
        // tile.
        recyclerComponents.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (right - left != oldRight - oldLeft) {
                setColumnWidth();
            }
        });
        return recyclerComponents;
    }

    @Override
    protected RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    @Override
    protected ComponentsAdapter initRecyclerAdapter() {
        return new ComponentsAdapter(componentsPresenter);
    }

    // the view declares the listener raw
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void showInfoDialog(int titleId, int messageId, OnAsyncSetter listener) {
        super.showInfoDialog(titleId, messageId, listener);
    }

    @Override
    public void setColumnWidth() {
        // Waits for the adapter and a measured width. Integer division drops the remainder, so a
        // 1000 px grid gives 333 px tiles.
        if (listadapter != null && recyclerComponents.getWidth() > 0) {
            listadapter.setColumnWidth(recyclerComponents.getWidth() / COLUMN_COUNT);
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // Each holder pairs the current value with a setter that writes it back; the casts match
        // the boxed Long and Integer stored here.
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        holders.add(new VariableHolder(rowCount, input -> rowCount = (Integer) input));
        return holders;
    }

    /**
     * Unset values keep the same defaults the fragment's fields start with.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, ComponentsFragment> {

        private EventLandingSubComponent eventHomeSubComponent;
        private long eventId = -1L;
        private int rowCount = 2;

        public Builder eventHomeSubComponent(EventLandingSubComponent eventHomeSubComponent) {
            this.eventHomeSubComponent = eventHomeSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder rowCount(int rowCount) {
            this.rowCount = rowCount;
            return this;
        }

        @Override
        protected Class<ComponentsFragment> initClass() {
            return ComponentsFragment.class;
        }

        @Override
        public ComponentsFragment build() {
            ComponentsFragment fragment = super.build();
            fragment.eventHomeSubComponent = eventHomeSubComponent;
            fragment.eventId = eventId;
            fragment.rowCount = rowCount;
            return fragment;
        }
    }
}
