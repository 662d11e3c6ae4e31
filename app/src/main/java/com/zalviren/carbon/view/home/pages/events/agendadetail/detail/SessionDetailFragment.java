/*
 * Shows the detail page of one agenda session: its date and hours, HTML overview, track tags,
 * location, reminder row, stream action buttons and a stack of nested child fragments for items,
 * video rooms and property groups. The Builder hands in the session, event timezone, event id,
 * reminder flag and an optional Dagger subcomponent before the view exists. onViewCreated then
 * either backs out, when no session was given, or runs setupView. setupView clears earlier
 * children, fills the fixed sections and hands off to the presenter, which reaches back through
 * the public view methods to add the remaining sections. Every child fragment's tag goes into one
 * shared list, used for removal on rebuild and as the back-press stack limit.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.databinding.FragmentSessionDetailBinding;
import com.zalviren.carbon.databinding.LayoutStreamDetailRowsBinding;
import com.zalviren.carbon.databinding.LayoutYourTimeBinding;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.CustomTab;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity;
import com.zalviren.carbon.view.event.polling.PollingNestActivity;
import com.zalviren.carbon.view.event.qanda.QANestActivity;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter;
import com.zalviren.carbon.view.rating.RatingDetailActivity;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Acts as both the view and the host of its presenter, so the presenter's callbacks land on the
 * public overrides below.
 */
public class SessionDetailFragment extends BaseViewBindingFragment<FragmentSessionDetailBinding, SessionDetailView, SessionDetailPresenter> implements SessionDetailView {
    @Inject
    protected SessionDetailPresenter presenter;
    @Inject
    protected OpenUriProvider openUriProvider;
    @Inject
    protected CarbonTelemetryListener telemetryListener;
    /**
     * Tags of every child fragment added into linear_session_detail_inner, in the order they were
     * added, so setupView can remove them before rebuilding.
     */
    private final List<String> detailFragmentTagList = new ArrayList<>();
    /**
     * Set by inflateBindingView and cleared in onDestroy; every fill method reads its views
     * through it.
     */
    private FragmentSessionDetailBinding binding;
    /**
     * Either supplied by the Builder or built lazily in getAgendaDetailSubComponent, then passed
     * on to each child fragment.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;
    private Session session;
    /**
     * Event timezone used to format the session's start and end times and passed to the child item
     * lists.
     */
    private String timezone;
    private long eventId;
    /**
     * When false, fillSessionReminder never shows the reminder row, whatever the session's
     * attending state.
     */
    private boolean isSessionReminderEnabled;

