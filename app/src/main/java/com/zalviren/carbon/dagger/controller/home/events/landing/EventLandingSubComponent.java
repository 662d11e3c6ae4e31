/*
 * Forms the event landing level of the graph. It injects the landing fragment and the sections
 * beside it, and it is the parent of a long list of feature subcomponents, such as agenda, maps,
 * lobby, polling, group chat and custom lists. Each factory method takes that feature's module and
 * returns a child that sees EventLandingModule's presenters plus everything
 * HomeControllerComponent offers. So features reached here must be built from an existing
 * EventLandingSubComponent.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment;
import com.zalviren.carbon.view.home.pages.events.consent.ConsentSettingsWebViewFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment;

import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;

import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;

import dagger.Subcomponent;

@Subcomponent(modules = EventLandingModule.class)
public interface EventLandingSubComponent {

    /**
     * EventsSubComponent declares the same factory. The overview child inherits from whichever
     * parent built it, so its EventInteractor comes from that branch.
     */
    EventOverviewSubComponent createEventOverviewSubComponent(EventOverviewModule eventOverviewModule);

    void inject(EventLandingFragment eventLandingFragment);

    void inject(ComponentsFragment componentsFragment);

    void inject(WhatsUpFragment whatsUpFragment);

    void inject(BannersFragment bannersFragment);

    /**
     * EventLandingModule binds nothing named for this fragment, so whatever it injects must
     * already be bound at this level or above.
     */
    void inject(ConsentSettingsWebViewFragment consentSettingsWebViewFragment);

    /**
     * AttendeeListPresenter is bound in EventLandingModule, so this fragment is injected directly
     * here rather than through a child subcomponent.
     */
    void inject(AttendeeListFragment attendeeListFragment);
    // global search, QR
    void inject(com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment qrToolbarFragment);

    /**
     * The child adds GlobalSearchModule and can still reach the landing presenters bound at this
     * level.
     */
    com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent createGlobalSearchSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule globalSearchModule);
    // Q&A, polls and group chat
    com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent createQASubComponent(
            com.zalviren.carbon.dagger.controller.home.events.qa.QAModule qaModule);

    /**
     * Each call to a factory method like this one returns a new subcomponent instance. Nothing
     * here holds on to it, so callers keep the one they create.
     */
    com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent createPollingSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule pollingModule);

    com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatSubComponent createGroupChatSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule groupChatModule);

    /**
     * The custom list child is itself a parent: its CustomItemDetailSubComponent sits two levels
     * below this one.
     */
    CustomListSubComponent createCustomListSubComponent(CustomListModule customListModule);
    // the wall
    com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent createWallListSubComponent(
            com.zalviren.carbon.dagger.controller.home.wall.WallListModule wallListModule);
    // Agenda and session detail
    com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent createAgendaSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule agendaModule);
    // the video rooms
    com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomListSubComponent createVideoRoomListSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomListModule videoRoomListModule);
    // maps
    com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent createMapSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.map.MapModule mapModule);
    // announcements and follow us
    com.zalviren.carbon.dagger.controller.home.events.announcements.AnnouncementsSubComponent createAnnouncementsSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.announcements.AnnouncementsModule announcementsModule);
    /**
     * Each call returns a new FollowUsSubComponent, whose module builds its presenter without
     * arguments.
     */
    com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsSubComponent createFollowUsSubComponent(
            com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsModule followUsModule);

    /**
     * No module for the live stream toolbar is added at this level, so whatever it injects
     * resolves from EventLandingModule or an ancestor.
     */
    void inject(com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment liveStreamDetailToolbarFragment);
    // the lobby
    com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent createLobbySubComponent(
            com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule lobbyModule);
}
