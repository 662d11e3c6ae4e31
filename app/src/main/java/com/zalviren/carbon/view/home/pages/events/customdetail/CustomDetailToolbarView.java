package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;

import java.util.List;

public interface CustomDetailToolbarView extends BaseToolbarFragmentView {

    void fillItem(Item item);

    /**
     * Locations, property groups and video rooms (titled by the event's video room component, if any).
     */
    void setupRestOfViews(Item item, Component videoRoomComponent);

    void fillItemList(List<Item> itemList);
}
