/*
 * Fragment showing the joined sessions of the selected day, wired by Dagger to a
 * MyAgendaListPresenter and adding no behaviour beyond injection and its builder.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.view.home.pages.events.agenda.base.BaseAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView;

import javax.inject.Inject;

/**
 * The sessions of the selected day the user joined.
 */
public class MyAgendaListFragment extends BaseAgendaListFragment<BaseSessionListView, MyAgendaListPresenter> {

    @Inject
    protected MyAgendaListPresenter myAgendaListPresenter;

    @Override
    protected void initDagger() {
        super.initDagger();
        // The agenda subcomponent is created from the event landing's shared subcomponent only
        // when none was set earlier, then reused for injection.
        if (agendaSubComponent == null) {
            agendaSubComponent = EventLandingFragment.getEventLandingSubComponent().createAgendaSubComponent(new AgendaModule());
        }
        agendaSubComponent.inject(this);
    }

    @Override
    protected MyAgendaListPresenter initPresenter() {
        return myAgendaListPresenter;
    }

    @Override
    protected BaseSessionListView initBaseView() {
        return this;
    }

    /**
     * Builder whose only addition is naming this class, so the base agenda builder creates
     * instances of it.
     */
    public static class Builder extends BaseAgendaListFragment.Builder<Builder, MyAgendaListFragment> {

        @Override
        protected Class<MyAgendaListFragment> initClass() {
            return MyAgendaListFragment.class;
        }
    }
}
