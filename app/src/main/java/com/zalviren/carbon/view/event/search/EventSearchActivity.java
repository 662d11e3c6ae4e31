/*
 * Hosts the search fragment and tells it whether communities are searched too. It also forwards
 * spoken queries to that fragment. The Builder writes the community flag into the launching
 * intent, and onActivityCreated reads it back when it creates the fragment. A voice search arrives
 * at onNewIntent as a search intent and reaches the fragment as an event posted on the shared
 * event bus, not by a direct call.
 */
package com.zalviren.carbon.view.event.search;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleActivity;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.event.SearchQueryByVoiceEvent;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment;

/**
 * The search of events (and communities); it is searchable, and a spoken query comes to it as a search intent.
 */
public class EventSearchActivity extends SimpleActivity {

    private static final String TAG = "EventSearchActivity";
    /**
     * The intent extra key is written by Builder.addExtras and read in onActivityCreated, where
     * false is the default when the extra is absent.
     */
    private static final String HAS_COMMUNITY = "has_community";

    @Override
    protected int initLayoutId() {
        return R.layout.activity_event_search;
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // With a saved state the fragment manager has already restored the search fragment, so a
        // new one is only put in place on first creation.
        if (savedInstanceState == null) {
            replaceFragment(R.id.frame_event_search, new SearchFragment.Builder()
                    .hasCommunity(getIntent().getBooleanExtra(HAS_COMMUNITY, false))
                    .build());
        }
    }

    /**
     * The search takes the back press first (it closes the overview it opened over itself).
     */
    @Override
    protected void onBackPress() {
        if (!FragmentHelper.onBackPressed(getSupportFragmentManager().findFragmentById(R.id.frame_event_search))) {
            super.onBackPress();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only search intents carry a query, and any other new intent posts nothing. The query is
        // null when the intent has no query extra.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Logger.log(TAG, "onNewIntent: voice query = [" + query + "]");
            BasePresenterImpl.getEventBusManager().post(new SearchQueryByVoiceEvent(query));
        }
    }

    public static class Builder extends BaseActivity.CoreBuilder<Builder, EventSearchActivity> {

        private boolean hasCommunity;

        public Builder hasCommunity(boolean hasCommunity) {
            this.hasCommunity = hasCommunity;
            return this;
        }

        @Override
        protected Class<EventSearchActivity> initClass() {
            return EventSearchActivity.class;
        }

        @Override
        public Intent addExtras(@Nullable Intent intent) {
            return super.addExtras(intent).putExtra(HAS_COMMUNITY, hasCommunity);
        }
    }
}
