/*
 * Decides when to ask the user for an app review and holds their answer until it is sent.
 * willShowPromptAsync checks a flag in a private preferences file together with the event open
 * count. showAppReviewPrompt shows a two-action dialog whose negative action opens a text-input
 * dialog. setWillBeSent keeps the answer in memory. setWillNotSent clears it and, only when an
 * answer was pending, writes the flag that stops the prompt for good; the sign-out task also calls
 * it. The event id and submit time are plain values that callers set and read.
 */
package com.zalviren.carbon.provider.manager.review;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameReviewManager;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.provider.helper.EventHelper;

import io.reactivex.rxjava3.core.Single;

public class CarbonReviewManager extends FrameReviewManager {

    /**
     * A preferences file of its own; clearing Realm on sign-out does not touch it, so the answered
     * flag outlives the session.
     */
    private static final String PREFERENCES = "carbon_review";
    private static final String ANSWERED = "answered";
    /**
     * With two opens the prompt stays hidden; with three or more it can show.
     */
    private static final int OPENS_BEFORE_PROMPT = 3;

    /**
     * True only between setWillBeSent and setWillNotSent; response and feedback mean something
     * only while it is set.
     */
    private boolean willBeSent;
    private boolean response;
    private String feedback;
    private long eventId;
    private long submitTime;

    /**
     * Drops the review waiting to be sent.
     */
    public void setWillNotSent() {
        // The check must come before the reset below, or the flag would never be written. With no
        // answer pending, for example on a sign-out before any answer, the flag stays unset and
        // the prompt can appear again.
        if (willBeSent) {
            preferences().edit().putBoolean(ANSWERED, true).apply();
        }
        willBeSent = false;
        response = false;
        feedback = null;
    }

    /**
     * Keeps the answer until it reaches the server (setWillNotSent).
     */
    public void setWillBeSent(boolean response, String feedback) {
        willBeSent = true;
        this.response = response;
        this.feedback = feedback;
    }

    public boolean willBeSent() {
        return willBeSent;
    }

    public boolean getResponse() {
        return response;
    }

    public String getFeedback() {
        return feedback;
    }

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * The user is asked once, after opening events a few times, until an answer reaches the server.
     */
    public Single<Boolean> willShowPromptAsync() {
        // The preferences and the open count are read when the Single is subscribed, not when it
        // is built; once the flag is set, the count is not read at all.
        return Single.fromCallable(() -> !preferences().getBoolean(ANSWERED, false)
                && EventHelper.getEventOpenCount() >= OPENS_BEFORE_PROMPT);
    }

    /**
     * "Yes" calls onPositive; "Not really" asks for feedback and hands it to onNegative.
     */
    public void showAppReviewPrompt(DialogManager dialogManager, OnAsyncSetter<Void> onPositive, OnAsyncSetter<String> onNegative) {
        // The dialog is cancelable, and dismissing it calls neither callback and records nothing,
        // so the prompt can show again on a later check. The negative action's dialog passes its
        // typed text to onNegative.
        dialogManager.showDialogFragment(new AlertDialogFragment.Builder()
                .setTitle(ResourceHelper.getString(R.string.review_prompt_title))
                .setCancelable(true)
                .setActionTitle(R.string.review_prompt_positive)
                .setOnClickListener(v -> onPositive.onVoid())
                .addActionItem()
                .setActionTitle(R.string.review_prompt_negative)
                .setOnClickListener(v -> dialogManager.showDialog(new AlertDialogBuilder()
                        .setTitle(ResourceHelper.getString(R.string.review_feedback_title))
                        .setInputEnabled(true)
                        .setButtonText(R.string.review_feedback_send)
                        .setOnInputPostListener(onNegative::onStringResult)))
                .addActionItem());
    }

    /**
     * A handle is fetched on each call, which needs the CarbonApp instance to exist.
     */
    private static SharedPreferences preferences() {
        return CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
