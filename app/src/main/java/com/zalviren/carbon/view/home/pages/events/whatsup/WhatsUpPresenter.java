/*
 * Contract the What's Up fragment uses to load an event's items and to report a tapped item.
 */
package com.zalviren.carbon.view.home.pages.events.whatsup;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.zalviren.carbon.model.entity.WhatsUpItem;

public interface WhatsUpPresenter extends BaseListFragmentPresenter {

    void executeWhatsUp(long eventId);

    void onItemClicked(WhatsUpItem item);
}
