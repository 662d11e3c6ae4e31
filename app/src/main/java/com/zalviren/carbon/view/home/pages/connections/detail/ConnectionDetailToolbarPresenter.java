/*
 * Contract for reading one connection by id and removing the connection that was read.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;

public interface ConnectionDetailToolbarPresenter extends BaseToolbarFragmentPresenter {

    void loadConnection(long connectionId);

    void removeConnection();
}
