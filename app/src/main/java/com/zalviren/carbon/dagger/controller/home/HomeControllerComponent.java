package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;

import dagger.Subcomponent;

@Subcomponent
public interface HomeControllerComponent {

    MeSubComponent createMeSubComponent(MeModule meModule);
}
