package com.zalviren.carbon.provider.manager.review;

import com.drarerex.frame.provider.manager.FrameReviewManager;

public class CarbonReviewManager extends FrameReviewManager {

    private boolean willBeSent;
    private boolean response;
    private String feedback;

    /**
     * Drops the review waiting to be sent.
     */
    public void setWillNotSent() {
        willBeSent = false;
        response = false;
        feedback = null;
    }
}
