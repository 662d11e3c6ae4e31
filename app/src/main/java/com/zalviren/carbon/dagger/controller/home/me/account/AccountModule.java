/*
 * Provides the add-account presenter around the singleton AccountInteractor. MeModule's account
 * list and account update presenters receive that same instance.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddPresenter;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountModule {

    /**
     * This provider is unscoped, so each injection gets a new presenter.
     */
    @Provides
    AccountAddPresenter provideAccountAddPresenter(AccountInteractor accountInteractor) {
        return new AccountAddPresenterImpl(accountInteractor);
    }
}
