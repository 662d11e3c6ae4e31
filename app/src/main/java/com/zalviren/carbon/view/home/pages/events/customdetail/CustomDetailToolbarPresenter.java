package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface CustomDetailToolbarPresenter extends BaseToolbarFragmentPresenter {

    /**
     * Shows the item as given, then as the server has it with its sub-lists, then the event's items it links.
     */
    void executeItem(long eventId, long itemId);
}
