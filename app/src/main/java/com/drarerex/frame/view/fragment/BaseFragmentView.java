package com.drarerex.frame.view.fragment;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.base.BaseView;

public interface BaseFragmentView extends BaseView {

    BaseActivity getBaseActivity();

    BaseFragment<?, ?> getSelf();

    /**
     * True when the fragment is embedded in another fragment.
     */
    boolean isInsider();

    /**
     * Number of child fragments that onBackPressed leaves in place.
     */
    int initBackStackCountLimitOnBackPress();

    /**
     * True when the back press was handled here and is not passed to the activity.
     */
    boolean onBackPressed();

    /**
     * Asks the host activity to go back.
     */
    void activityBackPress();

    /**
     * Called on resume when the user returns to the screen.
     */
    void onResumeOnReturn();

    void setMenuVisibility(boolean menuVisible);
}
