/*
 * Presenter for the all-sessions list; adds nothing to its base.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenter;

public interface AgendaListPresenter extends BaseAgendaListPresenter {
}
