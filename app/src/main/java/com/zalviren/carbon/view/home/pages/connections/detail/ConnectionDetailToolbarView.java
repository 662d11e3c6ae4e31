package com.zalviren.carbon.view.home.pages.connections.detail;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.zalviren.carbon.model.entity.Connection;

public interface ConnectionDetailToolbarView extends BaseToolbarFragmentView {

    void showConnection(Connection connection);

    /**
     * The connection is gone (removed here or elsewhere): the screen closes.
     */
    void closeDetail();
}
