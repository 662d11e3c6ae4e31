package com.zalviren.carbon.view.home.pages.events.wall.create;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.zalviren.carbon.view.base.upload.UploadingView;

public interface PostCreateView extends BaseToolbarFragmentView, UploadingView {

    /**
     * The post is on the server: the form goes.
     */
    void closeForm();
}
