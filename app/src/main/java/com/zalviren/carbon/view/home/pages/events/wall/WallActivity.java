/*
 * Hosts a WallToolbarFragment in frame_wall, built from the component id, time zone and event id
 * carried as intent extras. The Builder writes these extras, turning a missing id into -1, and
 * onActivityCreated reads them back with -1 as the default. The fragment is only added on a fresh
 * start, because after recreation the fragment manager restores it. Back presses go to that
 * fragment first, and the activity's own back handling runs only when the fragment does not
 * consume the press.
 */
package com.zalviren.carbon.view.home.pages.events.wall;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleActivity;
import com.zalviren.carbon.R;

/**
 * The wall of a component (type 7) on a screen of its own.
 */
public class WallActivity extends SimpleActivity {

    /**
     * The extra keys shared by the Builder and onActivityCreated.
     */
    private static final String COMPONENT_ID = "component_id";
    private static final String TIMEZONE = "timezone";
    private static final String EVENT_ID = "event_id";

    @Override
    protected int initLayoutId() {
        return R.layout.activity_wall;
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On recreation the fragment manager has already restored the wall fragment, so it is not
        // replaced.
        if (savedInstanceState == null) {
            replaceFragment(R.id.frame_wall, new WallToolbarFragment.Builder()
                    .componentId(getIntent().getLongExtra(COMPONENT_ID, -1L))
                    .timezone(getIntent().getStringExtra(TIMEZONE))
                    .eventId(getIntent().getLongExtra(EVENT_ID, -1L))
                    .build());
        }
    }

    /**
     * The wall's screens (a post form, comments) close first.
     */
    @Override
    protected void onBackPress() {
        // The activity handles the press only when FragmentHelper reports that the fragment in
        // frame_wall did not.
        if (!FragmentHelper.onBackPressed(getSupportFragmentManager().findFragmentById(R.id.frame_wall))) {
            super.onBackPress();
        }
    }

    /**
     * Holds the three values until addExtras writes them into the launch intent.
     */
    public static class Builder extends BaseActivity.CoreBuilder<Builder, WallActivity> {

        private Long componentId;
        private String timezone;
        private Long eventId;

        public Builder componentId(Long componentId) {
            this.componentId = componentId;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder eventId(Long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<WallActivity> initClass() {
            return WallActivity.class;
        }

        @Override
        public Intent addExtras(Intent intent) {
            // Each conditional unboxes to a primitive long, so the long overload of putExtra is
            // used and getLongExtra reads it back; a null id becomes -1, and the time zone may be
            // null.
            return super.addExtras(intent).putExtra(COMPONENT_ID, componentId != null ? componentId : -1L)
                    .putExtra(TIMEZONE, timezone).putExtra(EVENT_ID, eventId != null ? eventId : -1L);
        }
    }
}
