/*
 * Binds the group chat presenter for GroupChatSubComponent. The presenter is built around both the
 * EngageInteractor and the EventInteractor, and since neither is bound in this module, both must
 * come from an ancestor.
 */
package com.zalviren.carbon.dagger.controller.home.events.groupchat;

import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenter;
import com.zalviren.carbon.view.event.groupchat.GroupChatPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class GroupChatModule {

    @Provides
    GroupChatPresenter provideGroupChatPresenter(EngageInteractor engageInteractor, EventInteractor eventInteractor) {
        return new GroupChatPresenterImpl(engageInteractor, eventInteractor);
    }
}
