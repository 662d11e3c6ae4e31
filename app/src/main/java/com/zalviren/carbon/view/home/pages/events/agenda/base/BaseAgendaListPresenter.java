package com.zalviren.carbon.view.home.pages.events.agenda.base;

import androidx.annotation.Nullable;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;

public interface BaseAgendaListPresenter extends BaseListFragmentPresenter {

    /**
     * The day's sessions of the component: fetched, stored, then shown from the store.
     */
    void fetchSessionList(long componentId, Day day);

    void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption reminderOption);
}
