/*
 * Actions the comment list drives through its presenter: loading and refreshing a post's comments,
 * deleting one, and acting on a comment's author through connections, messaging or editing my own
 * profile.
 */
package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenter;
import com.zalviren.carbon.model.entity.Comment;

public interface CommentListPresenter extends BaseListFragmentPresenter {

    void addConnection(long remoteUserId);

    void contactAttendee(long eventId, long receiverId, String text);

    void deleteComment(long eventId, Comment comment);

    void executeCommentList(long eventId, long componentId, long postId);

    void openMeWithEdit();

    void refresh();

    void removeConnection(long remoteUserId);
}
