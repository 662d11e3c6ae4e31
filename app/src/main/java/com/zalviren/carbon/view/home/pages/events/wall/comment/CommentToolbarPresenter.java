package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface CommentToolbarPresenter extends BaseToolbarFragmentPresenter {

    /**
     * False (the input keeps the text) when the comment is empty.
     */
    boolean createComment(long eventId, long componentId, long postId, String body);

    /**
     * Tells the list (CommentTimestampEvent) when and which comment of the post came last.
     */
    void checkLatestComment(long eventId, long componentId, long postId);
}
