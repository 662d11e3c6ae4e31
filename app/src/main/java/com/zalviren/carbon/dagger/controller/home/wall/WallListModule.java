/*
 * Provides the wall's presenters: the post list, post creation, comment list and comment toolbar.
 * All four wrap the singleton WallInteractor from AppModule, so they act on one interactor
 * instance. Every injection builds a fresh presenter, so two fragments never share presenter
 * state.
 */
package com.zalviren.carbon.dagger.controller.home.wall;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreatePresenter;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreatePresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class WallListModule {

    @Provides
    WallListPresenter provideWallListPresenter(WallInteractor wallInteractor) {
        return new WallListPresenterImpl(wallInteractor);
    }

    @Provides
    PostCreatePresenter providePostCreatePresenter(WallInteractor wallInteractor) {
        return new PostCreatePresenterImpl(wallInteractor);
    }

    /**
     * This is the only presenter here with extra collaborators: ConnectionInteractor and
     * AttendeeInteractor, both AppModule singletons. The shake result presenter also uses the same
     * ConnectionInteractor.
     */
    @Provides
    CommentListPresenter provideCommentListPresenter(WallInteractor wallInteractor, ConnectionInteractor connectionInteractor,
                                                     AttendeeInteractor attendeeInteractor) {
        return new CommentListPresenterImpl(wallInteractor, connectionInteractor, attendeeInteractor);
    }

    /**
     * Shares the WallInteractor with the comment list presenter, so both comment fragments work
     * through one interactor.
     */
    @Provides
    CommentToolbarPresenter provideCommentToolbarPresenter(WallInteractor wallInteractor) {
        return new CommentToolbarPresenterImpl(wallInteractor);
    }
}
