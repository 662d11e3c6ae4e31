// Shell: completed by issue 12
package com.zalviren.carbon.view.home.pages.events.conflict.dialog;

import com.zalviren.carbon.model.entity.ConflictedSession;

import java.util.ArrayList;

public class SessionConflictDialogFragment {

    public static class Builder {

        public Builder setTitle(String title) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setSessionList(ArrayList<ConflictedSession> sessionList) {
            return this;
        }

        public Builder setTimezone(String timezone) {
            return this;
        }

        public void show() {
        }
    }
}
