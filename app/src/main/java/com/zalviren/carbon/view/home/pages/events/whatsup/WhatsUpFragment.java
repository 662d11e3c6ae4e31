/*
 * Shows an event's What's Up items in one horizontal strip and routes their taps. initDagger
 * injects the presenter and OpenUriProvider from the event landing sub-component. onViewCreated
 * and onRetry both run executeWhatsUp, which asks the presenter to load the items for eventId. The
 * presenter decides what a tap means and may call back openAnnouncementPage; the other view
 * methods scroll the strip or restart the home screen. eventId and timezone come from the Builder
 * and are carried across a rebuild by willSaveVariables.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.WhatsUpItem;
import com.zalviren.carbon.model.event.OpenComponentDetailEvent;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.adapter.WhatsUpAdapter;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The "What's Up" feed of the smart-feed landing.
 */
public class WhatsUpFragment extends BaseListFragment<WhatsUpItem, RecyclerView, WhatsUpAdapter, WhatsUpView, WhatsUpPresenter>
        implements WhatsUpView {

    /**
     * Passed as the first argument of OpenComponentDetailEvent for an announcement without a link.
     */
    private static final int ANNOUNCEMENTS = 4;

    @Inject
    protected WhatsUpPresenter whatsUpPresenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @BindView(R.id.recycler_whats_up)
    protected RecyclerView recyclerWhatsUp;

    @BindView(R.id.multi_state_whats_up)
    protected MultiStateFrameLayout multiStateWhatsUp;

    /**
     * Set by the Builder; it is null after a rebuild, and initDagger then fetches the landing
     * screen's shared one.
     */
    private EventLandingSubComponent eventHomeSubComponent;
    /**
     * Stays -1 until the Builder sets an event id; executeWhatsUp sends whatever value it holds.
     */
    private long eventId = -1L;
    private String timezone = "";

    @Override
    protected void initDagger() {
        super.initDagger();
        if (eventHomeSubComponent == null) {
            eventHomeSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        // Unlike the wall list, this fragment is injected by the landing sub-component itself,
        // with no child sub-component.
        eventHomeSubComponent.inject(this);
    }

    @Override
    protected WhatsUpPresenter initPresenter() {
        return whatsUpPresenter;
    }

    @Override
    protected WhatsUpView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_whats_up;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateWhatsUp;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        // A horizontal, non-reversed LinearLayoutManager turns the items into a side-scrolling
        // strip; isScrolled and goToSelectedPosition rely on this orientation.
        recyclerWhatsUp.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        return recyclerWhatsUp;
    }

    @Override
    protected RecyclerView.ItemDecoration initItemDecoration() {
        // Returns null, so no item decoration object is supplied for the strip.
        return null;
    }

    @Override
    protected WhatsUpAdapter initRecyclerAdapter() {
        // timezone is handed to the adapter when it is created, so the value held at that moment
        // is the one used to format session times.
        return new WhatsUpAdapter(timezone, new BaseRecyclerAdapter.ItemClickListener<WhatsUpItem>() {
            @Override
            public void onItemClicked(WhatsUpItem item) {
                // The fragment does not interpret taps; the presenter chooses what to do by item
                // type.
                whatsUpPresenter.onItemClicked(item);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads the items once the view and the list exist.
        executeWhatsUp();
    }

    // the view declares the listener raw
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void showInfoDialog(int titleId, int messageId, OnAsyncSetter listener) {
        super.showInfoDialog(titleId, messageId, listener);
    }

    public void executeWhatsUp() {
        whatsUpPresenter.executeWhatsUp(eventId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // After the base retry, the same load runs again with the current eventId.
        executeWhatsUp();
    }

    /**
     * An announcement with a link opens it; otherwise the event's announcements open.
     */
    @Override
    public void openAnnouncementPage(long id, String url) {
        // When the url is not empty it opens through OpenUriProvider; otherwise an
        // OpenComponentDetailEvent with ANNOUNCEMENTS and the given id goes on the event bus that
        // BasePresenterImpl returns.
        if (TextUtilsFrame.isNotEmpty(url)) {
            openUriProvider.openUri(url);
        } else {
            BasePresenterImpl.getEventBusManager().post(new OpenComponentDetailEvent(ANNOUNCEMENTS, id));
        }
    }

    @Override
    public boolean isScrolled() {
        // Compares the horizontal scroll offset with zero: 0 means the strip sits at its start,
        // and any positive offset means it has been moved.
        return recyclerWhatsUp.computeHorizontalScrollOffset() > 0;
    }

    @Override
    public void goToSelectedPosition(int selectedPosition) {
        // Jumps to the position without animation.
        recyclerWhatsUp.scrollToPosition(selectedPosition);
    }

    @Override
    public void goToHome() {
        // Starts HomeActivity through its Builder with clearTask set to true.
        new HomeActivity.Builder().clearTask(true).start(getBaseActivity());
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // eventId is restored through a cast to Long, which unboxes into the long field.
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        holders.add(new VariableHolder(timezone, input -> timezone = (String) input));
        return holders;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, WhatsUpFragment> {

        private EventLandingSubComponent eventHomeSubComponent;
        private long eventId = -1L;
        private String timezone = "";

        public Builder eventHomeSubComponent(EventLandingSubComponent eventHomeSubComponent) {
            this.eventHomeSubComponent = eventHomeSubComponent;
            return this;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        @Override
        protected Class<WhatsUpFragment> initClass() {
            return WhatsUpFragment.class;
        }

        @Override
        public WhatsUpFragment build() {
            // Values are written into the built fragment's fields, so they survive a rebuild only
            // through willSaveVariables; the sub-component does not survive.
            WhatsUpFragment fragment = super.build();
            fragment.eventHomeSubComponent = eventHomeSubComponent;
            fragment.eventId = eventId;
            fragment.timezone = timezone;
            return fragment;
        }
    }
}
