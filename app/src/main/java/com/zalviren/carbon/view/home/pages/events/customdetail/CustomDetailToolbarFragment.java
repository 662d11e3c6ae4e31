/*
 * Shows one item in two passes: onViewCreated fills the views from the Item the Builder handed
 * over, then asks the presenter for the server's copy. That copy arrives through fillItem again,
 * followed by setupRestOfViews and fillItemList. Sub-lists are child fragments added through
 * addSubFragment into linear_custom_detail_inner, each recording its tag in detailFragmentTagList.
 * setupRestOfViews first passes those tags to FragmentHelper.removeFragments, and the tag count
 * sets the back press limit. The location and property sub-lists get the same subcomponent this
 * fragment is injected from.
 */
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

import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.databinding.FragmentCustomDetailBinding;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.zalviren.carbon.view.home.pages.events.customdetail.adapter.TrackAdapter;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A custom component's item: image, name, info, rating row, tracks, the HTML description, and the
 * sub-lists of linear_custom_detail_inner (locations, property groups, video rooms, linked items).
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

    /**
     * Built lazily by getCustomItemDetailSubComponent and never set by the Builder.
     */
    private CustomItemDetailSubComponent customItemDetailSubComponent;

    /**
     * Created with the fragment so postCreateView can attach it; fillItem swaps its rows.
     */
    private final TrackAdapter trackAdapter = new TrackAdapter(new ArrayList<>());

    /**
     * Tags of the sub-lists: they stay on back press.
     */
    private final List<String> detailFragmentTagList = new ArrayList<>();
    /**
     * Bound to the root in postCreateView; fillRatingView reads ratingView from it, so fillItem
     * can't run before that.
     */
    private FragmentCustomDetailBinding binding;

    /**
     * Set in Builder.build(); item is replaced by each fillItem, while timezone and eventId are
     * passed on to the linked item sub-lists.
     */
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
        // Empty while item is null, a case in which onViewCreated leaves the screen.
        return item != null ? item.getName() : "";
    }

    @Override
    protected int initNavigationIconRes() {
        // As a side effect the back arrow gets its accessibility label when the icon resource is
        // read.
        toolbar.setNavigationContentDescription(R.string.accessibility_back);
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        super.onNavigationClick();
        // super handles the toolbar click first, then the activity's back press follows.
        activityBackPress();
    }

    /**
     * Built once from the landing's graph, through the custom list's.
     */
    public CustomItemDetailSubComponent getCustomItemDetailSubComponent() {
        // The one instance serves initDagger and the location and property sub-list builders.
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
        // initPresenter returns presenterCustomDetail, so this injection must have run by then.
        getCustomItemDetailSubComponent().inject(this);
    }

    @Override
    protected View postCreateView(View rootView) {
        View view = super.postCreateView(rootView);
        binding = FragmentCustomDetailBinding.bind(rootView);
        // The tracks scroll sideways in a single row.
        recyclerTrackList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerTrackList.setAdapter(trackAdapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without an item there is nothing to show or fetch by id, so the screen reports an error
        // and backs out; the return keeps fillItem from dereferencing null.
        if (item == null) {
            showSnackbarError(R.string.please_try_again);
            activityBackPress();
            return;
        }
        // The handed-in item shows at once; executeItem later calls fillItem again with the
        // server's version, which overwrites every field shown here.
        fillItem(item);
        presenter.executeItem(eventId, item.getId());
    }

    @Override
    public void fillItem(Item item) {
        Logger.log(TAG, "fillItem() called with: item = [" + item.getName() + "]");
        this.item = item;
        setToolbarTitle(item.getName());
        itemName.setText(item.getName());
        itemInfo.setText(item.getInfo());
        // Empty or null info and picture URL hide their views; the image loads only when a URL
        // exists, with the event placeholder shown while loading.
        itemInfo.setVisibility(TextUtils.isEmpty(item.getInfo()) ? View.GONE : View.VISIBLE);
        imageItem.setVisibility(TextUtils.isEmpty(item.getPictureUrl()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getPictureUrl())) {
            GlideProvider.load(getBaseActivity(), item.getPictureUrl(), imageItem,
                    RequestOptions.placeholderOf(R.drawable.ic_placeholder_event));
        }
        // The tracks are copied into a fresh list for the adapter, and the track row hides when
        // there are none.
        trackAdapter.swapItems(new ArrayList<Track>(item.getTracks()));
        recyclerTrackList.setVisibility(item.getTracks().isEmpty() ? View.GONE : View.VISIBLE);
        // The HTML is loaded even when empty; only its container is hidden.
        linearItemDescription.setVisibility(TextUtils.isEmpty(item.getOverview()) ? View.GONE : View.VISIBLE);
        descriptionView.loadHtml(item.getOverview());
        fillRatingView(item);
    }

    private void fillRatingView(Item item) {
        // Ratings show only when the item's component is found and has them enabled, and the bar
        // itself is active only when the average is to be shown.
        Component component = ComponentHelper.getComponent(item.getComponentId());
        boolean ratingsEnabled = component != null && component.isRatingsEnabled();
        RatingRowView ratingRowView = binding.ratingView;
        ratingRowView.setVisibility(ratingsEnabled ? View.VISIBLE : View.GONE);
        if (ratingsEnabled) {
            ratingRowView.setRatingBarEnabled(component.isShowAverageRating());
            ratingRowView.setRating(item.getAverageRating());
            // The rating count is narrowed by cast to int for the row.
            ratingRowView.setRatingCount((int) item.getRatingCount());
        }
    }

    @Override
    public void setupRestOfViews(Item item, Component videoRoomComponent) {
        // Runs on each server result, so tags recorded by earlier additions go to removeFragments
        // before this item's sub-lists are added.
        FragmentHelper.removeFragments(this, detailFragmentTagList);
        // One location list covers all regions, and only when there are any.
        if (!item.getRegions().isEmpty()) {
            // a map opens over this detail
            addSubFragment(new LocationListFragment.Builder()
                    .customItemDetailSubComponent(getCustomItemDetailSubComponent())
                    .regionList(new ArrayList<>(item.getRegions()))
                    .eventId(eventId)
                    .parentBaseContainerId(R.id.frame_custom_detail_outer));
        }
        // One property sub-list per group, in the item's order, each given the parent item's id.
        for (PropertyGroup propertyGroup : item.getPropertyGroups()) {
            addSubFragment(new PropertyListFragment.Builder()
                    .customItemDetailSubComponent(getCustomItemDetailSubComponent())
                    .propertyGroup(propertyGroup)
                    .parentItemId(item.getId()));
        }
        // Needs both the component, for the title, and at least one video room; otherwise the
        // section is left out.
        if (videoRoomComponent != null && !item.getVideoRooms().isEmpty()) {
            addSubFragment(new LinkedVideoRoomListFragment.Builder()
                    .title(videoRoomComponent.getName())
                    .eventId(eventId)
                    .itemList(new ArrayList<>(item.getVideoRooms())));
        }
    }

    /**
     * One list for each component of the linked items; an item opens over this detail.
     */
    @Override
    public void fillItemList(List<Item> itemList) {
        // parentBaseContainerId is getId(), the container this detail sits in, so an
        // ItemListFragment can open another detail there through this fragment.
        for (List<Item> list : ListItemHelper.separateItemListById(itemList).values()) {
            addSubFragment(new ItemListFragment.Builder()
                    .itemList(new ArrayList<>(list))
                    .timezone(timezone)
                    .eventId(eventId)
                    .parentBaseContainerId(getId()));
        }
    }

    private void addSubFragment(BaseFragment.CoreBuilder<?, ?> builder) {
        // Every sub-list is added as an insider without animation, and its tag is recorded before
        // the add so removeFragments and the back press limit count it.
        builder.isInsider(true);
        builder.isAnimationActive(false);
        BaseFragment<?, ?> fragment = builder.build();
        detailFragmentTagList.add(BaseActivity.getFragmentTag(fragment));
        addFragment(R.id.linear_custom_detail_inner, fragment);
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        // Grows with each addSubFragment call, the linked item lists included.
        return detailFragmentTagList.size();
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
            // A null eventId becomes 0; item may stay null, which onViewCreated catches.
            fragment.eventId = eventId != null ? eventId : 0;
            return fragment;
        }
    }
}
