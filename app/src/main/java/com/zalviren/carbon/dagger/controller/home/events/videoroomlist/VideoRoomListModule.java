/*
 * Provides the video room list presenter around the EngageInteractor that AppModule binds as a
 * singleton. It therefore shares that instance with the Q&A and video chat presenters.
 */
package com.zalviren.carbon.dagger.controller.home.events.videoroomlist;

import com.zalviren.carbon.provider.network.interactor.engage.EngageInteractor;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListPresenter;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class VideoRoomListModule {

    @Provides
    VideoRoomListPresenter provideVideoRoomListPresenter(EngageInteractor engageInteractor) {
        return new VideoRoomListPresenterImpl(engageInteractor);
    }
}
