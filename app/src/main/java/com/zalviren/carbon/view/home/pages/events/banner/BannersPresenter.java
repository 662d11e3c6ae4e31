/*
 * Presenter contract for the banner list, adding the event to filter by.
 */
package com.zalviren.carbon.view.home.pages.events.banner;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;

public interface BannersPresenter extends BaseListFragmentPresenter {

    void setEventId(long eventId);
}
