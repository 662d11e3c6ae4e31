/*
 * Presenter contract that sends a session's rating with its review and its anonymity choice.
 */
package com.zalviren.carbon.view.rating;

import com.drarerex.frame.view.base.BasePresenter;

public interface RatingDetailPresenter extends BasePresenter {

    void rateSession(long sessionId, int rating, String review, boolean isAnonymous);
}
