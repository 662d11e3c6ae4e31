/*
 * Builds an alert whose message is the description followed by one bullet per conflicting session,
 * adding the start time when SessionHelper returns that session. Builder collects title,
 * description, session list and timezone. show creates the fragment, copies those values onto its
 * fields and shows it over the current activity.
 */
package com.zalviren.carbon.view.home.pages.events.conflict.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.utils.DateHelper;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.ConflictedSession;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.helper.SessionHelper;

import java.util.ArrayList;

/**
 * Why a join was refused: the sessions it overlaps, each with its hours in the event's zone when stored.
 */
public class SessionConflictDialogFragment extends DialogFragment {

    private String title;
    private String description;
    private ArrayList<ConflictedSession> sessionList = new ArrayList<>();
    private String timezone;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null description makes the message begin directly with the bullets.
        StringBuilder message = new StringBuilder(description == null ? "" : description);
        for (ConflictedSession conflicted : sessionList) {
            message.append("\n• ").append(conflicted.getName());
            Session session = SessionHelper.getSession(conflicted.getId());
            // Sessions that SessionHelper does not return are listed by name only, with no time.
            if (session != null) {
                // Only the start time is shown, formatted in the given timezone.
                message.append(" (").append(DateHelper.format(session.getStartTime(), "h:mm aaa", timezone)).append(')');
            }
        }
        // Without a title the session_conflict_title string is used; the OK button has no listener
        // and only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title != null ? title : getString(R.string.session_conflict_title))
                .setMessage(message.toString())
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    public static class Builder {

        private String title;
        private String description;
        private ArrayList<ConflictedSession> sessionList = new ArrayList<>();
        private String timezone;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setSessionList(ArrayList<ConflictedSession> sessionList) {
            this.sessionList = sessionList;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        /**
         * Shows it over the activity in front.
         */
        public void show() {
            FrameApp<?> app = FrameApp.getFrameInstance();
            // Any missing link leaves activity null: no app instance, no activity manager or no
            // current activity.
            Activity activity = app != null && app.getActivityManager() != null ? app.getActivityManager().getCurrentActivity() : null;
            // When the front activity is not a FragmentActivity, null included, nothing is shown
            // and no error is raised.
            if (activity instanceof FragmentActivity) {
                SessionConflictDialogFragment fragment = new SessionConflictDialogFragment();
                fragment.title = title;
                fragment.description = description;
                fragment.sessionList = sessionList;
                fragment.timezone = timezone;
                // The class name is used as the fragment tag.
                fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "SessionConflictDialogFragment");
            }
        }
    }
}
