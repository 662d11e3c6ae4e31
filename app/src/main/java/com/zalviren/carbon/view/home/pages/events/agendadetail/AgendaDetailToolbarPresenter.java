/*
 * Actions the agenda detail toolbar asks of its presenter: loading a session by id, toggling
 * attendance with an optional reminder, saving a note, calendar export, opening live or replay
 * data, and mailing a watch-on-desktop link. All but fetchSession take the event id first.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import androidx.annotation.Nullable;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;

public interface AgendaDetailToolbarPresenter extends BaseToolbarFragmentPresenter {

    void exportToCalendar(long eventId, Session session);

    void fetchSession(long sessionId);

    void openLiveData(long eventId, Session session);

    void openReplayData(long eventId, Session session);

    void sendWatchOnDesktopLink(long eventId, long componentId, long sessionId, String email);

    void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption reminderOption);

    void updateNote(long eventId, long componentId, long sessionId, String note);
}
