/*
 * Calls the session detail screen makes on its presenter: opening a region's map, changing the
 * reminder of an attended session, filling the linked items and the following sections, and adding
 * the video room list.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail.detail;

import com.drarerex.frame.view.base.BasePresenter;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.provider.enums.ReminderOption;

import java.util.List;

public interface SessionDetailPresenter extends BasePresenter {

    void fetchMapDetail(long eventId, Region region);

    void updateReminderTime(long eventId, Session session, ReminderOption reminderOption);

    void executeFillItemList(long eventId, Session session);

    void prepareAndFillVideoRoomList(List<VideoRoom> videoRooms);
}
