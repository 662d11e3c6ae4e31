/*
 * Shows one custom component's items and narrows them on the device. The presenter hands the full
 * list to fillItemList, which keeps it in allItems, and a popup choice or a submitted query
 * rebuilds the shown rows from that copy through filtered() and reFilter. setupTitle supplies the
 * categories and the favourites switch that the popup and the row marks depend on, so the popup
 * lists no categories before it has run. updateItem keeps allItems in step with items the
 * presenter changes or removes. A row tap opens the item's detail in the landing's outer frame,
 * and a tap on a row's mark asks the presenter to flip its bookmark.
 */
package com.zalviren.carbon.view.home.pages.events.customcomponentlist;

import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Category;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.adapter.CustomListAdapter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * The items of a custom component (types 6 and 8): a category or favourites filter from the popup,
 * a search by name, and a favourite mark per row kept on the server.
 */
public class CustomComponentListFragment extends BaseListFragment<Item, RecyclerView, CustomListAdapter,
        CustomComponentListView, CustomComponentListPresenter> implements CustomComponentListView {

    /**
     * Negative sentinels for selectedFilter; filtered() reads any value of 0 or more as a category
     * id, so these two never take that path.
     */
    static final long FILTER_ALL = -1L;
    static final long FILTER_FAVORITES = -2L;

    @Inject
    protected CustomComponentListPresenter customComponentListPresenter;

    @Inject
    protected OpenUriProvider openUriProvider;

    @Inject
    protected CarbonTelemetryListener telemetry;

    @BindView(R.id.multiStateFrameLayout_custom_component_list)
    MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_custom_list)
    RecyclerView recyclerView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.image_filter)
    ImageView imageFilter;
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.multiStateFrameLayout_custom_component_list_inner)
    MultiStateFrameLayout multiStateFrameLayoutInner;
    @BindView(R.id.view_popup_anchor)
    View viewPopupAnchor;

    /**
     * Set only by Builder.build() and not among the saved variables.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    private long componentId;
    private long eventId;
    private String timezone;

    /**
     * Filled by setupTitle; popup menu id 2 + i maps to categories.get(i).
     */
    private ArrayList<Category> categories = new ArrayList<>();
    private boolean isFavoriteEnabled;
    /**
     * Unfiltered list from the last fillItemList; the adapter is filled with the filtered() subset
     * of it.
     */
    private ArrayList<Item> allItems = new ArrayList<>();
    /**
     * Filter and query live only in private fields, so a recreated fragment starts again at all
     * items and an empty query.
     */
    private long selectedFilter = FILTER_ALL;
    private String query = "";

    @Override
    protected void initDagger() {
        super.initDagger();
        // Null after recreation, so the landing's static subcomponent is used instead; the custom
        // list subcomponent is created on each call and used here only to inject this fragment.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = EventLandingFragment.getEventLandingSubComponent();
        }
        CustomListSubComponent subComponent = eventLandingSubComponent.createCustomListSubComponent(new CustomListModule());
        subComponent.inject(this);
    }

    @Override
    protected CustomComponentListPresenter initPresenter() {
        return customComponentListPresenter;
    }

    @Override
    protected CustomComponentListView initBaseView() {
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_custom_component_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected CustomListAdapter initRecyclerAdapter() {
        // The first listener handles row taps and the second the favourite mark; the adapter calls
        // the second only from the mark's own click.
        return new CustomListAdapter(new CustomListAdapter.ItemClickListener<Item>() {
            @Override
            public void onItemClicked(Item item) {
                openItem(item);
            }
        }, new CustomListAdapter.ItemClickListener<Item>() {
            @Override
            public void onItemClicked(Item item) {
                // Toggles the mark: it asks for a bookmark when the item has no exchange data or
                // isn't bookmarked yet, and for removal otherwise, so isBookmark() true sends
                // false.
                customComponentListPresenter.bookmarkItem(item,
                        item.getItemExchange() == null || !item.getItemExchange().isBookmark());
            }
        });
    }

    @Override
    protected View postCreateView(View view) {
        View createdView = super.postCreateView(view);
        imageFilter.setOnClickListener(v -> showFilterPopup());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Submit filters at once from allItems.
                query = text;
                reFilter();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                // Each keystroke stores the query and hands off to the presenter's executeOrder
                // instead of filtering here, unlike submit.
                query = text;
                customComponentListPresenter.executeOrder();
                return true;
            }
        });
        return createdView;
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts after super.onViewCreated; componentId comes from the Builder or from the
        // saved variables.
        customComponentListPresenter.executeCustomListComponent(componentId);
    }

    @OnClick(R.id.image_back)
    void onImageBackClick() {
        activityBackPress();
    }

    private void openItem(Item item) {
        // ListItemHelper decides when each callback runs: the first gets the item to show in full,
        // the second gets it to record a view.
        ListItemHelper.openItem(getBaseActivity(), openUriProvider, item, new OnAsyncSetter<Item>() {
            @Override
            public void onObjectResult(Item input) {
                // The detail goes into the landing's outer frame rather than this fragment's, and
                // it inherits the timezone and eventId this list was built with.
                addFragmentToParent(R.id.frame_event_landing_outer, new CustomDetailToolbarFragment.Builder()
                        .item(input).timezone(timezone).eventId(eventId).build());
            }
        }, new OnAsyncSetter<Item>() {
            @Override
            public void onObjectResult(Item input) {
                telemetry.trackItemView(input);
            }
        });
    }

    private void showFilterPopup() {
        // Built on each tap, so it reflects the current categories and favourites setting.
        PopupMenu popupMenu = new PopupMenu(requireContext(), viewPopupAnchor);
        Menu menu = popupMenu.getMenu();
        // Menu ids double as positions: 0 is All, 1 Favourites, 2 + i category i; with categories
        // A and B, B gets id 3.
        menu.add(Menu.NONE, 0, 0, R.string.custom_list_all);
        if (isFavoriteEnabled) {
            // Without favourites id 1 is simply skipped, so category ids still start at 2.
            menu.add(Menu.NONE, 1, 1, R.string.custom_list_favorites);
        }
        for (int i = 0; i < categories.size(); i++) {
            menu.add(Menu.NONE, 2 + i, 2 + i, categories.get(i).getName());
        }
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            // Maps the menu id back to a filter; id 3 gives categories.get(1).getId(), a category
            // id of 0 or more.
            selectedFilter = id == 0 ? FILTER_ALL : id == 1 ? FILTER_FAVORITES : categories.get(id - 2).getId();
            Logger.log(TAG, "filter: " + selectedFilter);
            // Applies at once and keeps the current query.
            reFilter();
            return true;
        });
        popupMenu.show();
    }

    private ArrayList<Item> filtered() {
        ArrayList<Item> shown = new ArrayList<>();
        // The query is trimmed and lower-cased with Locale.ROOT, as are names, so " Ban " matches
        // "Banner"; a null or blank query matches every item.
        String text = query == null ? "" : query.trim().toLowerCase(Locale.ROOT);
        for (Item item : allItems) {
            boolean isBookmark = item.getItemExchange() != null && item.getItemExchange().isBookmark();
            // An item is dropped if any test fails: Favourites needs a bookmark, a category filter
            // needs the id in getCategoryIds(), and a non-empty query needs a name containing it,
            // so a null name never matches a query.
            if (selectedFilter == FILTER_FAVORITES && !isBookmark
                    || selectedFilter >= 0 && !item.getCategoryIds().contains(selectedFilter)
                    || !text.isEmpty() && (item.getName() == null || !item.getName().toLowerCase(Locale.ROOT).contains(text))) {
                continue;
            }
            shown.add(item);
        }
        return shown;
    }

    @Override
    public void fillItemList(ArrayList items) {
        // Copied so later edits of allItems leave the caller's list alone; filters then run
        // against this full copy.
        allItems = new ArrayList<Item>(items);
        super.fillItemList(filtered());
    }

    @Override
    public boolean updateItem(Object item, boolean isRemoved) {
        // Looks the item up by id in the full list and replaces or removes only the first match;
        // an id not found changes nothing here but still goes on to super.
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getId() == ((Item) item).getId()) {
                if (isRemoved) {
                    allItems.remove(i);
                } else {
                    allItems.set(i, (Item) item);
                }
                break;
            }
        }
        // super applies the change to the displayed rows without running filtered() again.
        return super.updateItem(item, isRemoved);
    }

    @Override
    public void reFilter() {
        // Calls super.fillItemList directly so allItems keeps the full list; the inner layout then
        // shows no-data when nothing matches.
        super.fillItemList(filtered());
        if (listadapter.getItemCount() == 0) {
            onNoDataStateInner();
        } else {
            onContentStateInner();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showInfoDialog(int titleId, int messageId, OnAsyncSetter listener) {
        super.showInfoDialog(titleId, messageId, listener);
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public void setupTitle(String title, ArrayList<Category> categories, boolean isFavoriteEnabled) {
        // Every field and view update here runs through runOnMainThread.
        runOnMainThread(() -> {
            textTitle.setText(title);
            this.categories = categories;
            this.isFavoriteEnabled = isFavoriteEnabled;
            // The adapter rebinds every row to show or hide the mark.
            listadapter.setFavoriteEnabled(isFavoriteEnabled);
            // Hidden when the popup would hold only All.
            imageFilter.setVisibility(categories.isEmpty() && !isFavoriteEnabled ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * The inner layout's states are separate from multiStateFrameLayout, which the base class
     * receives through initMultiStateLayout.
     */
    @Override
    public void onContentStateInner() {
        multiStateFrameLayoutInner.setViewState(MultiStateFrameLayout.STATE_CONTENT);
    }

    @Override
    public void onNoDataStateInner() {
        multiStateFrameLayoutInner.setViewState(MultiStateFrameLayout.STATE_NO_DATA);
    }

    @Override
    public void onErrorStateInner() {
        multiStateFrameLayoutInner.setViewState(MultiStateFrameLayout.STATE_ERROR);
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // Restored through these setters on recreation; the casts expect the same boxed types,
        // Long and String.
        holders.add(new VariableHolder(componentId, input -> componentId = (Long) input));
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        holders.add(new VariableHolder(timezone, input -> timezone = (String) input));
        return holders;
    }

    /**
     * The values are copied onto the fragment in build(), after super.build() has created it.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomComponentListFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private long componentId;
        private String timezone;
        private long eventId;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        /**
         * A null Long throws on unboxing into the long field; the same holds for eventId.
         */
        public Builder componentId(Long componentId) {
            this.componentId = componentId;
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
        protected Class<CustomComponentListFragment> initClass() {
            return CustomComponentListFragment.class;
        }

        @Override
        public CustomComponentListFragment build() {
            CustomComponentListFragment fragment = super.build();
            fragment.eventLandingSubComponent = eventLandingSubComponent;
            fragment.componentId = componentId;
            fragment.timezone = timezone;
            fragment.eventId = eventId;
            return fragment;
        }
    }
}
