/*
 * Forms the root graph from AppModule and the Context from ContextModule. Its @Singleton scope
 * makes each @Singleton binding one instance per AppComponent instance.
 */
package com.zalviren.carbon.dagger.core;

import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {AppModule.class, ContextModule.class})
public interface AppComponent {

    void inject(CarbonApp carbonApp);

    SessionManager sessionManager();

    HomeControllerComponent homeControllerComponent();
}
