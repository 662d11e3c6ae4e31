/*
 * Injects VideoRoomListFragment from VideoRoomListModule; the fragment's injected fields stay
 * unset until this runs.
 */
package com.zalviren.carbon.dagger.controller.home.events.videoroomlist;

import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = VideoRoomListModule.class)
public interface VideoRoomListSubComponent {

    void inject(VideoRoomListFragment videoRoomListFragment);
}
