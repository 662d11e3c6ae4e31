/*
 * Injects the shake screen, its result list and its location fragment from ShakeModule. Each
 * fragment gets its own presenter instance because none of ShakeModule's providers is scoped.
 */
package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ShakeModule.class)
public interface ShakeSubComponent {

    void inject(ShakeFragment shakeFragment);

    void inject(ShakerResultFragment shakerResultFragment);

    void inject(LocationFragment locationFragment);
}
