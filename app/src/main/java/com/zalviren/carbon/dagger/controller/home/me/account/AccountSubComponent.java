/*
 * Injects AccountAddFragment. This subcomponent is created through
 * MeSubComponent.createAccountSubComponent, which supplies the AccountModule.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AccountModule.class)
public interface AccountSubComponent {

    void inject(AccountAddFragment accountAddFragment);
}
