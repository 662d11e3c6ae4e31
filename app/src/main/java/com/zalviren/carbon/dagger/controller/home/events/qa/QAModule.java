/*
 * Supplies the Q&A list presenter, built around the EngageInteractor that an ancestor graph binds.
 * AppModule binds that interactor as a singleton.
 */
package com.zalviren.carbon.dagger.controller.home.events.qa;

import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenter;
import com.zalviren.carbon.view.event.qanda.QAListFragmentPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class QAModule {

    /**
     * This provider is unscoped, so each injection gets a new presenter.
     */
    @Provides
    QAListFragmentPresenter provideQAListFragmentPresenter(EngageInteractor engageInteractor) {
        return new QAListFragmentPresenterImpl(engageInteractor);
    }
}
