// Shell: completed by issue 17 (wall).
package com.zalviren.carbon.view.home.pages.events.wall;

import com.drarerex.frame.view.activity.BaseActivity;

public class WallActivity extends BaseActivity {

    public static class Builder extends BaseActivity.CoreBuilder<Builder, WallActivity> {

        public Builder componentId(Long componentId) {
            return this;
        }

        public Builder timezone(String timezone) {
            return this;
        }

        public Builder eventId(Long eventId) {
            return this;
        }

        @Override
        protected Class<WallActivity> initClass() {
            return WallActivity.class;
        }
    }
}
