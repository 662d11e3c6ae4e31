/*
 * Injects QAListFragment's members from QAModule and from the bindings it inherits from its parent
 * component.
 */
package com.zalviren.carbon.dagger.controller.home.events.qa;

import com.zalviren.carbon.view.event.qanda.QAListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = QAModule.class)
public interface QASubComponent {

    void inject(QAListFragment qaListFragment);
}
