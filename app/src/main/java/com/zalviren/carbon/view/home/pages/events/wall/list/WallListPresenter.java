/*
 * Contract the wall list fragment uses to start loading posts for an event and component.
 */
package com.zalviren.carbon.view.home.pages.events.wall.list;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface WallListPresenter extends BaseListFragmentPresenter {

    void executeWallList(long eventId, long componentId);
}
