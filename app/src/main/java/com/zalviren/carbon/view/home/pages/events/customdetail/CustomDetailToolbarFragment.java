package com.zalviren.carbon.view.home.pages.events.customdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.customdetail.adapter.TrackAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * A custom component's item: image, name, info, tracks and the HTML description. The sub-lists of
 * linear_custom_detail_inner (locations, properties, linked items) and the rating row join with
 * issue 12's AgendaDetailSubComponent and RatingRowView (FragmentCustomDetailBinding).
 */
public class CustomDetailToolbarFragment extends BaseToolbarFragment<CustomDetailToolbarView, CustomDetailToolbarPresenter>
        implements CustomDetailToolbarView {

    @BindView(R.id.multiStateFrameLayout_custom_detail)
    MultiStateFrameLayout multiStateFrameLayoutCustomDetail;

    @BindView(R.id.image_item)
    ImageView imageItem;

    @BindView(R.id.linear_item_info)
    LinearLayout linearItemInfo;

    @BindView(R.id.item_name)
    TextView itemName;

    @BindView(R.id.item_info)
    TextView itemInfo;

    @BindView(R.id.recycler_track_list)
    RecyclerView recyclerTrackList;

    @BindView(R.id.linear_item_description)
    LinearLayout linearItemDescription;

    @BindView(R.id.description_view)
    DescriptionView descriptionView;

    @Inject
    CustomDetailToolbarPresenter presenterCustomDetail;

    private CustomItemDetailSubComponent customItemDetailSubComponent;

    private final TrackAdapter trackAdapter = new TrackAdapter(new ArrayList<>());

    private Item item;
    private String timezone;
    private long eventId;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_detail;
    }

    @Override
    protected CustomDetailToolbarPresenter initPresenter() {
        return presenterCustomDetail;
    }

    @Override
    protected CustomDetailToolbarView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayoutCustomDetail;
    }

    @Override
    protected String initToolbarTitle() {
        return item != null ? item.getName() : "";
    }

    @Override
    protected int initNavigationIconRes() {
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        activityBackPress();
    }

    /**
     * Built once from the landing's graph, through the custom list's.
     */
    public CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        if (customItemDetailSubComponent == null) {
            customItemDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createCustomListSubComponent(new CustomListModule())
                    .createCustomItemDetailSubComponent(new CustomItemDetailModule());
        }
        return customItemDetailSubComponent;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getCustomItemDetailSubComponent().inject(this);
    }

    @Override
    protected View postCreateView(View rootView) {
        View view = super.postCreateView(rootView);
        recyclerTrackList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerTrackList.setAdapter(trackAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (item == null) {
            showSnackbarError(R.string.please_try_again);
            activityBackPress();
            return;
        }
        fillItem(item);
        presenter.executeItem(item.getId());
    }

    @Override
    public void fillItem(Item item) {
        Logger.log(TAG, "fillItem() called with: item = [" + item.getName() + "]");
        this.item = item;
        setToolbarTitle(item.getName());
        itemName.setText(item.getName());
        itemInfo.setText(item.getInfo());
        itemInfo.setVisibility(TextUtils.isEmpty(item.getInfo()) ? View.GONE : View.VISIBLE);
        imageItem.setVisibility(TextUtils.isEmpty(item.getPictureUrl()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getPictureUrl())) {
            GlideProvider.l(getBaseActivity(), item.getPictureUrl(), imageItem);
        }
        trackAdapter.swapItems(new ArrayList<Track>(item.getTracks()));
        recyclerTrackList.setVisibility(item.getTracks().isEmpty() ? View.GONE : View.VISIBLE);
        linearItemDescription.setVisibility(TextUtils.isEmpty(item.getOverview()) ? View.GONE : View.VISIBLE);
        descriptionView.b(item.getOverview());
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomDetailToolbarFragment> {

        private Item item;
        private String timezone;
        private Long eventId;

        public Builder item(Item item) {
            this.item = item;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<CustomDetailToolbarFragment> initClass() {
            return CustomDetailToolbarFragment.class;
        }

        @Override
        public CustomDetailToolbarFragment build() {
            CustomDetailToolbarFragment fragment = super.build();
            fragment.item = item;
            fragment.timezone = timezone;
            fragment.eventId = eventId != null ? eventId : 0;
            return fragment;
        }
    }
}
