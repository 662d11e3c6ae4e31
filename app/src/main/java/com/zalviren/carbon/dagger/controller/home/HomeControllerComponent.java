/*
 * Declares the ways into the feature subcomponents from the home controller level. Each method
 * takes that feature's module instance and returns a child subcomponent. The child sees every
 * binding this one can see, plus its own module's bindings. This interface lists no modules, so
 * everything it passes down comes from its parent component. A feature's child must be created
 * through its method here before any fragment in that feature can be injected.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;

import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;

import dagger.Subcomponent;

@Subcomponent
public interface HomeControllerComponent {

    MeSubComponent createMeSubComponent(MeModule meModule);

    EventLandingSubComponent createEventLandingSubComponent(EventLandingModule eventLandingModule);

    EventsSubComponent createEventsSubComponent(EventsModule eventsModule);

    ShakeSubComponent createShakeSubComponent(ShakeModule shakeModule);

    ConnectionsSubComponent createConnectionsSubComponent(ConnectionsModule connectionsModule);

    com.zalviren.carbon.dagger.controller.home.videochat.VideoChatSubComponent createVideoChatSubComponent(
            com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule videoChatModule);
}
