/*
 * Injects the Me tab's fragments from MeModule and the parent graph, and opens a child
 * AccountSubComponent for the add-account screen.
 */
package com.zalviren.carbon.dagger.controller.home.me;

import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountSubComponent;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.welcome.info.UserInfoFragment;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;

import dagger.Subcomponent;

@Subcomponent(modules = MeModule.class)
public interface MeSubComponent {

    /**
     * This is a subcomponent factory: the caller passes an AccountModule instance. The returned
     * child sees AccountModule's bindings plus everything visible here.
     */
    AccountSubComponent createAccountSubComponent(AccountModule accountModule);

    void inject(MeFragment meFragment);

    void inject(AccountListFragment accountListFragment);

    void inject(UserInfoFragment userInfoFragment);

    void inject(EditAccountsFragment editAccountsFragment);

    void inject(SettingsFragment settingsFragment);
}
