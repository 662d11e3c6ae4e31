package com.zalviren.carbon.view.home.pages.events.wall.comment;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;

public interface CommentToolbarView extends BaseToolbarFragmentView {

    /**
     * The comment could not be sent: its text goes back into the input.
     */
    void fillBackMessageInput(String text);
}
