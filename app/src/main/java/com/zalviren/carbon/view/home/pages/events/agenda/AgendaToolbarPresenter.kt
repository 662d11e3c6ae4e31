package com.zalviren.carbon.view.home.pages.events.agenda

import com.drarerex.frame.view.base.BasePresenter

interface AgendaToolbarPresenter : BasePresenter {

    /**
     * Fetches the component's sessions, then builds the days of the event in its zone for the state
     * ("AGENDA" or "MY_AGENDA").
     */
    fun executeAgenda(componentId: Long, timezone: String, agendaState: String)
}
