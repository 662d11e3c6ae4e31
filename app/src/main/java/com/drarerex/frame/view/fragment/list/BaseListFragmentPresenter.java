package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.base.BasePresenter;

public interface BaseListFragmentPresenter extends BasePresenter {

    /**
     * Loads the next page, if there is one.
     */
    void loadMore();

    void refresh();

    boolean isMoreDataFinished();
}
