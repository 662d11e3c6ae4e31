/*
 * Injects PollingListFragment. It is created from EventLandingSubComponent, whose bindings it
 * inherits.
 */
package com.zalviren.carbon.dagger.controller.home.events.polling;

import com.zalviren.carbon.view.event.polling.PollingListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = PollingModule.class)
public interface PollingSubComponent {

    void inject(PollingListFragment pollingListFragment);
}
