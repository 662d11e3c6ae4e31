/*
 * Injects the four agenda fragments from AgendaModule and opens the detail level below them.
 * AgendaDetailSubComponent is created from here, so it also sees AgendaModule's bindings and
 * everything above.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AgendaModule.class)
public interface AgendaSubComponent {

    void inject(AgendaToolbarFragment agendaToolbarFragment);

    void inject(DayAgendaFragment dayAgendaFragment);

    void inject(AgendaListFragment agendaListFragment);

    void inject(MyAgendaListFragment myAgendaListFragment);

    /**
     * An AgendaSubComponent must already exist before this child can be built, and the child's
     * module is passed in as the argument.
     */
    com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent createAgendaDetailSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule agendaDetailModule);
}
