/*
 * Shows one session under a toolbar whose menu follows that session: the join item reads join or
 * leave, and the live, replay and watch-on-desktop items appear only when the session supports
 * them. The Builder writes the session, event id, timezone, reminder flag and Dagger subcomponent
 * straight onto the instance. onViewCreated asks the presenter to load the session by id, and
 * setupView or updateSession redraw the title, the menu and an inner SessionDetailFragment. Menu
 * clicks are routed to the presenter, with a reminder picker before a join and an input dialog for
 * the note. For recreation only the session's id is saved, and SessionHelper looks the session up
 * again.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.ReminderHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.conflict.dialog.SessionConflictDialogFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;

/**
 * A session: its detail below, and in the toolbar join or leave, the note, export to the calendar, live or
 * replay, and the watch-on-desktop e-mail.
 */
public class AgendaDetailToolbarFragment extends BaseToolbarFragment<AgendaDetailToolbarView, AgendaDetailToolbarPresenter>
        implements AgendaDetailToolbarView {

    @Inject
    protected AgendaDetailToolbarPresenter agendaDetailToolbarPresenter;

    @BindView(R.id.msfl_agenda_detail)
    MultiStateFrameLayout msflAgendaDetail;

    /**
     * Set by the Builder when the caller already has the chain; otherwise initDagger builds it
     * from the event landing's subcomponent. It is also handed to the inner detail fragment.
     */
    private AgendaDetailSubComponent agendaDetailSubComponent;
    private Session session;
    private String timezone;
    private long eventId;
    /**
     * Defaults to true, so a fragment built without the flag asks about reminders before joining.
     */
    private boolean isSessionReminderEnabled = true;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (agendaDetailSubComponent == null) {
            agendaDetailSubComponent = EventLandingFragment.getEventLandingSubComponent()
                    .createAgendaSubComponent(new AgendaModule()).createAgendaDetailSubComponent(new AgendaDetailModule());
        }
        agendaDetailSubComponent.inject(this);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_agenda_detail_toolbar;
    }

    @Override
    protected AgendaDetailToolbarPresenter initPresenter() {
        return agendaDetailToolbarPresenter;
    }

    @Override
    protected AgendaDetailToolbarView initBaseView() {
        return this;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return msflAgendaDetail;
    }

    /**
     * Empty title while no session is set.
     */
    @Override
    protected String initToolbarTitle() {
        return session != null ? session.getName() : "";
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_agenda_detail;
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        activityBackPress();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a session there is nothing to load, so the screen closes itself; this is also
        // the path taken when the restored session lookup yields null.
        if (session != null) {
            agendaDetailToolbarPresenter.fetchSession(session.getId());
        } else {
            activityBackPress();
        }
    }

    /**
     * The detail is drawn again for the session as it now is.
     */
    @Override
    public void setupView(Session session) {
        this.session = session;
        setToolbarTitle(session.getName());
        // The menu is updated from the new session, so the join title and the visible actions
        // match it after every redraw.
        updateMenu(toolbar.getMenu());
        // The inner fragment is replaced, not updated. It receives this fragment's subcomponent,
        // timezone, event id and reminder flag, with the outer container id as its parent.
        replaceFragment(R.id.frame_agenda_detail_inner, new SessionDetailFragment.Builder()
                .agendaDetailSubComponent(agendaDetailSubComponent)
                .session(session)
                .timezone(timezone)
                .eventId(eventId)
                .setIsSessionReminderEnabled(isSessionReminderEnabled)
                .isInsider(true)
                .isAnimationActive(false)
                .parentBaseContainerId(R.id.frame_agenda_detail_outer)
                .build());
    }

    private void updateMenu(Menu menu) {
        // A null session leaves the menu as it was inflated.
        if (session == null) {
            return;
        }
        menu.findItem(R.id.action_join).setTitle(SessionHelper.isJoined(session) ? R.string.session_leave : R.string.session_join);
        // Live and replay are shown only for non-empty URLs; watch on desktop only when streaming
        // is enabled on the session.
        menu.findItem(R.id.action_live).setVisible(TextUtilsFrame.isNotEmpty(session.getLiveUrl()));
        menu.findItem(R.id.action_replay).setVisible(TextUtilsFrame.isNotEmpty(session.getReplayUrl()));
        menu.findItem(R.id.action_watch_on_desktop).setVisible(session.isStreamEnabled());
    }

    @Override
    protected void onCreateOptionsFragmentMenu(Menu menu) {
        updateMenu(menu);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Logger.log(TAG, "onMenuItemClick() called with: item = [" + item.getTitle() + "]");
        // Returns false with no session or for an unknown item, leaving the click to other
        // handlers; every handled item returns true.
        if (session == null) {
            return false;
        }
        int id = item.getItemId();
        if (id == R.id.action_join) {
            join();
        } else if (id == R.id.action_note) {
            showNoteDialog();
        } else if (id == R.id.action_export) {
            agendaDetailToolbarPresenter.exportToCalendar(eventId, session);
        } else if (id == R.id.action_live) {
            agendaDetailToolbarPresenter.openLiveData(eventId, session);
        } else if (id == R.id.action_replay) {
            agendaDetailToolbarPresenter.openReplayData(eventId, session);
        } else if (id == R.id.action_watch_on_desktop) {
            // The link goes to the e-mail of the currently signed-in user, not to an address the
            // user types.
            agendaDetailToolbarPresenter.sendWatchOnDesktopLink(eventId, session.getComponentId(), session.getId(),
                    SessionManager.getCurrentUser().getEmail());
        } else {
            return false;
        }
        return true;
    }

    /**
     * A join asks for a reminder first when there is still time for one; a leave goes straight on.
     */
    private void join() {
        // The session is captured here so the reminder callback acts on the session that was
        // clicked, even if setupView replaces the field before an option is picked.
        Session current = session;
        // The reminder picker is offered only when reminders are enabled for this screen and
        // SessionHelper says the session needs one; otherwise the presenter is called with no
        // option.
        if (isSessionReminderEnabled && SessionHelper.shouldShowReminderDialog(current)) {
            ReminderHelper.showReminderDialog(ReminderHelper.getReminderOptions(current.getStartTime()), null,
                    reminderOption -> agendaDetailToolbarPresenter.updateJoinStatus(eventId, current, reminderOption));
        } else {
            agendaDetailToolbarPresenter.updateJoinStatus(eventId, current, null);
        }
    }

    private void showNoteDialog() {
        // The dialog is prefilled with the saved note, or left empty when the session has no
        // exchange record.
        String note = session.getSessionExchange() != null ? session.getSessionExchange().getNote() : null;
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.session_note))
                .setInputEnabled(true)
                .setInputText(note)
                .setHint(ResourceHelper.getString(R.string.session_note_hint))
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .setOnInputPostListener(text -> agendaDetailToolbarPresenter.updateNote(eventId, session.getComponentId(),
                        session.getId(), text)));
    }

    @Override
    public Session getSession() {
        return session;
    }

    @Override
    public void showSessionConflictDialog(String title, String message, ArrayList<ConflictedSession> conflictedSessionList) {
        // The conflicting sessions are shown in the timezone held by this fragment.
        new SessionConflictDialogFragment.Builder()
                .setTitle(title)
                .setDescription(message)
                .setSessionList(conflictedSessionList)
                .setTimezone(timezone)
                .show();
    }

    @Override
    public void showSessionJoinErrorDialog(String message) {
        dialogManager.showDialog(new AlertDialogBuilder()
                .setTitle(ResourceHelper.getString(R.string.session_join_error))
                .setMessage(message)
                .setButtonText(R.string.ok));
    }

    @Override
    public void updateSession(Session session, boolean emitEvent) {
        // Redraws the whole screen from the given session through setupView.
        setupView(session);
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 1;
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        // The session is saved as its id, or -1 when there is none, and restored through
        // SessionHelper.getSession. The subcomponent is not saved, so initDagger rebuilds it.
        List<VariableHolder> holders = super.willSaveVariables();
        holders.add(new VariableHolder(timezone, input -> timezone = (String) input));
        holders.add(new VariableHolder(eventId, input -> eventId = (Long) input));
        holders.add(new VariableHolder(isSessionReminderEnabled, input -> isSessionReminderEnabled = (Boolean) input));
        holders.add(new VariableHolder(session != null ? session.getId() : -1L,
                input -> session = SessionHelper.getSession((Long) input)));
        return holders;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AgendaDetailToolbarFragment> {

        private AgendaDetailSubComponent agendaDetailSubComponent;
        private Session session;
        private String timezone;
        private long eventId;
        private boolean isSessionReminderEnabled = true;

        public Builder agendaDetailSubComponent(AgendaDetailSubComponent agendaDetailSubComponent) {
            this.agendaDetailSubComponent = agendaDetailSubComponent;
            return this;
        }

        public Builder session(Session session) {
            this.session = session;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        /**
         * Takes a boxed Long but stores a primitive, so the argument must not be null.
         */
        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder isSessionReminderEnabled(boolean isSessionReminderEnabled) {
            this.isSessionReminderEnabled = isSessionReminderEnabled;
            return this;
        }

        @Override
        protected Class<AgendaDetailToolbarFragment> initClass() {
            return AgendaDetailToolbarFragment.class;
        }

        @Override
        public AgendaDetailToolbarFragment build() {
            // Values are written to fields, not to arguments, so getting them back after
            // recreation rests on willSaveVariables.
            AgendaDetailToolbarFragment fragment = super.build();
            fragment.agendaDetailSubComponent = agendaDetailSubComponent;
            fragment.session = session;
            fragment.timezone = timezone;
            fragment.eventId = eventId;
            fragment.isSessionReminderEnabled = isSessionReminderEnabled;
            return fragment;
        }
    }
}
