/*
 * Joined-sessions agenda presenter contract; adds nothing to the base agenda methods.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListPresenter;

public interface MyAgendaListPresenter extends BaseAgendaListPresenter {
}
