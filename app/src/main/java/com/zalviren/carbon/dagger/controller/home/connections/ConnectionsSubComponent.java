/*
 * Injects ConnectionDetailToolbarFragment from ConnectionsModule plus whatever
 * HomeControllerComponent, its creator, can supply.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ConnectionsModule.class)
public interface ConnectionsSubComponent {

    void inject(ConnectionDetailToolbarFragment connectionDetailToolbarFragment);
}
