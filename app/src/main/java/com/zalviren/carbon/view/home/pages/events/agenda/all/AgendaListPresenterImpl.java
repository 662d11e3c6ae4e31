/*
 * Runs the base agenda list presenter with the session interactor and its boolean argument set to
 * false for the all-sessions list.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl;

public class AgendaListPresenterImpl extends BaseAgendaListPresenterImpl implements AgendaListPresenter {

    public AgendaListPresenterImpl(SessionInteractor sessionInteractor) {
        super(sessionInteractor, false);
    }
}
