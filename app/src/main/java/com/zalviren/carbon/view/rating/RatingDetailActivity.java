// Shell: completed by issue 12 (ratings).
package com.zalviren.carbon.view.rating;

import com.drarerex.frame.view.activity.BaseActivity;

public class RatingDetailActivity extends BaseActivity {

    public static class Builder extends BaseActivity.CoreBuilder<Builder, RatingDetailActivity> {

        public Builder sessionId(long sessionId) {
            return this;
        }

        @Override
        protected Class<RatingDetailActivity> initClass() {
            return RatingDetailActivity.class;
        }
    }
}
