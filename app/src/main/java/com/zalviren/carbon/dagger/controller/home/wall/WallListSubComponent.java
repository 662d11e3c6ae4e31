/*
 * Injects the wall's five fragments: the toolbar, post list, post-creation toolbar, comment
 * toolbar and comment list. WallListModule's presenters are unscoped, so a fragment that is
 * re-injected after recreation receives a new presenter rather than its earlier one.
 */
package com.zalviren.carbon.dagger.controller.home.wall;

import com.zalviren.carbon.view.home.pages.events.wall.WallToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = WallListModule.class)
public interface WallListSubComponent {

    void inject(WallToolbarFragment wallToolbarFragment);

    void inject(WallListFragment wallListFragment);

    void inject(PostCreateToolbarFragment postCreateToolbarFragment);

    void inject(CommentToolbarFragment commentToolbarFragment);

    void inject(CommentListFragment commentListFragment);
}
