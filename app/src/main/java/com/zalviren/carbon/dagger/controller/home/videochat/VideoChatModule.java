/*
 * Provides the one-on-one video chat presenter and the message list presenter. Both wrap the
 * EngageInteractor singleton from AppModule, so they, along with the Q&A and video room list
 * presenters, call into one interactor instance. Each injection still builds a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.videochat;

import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListPresenter;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListPresenterImpl;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatPresenter;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class VideoChatModule {

    @Provides
    OneOnOneVideoChatPresenter provideOneOnOneVideoChatPresenter(EngageInteractor engageInteractor) {
        return new OneOnOneVideoChatPresenterImpl(engageInteractor);
    }

    @Provides
    MessageListPresenter provideMessageListPresenter(EngageInteractor engageInteractor) {
        return new MessageListPresenterImpl(engageInteractor);
    }
}
