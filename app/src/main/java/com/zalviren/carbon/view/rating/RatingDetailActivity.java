/*
 * Activity that holds RatingDetailFragment for one session, whose id arrives in the "sessionId"
 * extra written by its Builder. initExtras reads the id, and onActivityCreated adds the fragment
 * only on a fresh start, because a restored activity gets its fragment back from the system.
 * willSaveVariables keeps the id when the activity is recreated.
 */
package com.zalviren.carbon.view.rating;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleActivity;
import com.zalviren.carbon.R;

import java.util.List;

/**
 * Hosts the rate-and-review screen of a session.
 */
public class RatingDetailActivity extends SimpleActivity {

    private long sessionId = -1;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_rating_detail;
    }

    @Override
    protected void initExtras(Bundle extras) {
        super.initExtras(extras);
        // A missing extra gives -1, which is passed on to the fragment unchanged.
        sessionId = extras.getLong("sessionId", -1L);
    }

    @Override
    protected void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped on restore so that a second fragment is not placed over the one the system
        // brings back.
        if (savedInstanceState == null) {
            replaceFragment(R.id.frame_rating_detail, new RatingDetailFragment.Builder().sessionId(sessionId).build());
        }
    }

    @Override
    protected List<VariableHolder> willSaveVariables() {
        List<VariableHolder> holders = super.willSaveVariables();
        // The saved value comes back as an Object, so it is cast to Long when restored.
        holders.add(new VariableHolder(sessionId, input -> sessionId = (Long) input));
        return holders;
    }

    public static class Builder extends BaseActivity.CoreBuilder<Builder, RatingDetailActivity> {

        private long sessionId;

        public Builder sessionId(long sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        protected Class<RatingDetailActivity> initClass() {
            return RatingDetailActivity.class;
        }

        @Override
        public Intent addExtras(Intent intent) {
            // Uses the same key that initExtras reads; if sessionId was never called, 0 is
            // written, not -1.
            return super.addExtras(intent).putExtra("sessionId", sessionId);
        }
    }
}
