/*
 * Binds the presenters used under AgendaDetailSubComponent: the detail toolbar, the session
 * detail, the rating screen, and the location and property lists. The toolbar presenter is the
 * only one needing both the SessionInteractor and the OpenUriProvider, which this module takes
 * from ancestor components. The location and property presenters take no arguments.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AgendaDetailModule {

    /**
     * It is unscoped, so each inject call builds a new toolbar presenter.
     */
    @Provides
    AgendaDetailToolbarPresenter provideAgendaDetailToolbarPresenter(SessionInteractor sessionInteractor,
                                                                     OpenUriProvider openUriProvider) {
        return new AgendaDetailToolbarPresenterImpl(sessionInteractor, openUriProvider);
    }

    @Provides
    SessionDetailPresenter provideSessionDetailPresenter(SessionInteractor sessionInteractor) {
        return new SessionDetailPresenterImpl(sessionInteractor);
    }

    @Provides
    com.zalviren.carbon.view.rating.RatingDetailPresenter provideRatingDetailPresenter(SessionInteractor sessionInteractor) {
        return new com.zalviren.carbon.view.rating.RatingDetailPresenterImpl(sessionInteractor);
    }

    /**
     * CustomItemDetailModule binds the same two list presenters the same way. The two
     * subcomponents hang from separate branches below EventLandingSubComponent, so each resolves
     * its own binding.
     */
    @Provides
    com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter provideLocationListPresenter() {
        return new com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenterImpl();
    }

    @Provides
    com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter providePropertyListPresenter() {
        return new com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenterImpl();
    }
}
