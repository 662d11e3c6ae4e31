package com.zalviren.carbon.dagger.controller.home;

import dagger.Subcomponent;

@Subcomponent
public interface HomeControllerComponent {
}
