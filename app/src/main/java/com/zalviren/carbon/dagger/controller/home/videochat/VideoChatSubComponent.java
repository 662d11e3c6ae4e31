/*
 * Injects the one-on-one video chat fragment and the message list toolbar fragment. Because
 * VideoChatModule's providers are unscoped, the two never share a presenter instance.
 */
package com.zalviren.carbon.dagger.controller.home.videochat;

import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment;

import dagger.Subcomponent;

@Subcomponent(modules = VideoChatModule.class)
public interface VideoChatSubComponent {

    void inject(OneOnOneVideoChatFragment oneOnOneVideoChatFragment);

    void inject(MessageListToolbarFragment messageListToolbarFragment);
}
