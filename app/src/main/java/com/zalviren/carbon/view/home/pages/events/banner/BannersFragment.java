/*
 * Shows an event's banners in a horizontal list and opens a banner's link when tapped. The Builder
 * supplies the event id and a getter for the event loading popup. initDagger injects from the
 * landing's subcomponent and hands the event id to the presenter. Only the event id is saved
 * across recreation through willSaveVariables. The popup getter is not saved, so afterwards it is
 * null and links open without the loading check.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Banner;
import com.zalviren.carbon.provider.widget.EventLoadingPopupWindow;
import com.zalviren.carbon.view.home.pages.events.banner.adapter.BannerAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * The banners strip of the "banners" landing; a banner with a link opens it, unless the event is still loading.
 */
public class BannersFragment extends BaseListFragment<Banner, RecyclerView, BannerAdapter, BannersView, BannersPresenter>
        implements BannersView {

    @Inject
    protected BannersPresenter bannersPresenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @BindView(R.id.recycler_banners)
    protected RecyclerView recyclerBanners;

    /**
     * -1 until the Builder sets it; kept across recreation through willSaveVariables.
     */
    private long eventId = -1L;
    /**
     * Queried at tap time, so it reflects whether the popup is showing right then.
     */
    private OnAsyncGetter<EventLoadingPopupWindow, Void> onEventLoadingPopupGetter;

    @Override
    protected void initDagger() {
        super.initDagger();
        // Injection comes first, since bannersPresenter is null until then and the next line uses
        // it.
        EventLandingFragment.getEventLandingSubComponent().inject(this);
        bannersPresenter.setEventId(eventId);
    }

    @Override
    protected BannersPresenter initPresenter() {
        return bannersPresenter;
    }

    @Override
    protected BannersView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_banners;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        // Horizontal, not reversed, so banners run left to right.
        recyclerBanners.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        return recyclerBanners;
    }

    @Override
    protected RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    @Override
    protected BannerAdapter initRecyclerAdapter() {
        return new BannerAdapter(new BaseRecyclerAdapter.ItemClickListener<Banner>() {
            @Override
            public void onItemClicked(Banner item) {
                openBanner(item);
            }
        });
    }

    private void openBanner(Banner banner) {
        // A missing getter counts as no popup.
        EventLoadingPopupWindow popupWindow = onEventLoadingPopupGetter != null ? onEventLoadingPopupGetter.onGet() : null;
        // The link opens only when it is non-empty and no popup is showing: with the popup visible
        // a tap does nothing, and a banner without a URL never opens.
        if (TextUtilsFrame.isNotEmpty(banner.getUrl()) && (popupWindow == null || !popupWindow.isShowing())) {
            openUriProvider.openUri(banner.getUrl());
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // Restored through a callback that casts the stored value back to Long before unboxing it
        // into eventId.
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        return holders;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, BannersFragment> {

        private long eventId = -1L;
        private OnAsyncGetter<EventLoadingPopupWindow, Void> onEventLoadingPopupGetter;

        /**
         * Takes a primitive long, so a null value cannot reach this setter, unlike the Long
         * setters of AttendeeListFragment's Builder.
         */
        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder onEventLoadingPopupGetter(OnAsyncGetter<EventLoadingPopupWindow, Void> onEventLoadingPopupGetter) {
            this.onEventLoadingPopupGetter = onEventLoadingPopupGetter;
            return this;
        }

        @Override
        protected Class<BannersFragment> initClass() {
            return BannersFragment.class;
        }

        @Override
        public BannersFragment build() {
            // Fields are written after the base creates the instance; the popup getter exists only
            // in this instance.
            BannersFragment fragment = super.build();
            fragment.eventId = eventId;
            fragment.onEventLoadingPopupGetter = onEventLoadingPopupGetter;
            return fragment;
        }
    }
}
