/*
 * Provides the presenters of the Me tab: the toolbar, account list, user info, account update and
 * settings presenters. Each provider is unscoped, so every injection builds a new presenter. The
 * interactors and managers passed in come from AppModule's singleton bindings, so all of these
 * presenters share them with each other and with the rest of the app.
 */
package com.zalviren.carbon.dagger.controller.home.me;

import com.zalviren.carbon.provider.manager.linkedin.LinkedInAuthInteractor;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.manager.sso.SingleSignOnInteractor;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.manager.webex.WebexAuthInteractor;
import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.MeToolbarPresenter;
import com.zalviren.carbon.view.home.pages.me.MeToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenterImpl;
import com.zalviren.carbon.view.welcome.info.UserInfoPresenter;
import com.zalviren.carbon.view.welcome.info.UserInfoPresenterImpl;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenter;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenterImpl;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class MeModule {

    /**
     * This presenter needs no collaborators, so it is the only provider in this module that takes
     * no parameters.
     */
    @Provides
    MeToolbarPresenter provideMeToolbarPresenter() {
        return new MeToolbarPresenterImpl();
    }

    /**
     * The account list and account update presenters receive the same AccountInteractor instance.
     */
    @Provides
    AccountListPresenter provideAccountListPresenter(AccountInteractor accountInteractor) {
        return new AccountListPresenterImpl(accountInteractor);
    }

    /**
     * The presenter lives in the welcome package but is bound here, so UserInfoFragment can be
     * injected through MeSubComponent.
     */
    @Provides
    UserInfoPresenter provideUserInfoPresenter(UserInteractor userInteractor) {
        return new UserInfoPresenterImpl(userInteractor);
    }

    @Provides
    AccountUpdatePresenter provideAccountUpdatePresenter(AccountInteractor accountInteractor) {
        return new AccountUpdatePresenterImpl(accountInteractor);
    }

    /**
     * This provider takes eight collaborators, and AppModule binds each of them as a singleton.
     * Adding a dependency to SettingsPresenterImpl means adding a parameter here and a binding in
     * some ancestor module; otherwise the graph fails to compile.
     */
    @Provides
    SettingsPresenter provideSettingsPresenter(SessionManager sessionManager, UserInteractor userInteractor,
                                               LinkedInAuthInteractor linkedInAuthInteractor,
                                               SingleSignOnInteractor singleSignOnInteractor,
                                               WebexAuthInteractor webexAuthInteractor, EventInteractor eventInteractor,
                                               CarbonReviewManager reviewManager, CarbonTelemetryListener telemetry) {
        return new SettingsPresenterImpl(sessionManager, userInteractor, linkedInAuthInteractor, singleSignOnInteractor,
                webexAuthInteractor, eventInteractor, reviewManager, telemetry);
    }
}