    @Override
    public @NonNull
    FragmentSessionDetailBinding inflateBindingView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, boolean attachToParent) {
        // Kept in a field as well as returned, because the fill methods and initMultiStateLayout
        // read it later.
        binding = FragmentSessionDetailBinding.inflate(inflater, container, attachToParent);
        return binding;
    }

    @Override
    protected SessionDetailPresenter initPresenter() {
        return presenter;
    }

    /**
     * The builder gets its own copy of the list, so the clear() at the end empties only the
     * caller's list and not the fragment's items. fillItemList passes a fresh copy, so the grouped
     * lists it iterates stay intact.
     */
    private void addItemListFragment(ArrayList<Item> list) {
        ItemListFragment subFragment = new ItemListFragment.Builder()
                .itemList(new ArrayList<>(list))
                .isInsider(true)
                .isAnimationActive(false)
                .parentBaseContainerId(parentBaseContainerId)
                .agendaDetailSubComponent(agendaDetailSubComponent)
                .timezone(timezone)
                .eventId(eventId)
                .parentSessionId(session.getId())
                .build();
        detailFragmentTagList.add(BaseActivity.getFragmentTag(subFragment));
        addFragment(R.id.linear_session_detail_inner, subFragment);
        list.clear();
    }

    /**
     * The overview block is shown only for a non-empty HTML overview; otherwise the whole block is
     * hidden.
     */
    private void fillItemOverview(Session session) {
        View linearOverview = binding.linearSessionDescription;
        String overview = session.getOverview();

        if (TextUtilsFrame.isNotEmpty(overview)) {
            DescriptionView descriptionView = binding.descriptionView;
            linearOverview.setVisibility(View.VISIBLE);

            descriptionView.setDescriptionBackgroundColor(R.color.white);
            // Links tapped inside the rendered HTML are routed to openUriProvider, and the
            // callback returns true to report the URL as handled.
            descriptionView.setOverrideWebViewUrlCallback(new DescriptionView.OverrideWebViewUrlCallback() {
                @Override
                public boolean overrideUrl(WebView webView, String url) {
                    Logger.log(TAG, "overrideUrl() called with: webView = [" + webView + "], url = [" + url + "]");
                    openUriProvider.openUri(url);
                    return true;
                }
            });
            descriptionView.loadHtml(overview);
        } else {
            linearOverview.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one PropertyListFragment per property group, in list order, recording each tag; a null
     * or empty group list adds nothing.
     */
    private void fillPropertyGroupList(Session session) {
        List<PropertyGroup> propertyGroupList = session.getPropertyGroups();
        if (!ListUtils.isNotEmpty(propertyGroupList)) {
            return;
        }
        int size = propertyGroupList.size();
        for (int index = 0; index < size; index++) {
            PropertyGroup propertyGroup = propertyGroupList.get(index);

            PropertyListFragment propertyListFragment = new PropertyListFragment.Builder()
                    .agendaDetailSubComponent(agendaDetailSubComponent)
                    .isInsider(true)
                    .isAnimationActive(false)
                    .propertyGroup(propertyGroup)
                    .parentSessionId(session.getId())
                    .build();
            detailFragmentTagList.add(BaseActivity.getFragmentTag(propertyListFragment));
            addFragment(R.id.linear_session_detail_inner, propertyListFragment);

        }
    }

    /**
     * With no component the rating view keeps whatever visibility it had. With ratings enabled,
     * the stars show the average only when the component allows it. The count is always set, and a
     * tap opens RatingDetailActivity for this session.
     */
    private void fillRatingView(Session item) {
        Component component = item.getComponent();
        if (component != null) {
            boolean ratingsEnabled = component.isRatingsEnabled();
            RatingRowView ratingRowView = binding.ratingView;
            ratingRowView.setVisibility(ratingsEnabled ? View.VISIBLE : View.GONE);
            if (ratingsEnabled) {
                boolean isShowAverageRating = component.isShowAverageRating();
                ratingRowView.setRatingBarEnabled(isShowAverageRating);
                if (isShowAverageRating) {
                    ratingRowView.setRating(item.getAverageRating());
                }
                // Narrowing cast of the rating count to int for the row widget.
                ratingRowView.setRatingCount((int) item.getRatingCount());
                ratingRowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log(TAG, "onClick() called with: v = [" + v + "]");
                        new RatingDetailActivity
                                .Builder()
                                .sessionId(item.getId())
                                .start(getBaseActivity());
                    }
                });
            }
        }
    }

    /**
     * The location row is visible only when the region exists and has a non-empty name. When the
     * region has maps, it gets a chevron, a ripple background and a tap that asks the presenter
     * for map detail. Without maps it is plain text, and any earlier listener is removed.
     */
    private void fillRegionList(Session session) {
        Region region = session.getRegion();
        TextView sessionLocation = binding.sessionLocation;

        if (region != null) {
            String name = region.getName();
            if (TextUtilsFrame.isNotEmpty(name)) {
                sessionLocation.setText(name);
                List<Map> maps = region.getMapList();
                if (ListUtils.isNotEmpty(maps)) {
                    sessionLocation.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.ic_location), null,
                            ResourceHelper.getDrawable(R.drawable.ic_chevron_end), null);
                    sessionLocation.setBackgroundResource(R.drawable.ripple_white);
                    sessionLocation.setOnClickListener(v -> presenter.fetchMapDetail(eventId, region));
                } else {
                    sessionLocation.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.ic_location), null,
                            null, null);
                    sessionLocation.setBackgroundColor(ResourceHelper.getColor(R.color.white));
                    // Clears a listener left from a previous bind whose region did have maps.
                    sessionLocation.setOnClickListener(null);
                }
                sessionLocation.setVisibility(View.VISIBLE);
                return;
            }
        }
        sessionLocation.setVisibility(View.GONE);
    }

    /**
     * The date line uses the event timezone with the full weekday, month name and day number. The
     * hour line joins the start and end times through a string resource, and the virtual badge
     * follows isStreamEnabled.
     */
    private void fillSessionDetail(Session session) {
        LayoutYourTimeBinding layoutYourTime = binding.viewYourTime;
        View yourTimeLayout = layoutYourTime.getRoot();

        long startTime = session.getStartTime();
        DateTime startDate = DateHelper.toDateTime(startTime, timezone);
        binding.sessionDate.setText(DateHelper.format(startDate, "EEEE, MMMM d"));
        String startHour = DateHelper.format(startDate, "h:mm aaa");
        String endHour = DateHelper.format(session.getEndTime(), "h:mm aaa", timezone);
        String hour = ResourceHelper.getString(R.string.event_session_card_hour, startHour, endHour);
        binding.sessionHour.setText(hour);
        boolean isStreamEnabled = session.isStreamEnabled();
        binding.sessionVirtual.setVisibility(isStreamEnabled ? View.VISIBLE : View.GONE);

        // Hidden by default, so non-hybrid events never show it and a rebind cannot leave a stale
        // time visible.
        yourTimeLayout.setVisibility(View.GONE);

        // For hybrid or virtual events, the start is also formatted for the device zone. The "your
        // time" row appears only when that text differs from the event-zone text. For example, an
        // event-zone 9:00 AM that the device zone renders as 3:00 PM shows the row, while equal
        // strings keep it hidden.
        if (EventHelper.isCurrentEventHybridOrVirtual()) {
            // get date from local
            DateTime localDate = DateHelper.toDateTime(startTime);
            String stringTimezoneDate = DateHelper.formatInDeviceZone(localDate, startDate, "h:mm aaa");
            if (!startHour.equals(stringTimezoneDate)) {
                layoutYourTime.textYourTime.setText(stringTimezoneDate);
                yourTimeLayout.setVisibility(View.VISIBLE);
            } else {
                yourTimeLayout.setVisibility(View.GONE);
            }
        }

        fillSessionReminder(session);
        setupStreamDetail(session);
    }

    /**
     * Hidden first so every early return leaves the row hidden. The row needs the feature flag, at
     * least two reminder options for the start time, and an attending session exchange.
     */
    private void fillSessionReminder(Session session) {
        TextView sessionReminderLayout = binding.sessionReminder;
        sessionReminderLayout.setVisibility(View.GONE);
        List<ReminderOption> options = ReminderHelper.getReminderOptions(session.getStartTime());
        if (!isSessionReminderEnabled || options.size() <= 1) {
            return;
        }
        SessionExchange exchange = session.getSessionExchange();
        if (exchange != null && exchange.isAttending()) {
            Integer reminderMinutes = ReminderHelper.getReminderTime(session.getId());
            ReminderOption reminderOption = ReminderOption.fromInt(reminderMinutes);
            String reminderTxt;
            // The null check runs before the > 0 test so the Integer is never unboxed when null. A
            // stored 15 that is among the current options renders reminder_edit with 15 and
            // lowercase "minutes". Null, zero or a value no longer offered renders the no_reminder
            // text with an empty second argument.
            if (reminderMinutes != null && reminderMinutes > 0 && options.contains(reminderOption)) {
                String minutesText = ResourceHelper.getString(R.string.minutes);
                reminderTxt = ResourceHelper.getString(R.string.reminder_edit, reminderMinutes, TextUtilsFrame.toLowerCase(minutesText));
            } else {
                String noReminderText = ResourceHelper.getString(R.string.no_reminder);
                reminderTxt = ResourceHelper.getString(R.string.reminder_edit, noReminderText, "");
            }
            sessionReminderLayout.setText(reminderTxt);
            // The dialog is preselected with the stored option and offers the options captured
            // when the row was filled. The chosen option goes to the presenter together with the
            // event id and the session.
            sessionReminderLayout.setOnClickListener(v -> {
                if (options.size() > 1) {
                    ReminderHelper.showReminderDialog(options, reminderOption,
                            chosenOption -> presenter.updateReminderTime(eventId, session, chosenOption));
                }
            });
            sessionReminderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The raw track list is copied into a new TagAdapter on each call, laid out horizontally; a
     * null or empty list hides the tags block.
     */
    private void fillTrackList(Session session) {
        RecyclerView recyclerTrackList = binding.recyclerTrackList;
        View linearTags = binding.linearTags;
        List trackList = session.getTracks();

        if (ListUtils.isNotEmpty(trackList)) {
            linearTags.setVisibility(View.VISIBLE);
            TagAdapter adapter = new TagAdapter<>(true);
            adapter.swapItems(new ArrayList<>(trackList));
            recyclerTrackList.setLayoutManager(new LinearLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTrackList.setAdapter(adapter);
        } else {
            linearTags.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the chain EventLanding, then Agenda, then AgendaDetail only when the Builder supplied
     * none. Once built, it is reused for injection and for every child fragment.
     */
    private AgendaDetailSubComponent getAgendaDetailSubComponent() {
        if (agendaDetailSubComponent == null) {
            agendaDetailSubComponent = EventLandingFragment.getEventLandingSubComponent().createAgendaSubComponent(new AgendaModule()).createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        return agendaDetailSubComponent;
    }

    /**
     * Re-reads isChatActive from the current session field at tap time and shows a generic error
     * snackbar instead of opening chat when it is off.
     */
    private synchronized void openChatScreen() {
        if (session.isChatActive()) {
            new GroupChatActivity.Builder()
                    .componentId(session.getComponentId())
                    .sessionId(session.getId())
                    .start(getBaseActivity());
        } else {
            showSnackbarError(ResourceHelper.getString(R.string.error_generic));
        }
    }

    /**
     * Opening is delegated to OpenUrlItemHelper with this fragment's context and URI provider.
     */
    private void openCustomTab(CustomTab customTab) {
        OpenUrlItemHelper.openUrlItem(getContext(), openUriProvider, customTab);
    }

    /**
     * Same tap-time check as the chat screen, for polling.
     */
    private synchronized void openPollingScreen() {
        if (session.isPollActive()) {
            new PollingNestActivity
                    .Builder()
                    .sessionId(session.getId())
                    .componentId(session.getComponentId())
                    .start(getBaseActivity());
        } else {
            showSnackbarError(ResourceHelper.getString(R.string.error_generic));
        }
    }

    /**
     * Same tap-time check as the chat screen, for Q&A.
     */
    private synchronized void openQAScreen() {
        if (session.isQandAActive()) {
            new QANestActivity
                    .Builder()
                    .componentId(session.getComponentId())
                    .sessionId(session.getId())
                    .start(getBaseActivity());
        } else {
            showSnackbarError(ResourceHelper.getString(R.string.error_generic));
        }
    }

    /**
     * Each of the four buttons is reset to hidden with no listener before its flag is checked. A
     * rebind with a different session therefore never keeps an old button or handler.
     */
    private void setupStreamDetail(Session session) {
        LayoutStreamDetailRowsBinding layoutStreamDetailRows = binding.streamDetailRows;
        View chat = layoutStreamDetailRows.textButtonChat;
        View qa = layoutStreamDetailRows.textButtonQA;
        View polling = layoutStreamDetailRows.textButtonPolling;
        TextView customTabs = layoutStreamDetailRows.textButtonCustomTab;

        chat.setOnClickListener(null);
        chat.setVisibility(View.GONE);
        if (session.isChatActive()) {
            chat.setOnClickListener(v -> openChatScreen());
            chat.setVisibility(View.VISIBLE);
        }

        qa.setOnClickListener(null);
        qa.setVisibility(View.GONE);
        if (session.isQandAActive()) {
            qa.setOnClickListener(v -> openQAScreen());
            qa.setVisibility(View.VISIBLE);
        }

        polling.setOnClickListener(null);
        polling.setVisibility(View.GONE);
        if (session.isPollActive()) {
            polling.setOnClickListener(v -> openPollingScreen());
            polling.setVisibility(View.VISIBLE);
        }

        customTabs.setOnClickListener(null);
        customTabs.setVisibility(View.GONE);
        // Only the first custom tab is used. A null or empty list, or a null first entry, leaves
        // the button hidden. A tap records telemetry with the session id before opening the tab.
        if (session.isCustomTabActive()) {
            List<CustomTab> items = session.getCustomTabs();
            if (ListUtils.isNotEmpty(items)) {
                CustomTab item = items.get(0);
                if (item != null) {
                    customTabs.setText(item.getName());
                    customTabs.setOnClickListener(v -> {
                        telemetryListener.trackCustomTabClick(session.getId(), null, item);
                        openCustomTab(item);
                    });
                    customTabs.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Order matters here. The session field is stored first so tap handlers and child builders
     * read the new session, and earlier children are removed before any new ones are added.
     */
    private void setupView(Session session) {
        this.session = session;
        FragmentHelper.removeFragments(this, detailFragmentTagList);
        fillSessionDetail(session);
        fillItemOverview(session);
        fillTrackList(session);
        fillRegionList(session);

        // The item list and the remaining sections come back through the view callbacks, which
        // this class never calls itself.
        presenter.executeFillItemList(eventId, session);
    }

    /**
     * One linked video room fragment titled with the component's name. The list is handed to the
     * builder as given, whereas addItemListFragment hands it a fresh copy.
     */
    @Override
    public void addVideoRoomListFragment(Component component, ArrayList<VideoRoom> list) {
        LinkedVideoRoomListFragment subFragment = new LinkedVideoRoomListFragment.Builder()
                .isInsider(true)
                .isAnimationActive(false)
                .title(component.getName())
                .parentSessionId(session.getId())
                .agendaDetailSubComponent(agendaDetailSubComponent)
                .eventId(eventId)
                .itemList(list)
                .build();
        detailFragmentTagList.add(BaseActivity.getFragmentTag(subFragment));
        addFragment(R.id.linear_session_detail_inner, subFragment);
    }

    /**
     * Groups the items with ListItemHelper into a LinkedHashMap and adds one ItemListFragment per
     * non-empty group, following the map's key order; a null or empty list adds nothing.
     */
    @Override
    public void fillItemList(List<Item> itemList) {
        if (!ListUtils.isNotEmpty(itemList)) {
            return;
        }
        LinkedHashMap<Long, List<Item>> itemSectionMap = ListItemHelper.separateItemListById(itemList);
        for (Long key : itemSectionMap.keySet()) {
            List<Item> list = itemSectionMap.get(key);
            if (ListUtils.isNotEmpty(list)) {
                // itemList is copied. because clear() is called in addItemListFragment
                addItemListFragment(new ArrayList<>(list));
            }
        }
    }

    /**
     * Returns the number of child fragments added so far; with three children, the limit is 3.
     */
    @Override
    public int initBackStackCountLimitOnBackPress() {
        return detailFragmentTagList.size();
    }

    @Override
    protected SessionDetailView initBaseView() {
        return this;
    }

    /**
     * super runs first, then injection through the subcomponent, which is created here if the
     * Builder left it null.
     */
    @Override
    protected void initDagger() {
        super.initDagger();
        getAgendaDetailSubComponent().inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_session_detail;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return binding.multiStateFrameLayoutSessionDetail;
    }

    /**
     * The binding is dropped after super.onDestroy so the fragment no longer holds its views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    /**
     * The session exists only if the Builder or setSession provided it. Without one the fragment
     * logs and goes back instead of filling an empty page.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (session != null) {
            setupView(session);
        } else {
            Logger.log(TAG, "onViewCreated: session is null");
            activityBackPress();
        }
    }

    /**
     * The map detail is added to the parent container, not to this fragment's inner layout, so it
     * is not tracked in detailFragmentTagList.
     */
    @Override
    public void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone) {
        addFragmentToParent(parentBaseContainerId, new MapDetailToolbarFragment.Builder()
                .eventLandingSubComponent(EventLandingFragment.getEventLandingSubComponent())
                .componentId(componentId)
                .eventId(eventId)
                .timezone(timezone)
                .selectedMapId(map.getId())
                .selectedRegionId(region.getId())
                .build());
    }

    // region Getter/Setter
    protected void setAgendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
        this.agendaDetailSubComponent = agendaDetailSubComponent;
    }

    protected void setEventId(long eventId) {
        this.eventId = eventId;
    }

    protected void setIsSessionReminderEnabled(boolean isSessionReminderEnabled) {
        this.isSessionReminderEnabled = isSessionReminderEnabled;
    }

    /**
     * Called by Builder.build before the view exists; setupView later overwrites the same field
     * with the session it renders.
     */
    protected void setSession(Session session) {
        this.session = session;
    }

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * Called from outside this class. It asks the presenter to prepare the video rooms, then adds
     * the property group fragments and fills the rating row.
     */
    @Override
    public void setupRestOfViews(Session session) {
        presenter.prepareAndFillVideoRoomList(session.getVideoRooms());
        fillPropertyGroupList(session);
        fillRatingView(session);
    }

    /**
     * Collects the fragment's inputs and applies them through the protected setters after
     * CoreBuilder creates the instance. Unset values stay at their defaults: null session, event
     * id 0 and reminders off. A null session makes the fragment back out in onViewCreated.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, SessionDetailFragment> {
        private AgendaDetailSubComponent agendaDetailSubComponent;
        private Session session;
        private String timezone;
        private long eventId;
        private boolean isSessionReminderEnabled;

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        @Override
        public SessionDetailFragment build() {
            // CoreBuilder creates the instance from the class returned by initClass; the setters
            // below run on that new instance.
            SessionDetailFragment fragment = super.build();

            fragment.setAgendaDetailSubComponent(agendaDetailSubComponent);
            fragment.setSession(session);
            fragment.setTimezone(timezone);
            fragment.setEventId(eventId);
            fragment.setIsSessionReminderEnabled(isSessionReminderEnabled);

            return fragment;
        }

        @Override
        protected Class<SessionDetailFragment> initClass() {
            return SessionDetailFragment.class;
        }

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder session(Session session) {
            this.session = session;
            return this;
        }

        /**
         * Left unset, the flag is false and the reminder row stays hidden.
         */
        public Builder setIsSessionReminderEnabled(boolean isSessionReminderEnabled) {
            this.isSessionReminderEnabled = isSessionReminderEnabled;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }
    }
    // endregion
}
