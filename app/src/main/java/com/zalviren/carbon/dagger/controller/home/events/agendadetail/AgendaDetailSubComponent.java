/*
 * Injects the session-detail fragments with AgendaDetailModule's presenters and falls back to
 * AgendaSubComponent and its ancestors for anything else.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AgendaDetailModule.class)
public interface AgendaDetailSubComponent {

    void inject(AgendaDetailToolbarFragment agendaDetailToolbarFragment);

    void inject(SessionDetailFragment sessionDetailFragment);

    void inject(com.zalviren.carbon.view.rating.RatingDetailFragment ratingDetailFragment);

    void inject(com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment locationListFragment);

    void inject(com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment propertyListFragment);

    /**
     * AgendaDetailModule binds nothing named for this fragment, so whatever it injects must come
     * from an ancestor. CustomItemDetailSubComponent injects the same fragment type.
     */
    void inject(com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment linkedVideoRoomListFragment);
}
