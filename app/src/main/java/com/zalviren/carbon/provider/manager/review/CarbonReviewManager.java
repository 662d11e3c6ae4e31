package com.zalviren.carbon.provider.manager.review;

import com.drarerex.frame.provider.manager.FrameReviewManager;

public class CarbonReviewManager extends FrameReviewManager {
}
