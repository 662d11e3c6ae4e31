/*
 * Agenda list presenter fixed to joined-only mode: it passes true for myAgenda, so the stored
 * sessions are filtered to those marked attending.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenterImpl;

public class MyAgendaListPresenterImpl extends BaseAgendaListPresenterImpl implements MyAgendaListPresenter {

    public MyAgendaListPresenterImpl(SessionInteractor sessionInteractor) {
        super(sessionInteractor, true);
    }
}
