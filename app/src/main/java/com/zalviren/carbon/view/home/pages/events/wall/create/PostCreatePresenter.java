package com.zalviren.carbon.view.home.pages.events.wall.create;

import androidx.annotation.Nullable;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface PostCreatePresenter extends BaseToolbarFragmentPresenter {

    /**
     * A post needs a caption or a picture.
     */
    void createPost(long eventId, long componentId, String caption, @Nullable byte[] picture);
}
