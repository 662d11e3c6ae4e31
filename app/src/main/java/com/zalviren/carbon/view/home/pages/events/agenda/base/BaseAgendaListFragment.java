/*
 * Lists the sessions of one selected day and narrows them by track on the client side. The
 * presenter loads the day through fetchSessionList, either in onViewCreated or from setCurrentDay
 * once the fragment is added. fillItemList keeps the full result in wholeItemList and passes only
 * the filtered part to the base list. The track list and the noLane and selectAll flags are set
 * from outside, and each setter runs the filter again without a new fetch. Row taps open the
 * session detail in a container found up the parent fragments, and join taps go to the presenter,
 * sometimes after a reminder choice.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * The sessions of the selected day, narrowed by the track filter.
 */
public abstract class BaseAgendaListFragment<V extends BaseSessionListView, P extends BaseAgendaListPresenter>
        extends BaseListFragment<Session, RecyclerView, AgendaAdapter, V, P> implements BaseSessionListView {

    @BindView(R.id.multiStateFrameLayout_agenda_list)
    MultiStateFrameLayout multiStateFrameLayoutAgendaList;
    @BindView(R.id.recycler_agenda_list)
    RecyclerView recyclerAgendaList;

    /**
     * AgendaListFragment fills this in initDagger when the builder gave none. Row taps use it to
     * create the detail subcomponent.
     */
    protected AgendaSubComponent agendaSubComponent;
    /**
     * These three values are set by the builder and restored through willSaveVariables.
     */
    protected long eventId;
    protected String timezone;
    protected long componentId;
    /**
     * When false, the track filter is skipped and every session of the day is listed.
     */
    private boolean laneAvailable;
    /**
     * Kept so onViewCreated can fetch a day given before the view existed; unlike the ids, it is
     * not in willSaveVariables.
     */
    private Day selectedDay;
    /**
     * Whether sessions with no tracks pass the filter.
     */
    private boolean noLaneActive = true;
    /**
     * When true, every session passes whatever the track selection.
     */
    private boolean selectAllActive = true;
    /**
     * The selection state of these tracks decides which sessions pass. Changing a track's
     * selection shows only after a setter triggers reFilter.
     */
    private ArrayList<Track> trackList = new ArrayList<>();
    /**
     * Decides whether a join may prompt for a reminder; it is also passed on to the detail screen.
     */
    protected boolean isSessionReminderEnabled;
    /** The day's sessions before the track filter. */
    private final ArrayList<Session> wholeItemList = new ArrayList<>();

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_agenda_list;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayoutAgendaList;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerAgendaList;
    }

    @Override
    protected AgendaAdapter initRecyclerAdapter() {
        // A row tap opens the session's detail over the agenda, carrying the zone, the event and
        // the reminder setting this list was built with.
        return new AgendaAdapter(new AgendaAdapter.ItemClickListener<Session>() {
            @Override
            public void onItemClicked(Session session) {
                addFragmentToAgenda(new AgendaDetailToolbarFragment.Builder()
                        .agendaDetailSubComponent(agendaSubComponent.createAgendaDetailSubComponent(new AgendaDetailModule()))
                        .session(session)
                        .timezone(timezone)
                        .eventId(eventId)
                        .isSessionReminderEnabled(isSessionReminderEnabled)
                        .build());
            }
        }, new AgendaAdapter.ItemClickListener<Session>() {
            @Override
            public void onItemClicked(Session session) {
                // a join asks for a reminder first when there is still time for one
                if (isSessionReminderEnabled && SessionHelper.shouldShowReminderDialog(session)) {
                    // The reminder options depend on the session's start time, and the chosen
                    // option is sent with the join update; the other branch sends null instead.
                    ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(session.getStartTime()), null,
                            reminderOption -> presenter.updateJoinStatus(eventId, session, reminderOption));
                } else {
                    presenter.updateJoinStatus(eventId, session, null);
                }
            }
        }, timezone);
    }

    @Override
    public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches a day that was set through the builder or setCurrentDay before the view existed;
        // with no day set, the list waits for setCurrentDay.
        if (selectedDay != null) {
            presenter.fetchSessionList(componentId, selectedDay);
        }
    }

    @Override
    public void fillItemList(ArrayList itemList, boolean isRefreshAdapter) {
        // The unfiltered result is kept so the track setters can filter again without fetching.
        // addAll copies the elements, so later changes to itemList's membership do not reach it.
        wholeItemList.clear();
        wholeItemList.addAll(itemList);
        super.fillItemList(filtered(), isRefreshAdapter);
    }

    private ArrayList<Session> filtered() {
        // With selectAll on, or lanes unavailable, all sessions come back as a fresh copy of
        // wholeItemList.
        if (!laneAvailable || selectAllActive) {
            return new ArrayList<>(wholeItemList);
        }
        ArrayList<Session> shown = new ArrayList<>();
        for (Session session : wholeItemList) {
            // A session passes if it has no tracks while noLane is on, or if any of its tracks
            // matches by id a track in trackList that is not marked unselected. For example, a
            // session with tracks 3 and 7, where 3 is unselected and 7 selected, is kept because
            // of 7. A session whose only track is 9, absent from trackList, is dropped.
            boolean keep = session.getTracks().isEmpty() && noLaneActive;
            for (Track track : session.getTracks()) {
                for (Track lane : trackList) {
                    // The |= keeps keep true once any match is found.
                    keep |= lane.getId() == track.getId() && !lane.isNotSelected();
                }
            }
            if (keep) {
                shown.add(session);
            }
        }
        return shown;
    }

    private void reFilter() {
        // Before the adapter exists there is nothing to redraw; the new filter state applies when
        // the next fillItemList arrives.
        if (listadapter != null) {
            // Calls the base fillItemList directly, so wholeItemList is left as it is rather than
            // replaced by the filtered list.
            super.fillItemList(filtered(), true);
            // The state is set here because the filter alone can empty a non-empty day, showing no
            // data, or fill it again.
            setMultiStateFrameLayoutState(getItemCount() > 0 ? MultiStateFrameLayout.STATE_CONTENT
                    : MultiStateFrameLayout.STATE_NO_DATA);
        }
    }

    /**
     * Adds the screen over the agenda: into the container of parentBaseContainerId, found up the fragments.
     */
    protected void addFragmentToAgenda(Fragment fragment) {
        // The search starts at the direct parent and stops at the first BaseFragment whose view
        // contains parentBaseContainerId. If none matches, nothing is added and nothing is
        // reported.
        for (Fragment parent = getParentFragment(); parent != null; parent = parent.getParentFragment()) {
            if (parent.getView() != null && parent.getView().findViewById(parentBaseContainerId) != null
                    && parent instanceof BaseFragment) {
                ((BaseFragment<?, ?>) parent).addFragment(parentBaseContainerId, fragment);
                return;
            }
        }
    }

    @Override
    public void showSessionConflictDialog(String title, String message, ArrayList<ConflictedSession> itemList) {
        // Conflicting session names are listed one per line under the message: "M" with A and B
        // becomes "M\nA\nB".
        StringBuilder text = new StringBuilder(message);
        for (ConflictedSession session : itemList) {
            text.append('\n').append(session.getName());
        }
        showInfoDialog(title, text.toString());
    }

    @Override
    public void showSessionJoinErrorDialog(String title, String message) {
        // Only the message is shown; title is not used.
        showErrorDialog(message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void showInfoDialog(int title, int message, OnAsyncSetter onAsyncSetter) {
        super.showInfoDialog(title, message, onAsyncSetter);
    }

    /**
     * Returns the same list the filter reads, not a copy.
     */
    public ArrayList<Track> getTrackList() {
        return trackList;
    }

    /**
     * Replaces the list and filters the current day again at once.
     */
    public void setTrackList(ArrayList<Track> trackList) {
        this.trackList = trackList;
        reFilter();
    }

    /**
     * Returns the live unfiltered list, which the next fillItemList clears and refills.
     */
    public ArrayList<Session> getWholeItemList() {
        return wholeItemList;
    }

    /**
     * Stores the day even before the fragment is added, so onViewCreated can fetch it later; once
     * the fragment is added with a presenter, it fetches at once.
     */
    public void setCurrentDay(Day day) {
        selectedDay = day;
        if (presenter != null && isAdded()) {
            presenter.fetchSessionList(componentId, day);
        }
    }

    public boolean isNoLaneActive() {
        return noLaneActive;
    }

    /**
     * Filters the current day again straight away.
     */
    public void setNoLaneActive(boolean noLaneActive) {
        this.noLaneActive = noLaneActive;
        reFilter();
    }

    public boolean isSelectAllActive() {
        return selectAllActive;
    }

    /**
     * Filters the current day again straight away.
     */
    public void setSelectAllActive(boolean selectAllActive) {
        this.selectAllActive = selectAllActive;
        reFilter();
    }

    public boolean isLaneAvailable() {
        return laneAvailable;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        holders.add(new VariableHolder(timezone, input -> timezone = (String) input));
        holders.add(new VariableHolder(componentId, input -> componentId = (Long) input));
        holders.add(new VariableHolder(laneAvailable, input -> laneAvailable = (Boolean) input));
        holders.add(new VariableHolder(isSessionReminderEnabled, input -> isSessionReminderEnabled = (Boolean) input));
        return holders;
    }

    /**
     * Carries the list's settings; build copies every one of them onto the new fragment. Because
     * all are copied, the builder's false defaults for noLaneActive and selectAllActive replace
     * the fragment's true ones unless those setters are called.
     */
    public abstract static class Builder<B, F extends BaseAgendaListFragment<?, ?>> extends BaseFragment.CoreBuilder<B, F> {
        private AgendaSubComponent agendaSubComponent;
        private long eventId;
        private String timezone;
        private long componentId;
        private boolean laneAvailable;
        private Day selectedDay;
        private boolean noLaneActive;
        private boolean selectAllActive;
        private ArrayList<Track> trackList = new ArrayList<>();
        private boolean isSessionReminderEnabled;

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B agendaSubComponent(AgendaSubComponent agendaSubComponent) {
            this.agendaSubComponent = agendaSubComponent;
            return self();
        }

        public B eventId(long eventId) {
            this.eventId = eventId;
            return self();
        }

        public B timezone(String timezone) {
            this.timezone = timezone;
            return self();
        }

        public B componentId(long componentId) {
            this.componentId = componentId;
            return self();
        }

        public B laneAvailable(boolean laneAvailable) {
            this.laneAvailable = laneAvailable;
            return self();
        }

        public B selectedDay(Day selectedDay) {
            this.selectedDay = selectedDay;
            return self();
        }

        public B noLaneActive(boolean noLaneActive) {
            this.noLaneActive = noLaneActive;
            return self();
        }

        public B selectAllActive(boolean selectAllActive) {
            this.selectAllActive = selectAllActive;
            return self();
        }

        public B trackList(ArrayList<Track> trackList) {
            this.trackList = trackList;
            return self();
        }

        public B isSessionReminderEnabled(boolean isSessionReminderEnabled) {
            this.isSessionReminderEnabled = isSessionReminderEnabled;
            return self();
        }

        @Override
        public F build() {
            // Fields are set directly on the instance the base builder creates.
            F fragment = super.build();
            fragment.agendaSubComponent = agendaSubComponent;
            fragment.eventId = eventId;
            fragment.timezone = timezone;
            fragment.componentId = componentId;
            ((BaseAgendaListFragment<?, ?>) fragment).laneAvailable = laneAvailable;
            ((BaseAgendaListFragment<?, ?>) fragment).selectedDay = selectedDay;
            ((BaseAgendaListFragment<?, ?>) fragment).noLaneActive = noLaneActive;
            ((BaseAgendaListFragment<?, ?>) fragment).selectAllActive = selectAllActive;
            ((BaseAgendaListFragment<?, ?>) fragment).trackList = trackList;
            fragment.isSessionReminderEnabled = isSessionReminderEnabled;
            return fragment;
        }
    }
}
