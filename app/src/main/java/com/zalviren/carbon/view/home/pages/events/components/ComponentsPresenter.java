package com.zalviren.carbon.view.home.pages.events.components;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.zalviren.carbon.model.entity.Component;

public interface ComponentsPresenter extends BaseListFragmentPresenter {

    void setEventId(long eventId);

    /**
     * The unread count of a tile (new announcements since it was last opened).
     */
    int getBadgeCount(Component component);

    void openComponent(Component component);
}
