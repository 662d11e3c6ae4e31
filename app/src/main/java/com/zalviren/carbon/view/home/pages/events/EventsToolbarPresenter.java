/*
 * Actions for the events home: joining the demo event and fetching the invitation link.
 */
package com.zalviren.carbon.view.home.pages.events;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface EventsToolbarPresenter extends BaseToolbarFragmentPresenter {

    void joinDemoEvent();

    void executeReferUrl();
}
