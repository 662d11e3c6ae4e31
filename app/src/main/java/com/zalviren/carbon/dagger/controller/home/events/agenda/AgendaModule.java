/*
 * Supplies the presenters for the agenda screens. The toolbar, all-sessions list and personal list
 * presenters each wrap the SessionInteractor taken from an ancestor component, while the day view
 * presenter needs nothing. None of the methods carries a scope annotation, so every fragment
 * injected through AgendaSubComponent gets a freshly built presenter rather than a shared one.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AgendaModule {

    @Provides
    AgendaToolbarPresenter provideAgendaToolbarPresenter(SessionInteractor sessionInteractor) {
        return new AgendaToolbarPresenterImpl(sessionInteractor);
    }

    /**
     * It takes no dependencies, so it can be built without any interactor in the graph.
     */
    @Provides
    DayAgendaFragmentPresenter provideDayAgendaFragmentPresenter() {
        return new DayAgendaFragmentPresenterImpl();
    }

    /**
     * AgendaListPresenter and MyAgendaListPresenter are different types, so both can be bound from
     * the same interactor without a qualifier.
     */
    @Provides
    AgendaListPresenter provideAgendaListPresenter(SessionInteractor sessionInteractor) {
        return new AgendaListPresenterImpl(sessionInteractor);
    }

    @Provides
    MyAgendaListPresenter provideMyAgendaListPresenter(SessionInteractor sessionInteractor) {
        return new MyAgendaListPresenterImpl(sessionInteractor);
    }
}
