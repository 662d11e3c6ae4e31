/*
 * Shows every session of the selected day, using the shared agenda list behaviour from its base
 * with an injected AgendaListPresenter. When the builder handed in no agenda subcomponent, it
 * creates one from the event landing subcomponent before injecting, so the fragment can also be
 * built without one. The fragment serves as its own view.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView;

import javax.inject.Inject;

/**
 * Every session of the selected day.
 */
public class AgendaListFragment extends BaseAgendaListFragment<BaseSessionListView, AgendaListPresenter> {

    @Inject
    protected AgendaListPresenter agendaListPresenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        if (agendaSubComponent == null) {
            agendaSubComponent = EventLandingFragment.getEventLandingSubComponent().createAgendaSubComponent(new AgendaModule());
        }
        agendaSubComponent.inject(this);
    }

    @Override
    protected AgendaListPresenter initPresenter() {
        return agendaListPresenter;
    }

    @Override
    protected BaseSessionListView initBaseView() {
        return this;
    }

    /**
     * Only names the class to build; every setter comes from the base builder.
     */
    public static class Builder extends BaseAgendaListFragment.Builder<Builder, AgendaListFragment> {

        @Override
        protected Class<AgendaListFragment> initClass() {
            return AgendaListFragment.class;
        }
    }
}
