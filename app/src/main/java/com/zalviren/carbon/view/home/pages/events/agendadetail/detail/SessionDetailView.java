/*
 * Operations the session detail presenter drives on its screen: filling the session's linked
 * items, building the remaining sections from the session, opening a region's map with the event's
 * timezone, and adding a video room list under a component.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.drarerex.frame.view.fragment.BaseFragmentView;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.VideoRoom;

import java.util.ArrayList;
import java.util.List;

public interface SessionDetailView extends BaseFragmentView {

    void addVideoRoomListFragment(Component component, ArrayList<VideoRoom> list);

    void fillItemList(List<Item> itemList);

    void openMapDetail(long componentId, Region region, Map map, long eventId, String timezone);

    /**
     * The sections after the linked items: video rooms, property groups, rating.
     */
    void setupRestOfViews(Session session);
}
