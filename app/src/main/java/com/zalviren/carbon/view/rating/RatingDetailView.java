package com.zalviren.carbon.view.rating;

import com.drarerex.frame.view.fragment.BaseFragmentView;

public interface RatingDetailView extends BaseFragmentView {

    /**
     * The rating reached the server.
     */
    void onRated();
}
