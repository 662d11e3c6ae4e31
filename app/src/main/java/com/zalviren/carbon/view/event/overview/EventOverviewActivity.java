/*
 * Launches an event overview screen. The Builder puts the event id and the community flag into the
 * launch intent. onActivityCreated reads them back and builds the overview fragment into the
 * activity's frame. The fragment is created only when there is no saved state, so a recreated
 * activity does not add a second one.
 */
package com.zalviren.carbon.view.event.overview;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleActivity;
import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;

/**
 * The overview of an event the user is not in yet; the overview loads the event itself.
 */
public class EventOverviewActivity extends SimpleActivity {

    /**
     * Intent keys shared by the Builder, which writes them, and onActivityCreated, which reads
     * them.
     */
    private static final String EVENT_ID = "event_id";
    private static final String IS_COMMUNITY = "is_community";

    @Override
    protected int initLayoutId() {
        return R.layout.activity_event_overview;
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A missing event id reads as -1 and a missing flag as false, which are the same
            // values as the Builder's defaults.
            replaceFragment(R.id.frame_event_overview, new EventOverviewFragment.Builder()
                    .eventId(getIntent().getLongExtra(EVENT_ID, -1L))
                    .isCommunity(getIntent().getBooleanExtra(IS_COMMUNITY, false))
                    .build());
        }
    }

    public static class Builder extends BaseActivity.CoreBuilder<Builder, EventOverviewActivity> {

        private long eventId = -1L;
        private boolean isCommunity;

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder isCommunity(boolean isCommunity) {
            this.isCommunity = isCommunity;
            return this;
        }

        @Override
        protected Class<EventOverviewActivity> initClass() {
            return EventOverviewActivity.class;
        }

        @Override
        public Intent addExtras(@Nullable Intent intent) {
            // Both values are added on top of whatever extras the base builder puts in the intent.
            return super.addExtras(intent).putExtra(EVENT_ID, eventId).putExtra(IS_COMMUNITY, isCommunity);
        }
    }
}
