/*
 * Binds the presenters for the custom-item detail screens. The toolbar presenter wraps the
 * EventInteractor from an ancestor component, and the location and property list presenters are
 * built without arguments. AgendaDetailModule binds the same two list presenters in the same way.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class CustomItemDetailModule {

    /**
     * It is unscoped, so each inject call gets a separate toolbar presenter.
     */
    @Provides
    CustomDetailToolbarPresenter provideCustomDetailToolbarPresenter(EventInteractor eventInteractor) {
        return new CustomDetailToolbarPresenterImpl(eventInteractor);
    }

    @Provides
    com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter provideLocationListPresenter() {
        return new com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenterImpl();
    }

    @Provides
    com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter providePropertyListPresenter() {
        return new com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenterImpl();
    }
}
