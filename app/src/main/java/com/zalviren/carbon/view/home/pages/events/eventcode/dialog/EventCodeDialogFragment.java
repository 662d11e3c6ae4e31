/*
 * Builds an alert dialog whose only content is a single-line text field created in code. The title
 * is formatted with the event name, and a null name formats as an empty string. Join passes the
 * trimmed text to the listener, while Cancel has no handler and only closes the dialog. The
 * Builder creates the fragment, copies the name and listener onto it and shows it under the tag
 * "EventCodeDialogFragment".
 */
package com.zalviren.carbon.view.home.pages.events.eventcode.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.zalviren.carbon.R;

/**
 * Asks for the access code of an event with a pass; Join hands the code to the listener.
 */
public class EventCodeDialogFragment extends DialogFragment {

    /**
     * Receives the code typed into the field, already trimmed.
     */
    public interface JoinButtonListener {
        void onJoinClicked(String joinCode);
    }

    private String eventName;
    private JoinButtonListener joinButtonListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setId(R.id.edit_event_code);
        input.setSingleLine(true);
        input.setHint(R.string.event_code_hint);
        return new AlertDialog.Builder(requireContext())
                .setTitle(ResourceHelper.getString(R.string.event_code_title, eventName == null ? "" : eventName))
                .setView(input)
                .setPositiveButton(R.string.event_code_join, (dialog, which) -> {
                    // With no listener, Join still closes the dialog but the code goes nowhere.
                    if (joinButtonListener != null) {
                        // Surrounding spaces are removed, so "  AB12 " becomes "AB12"; input of
                        // only spaces reaches the listener as an empty string.
                        joinButtonListener.onJoinClicked(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    public static class Builder {

        private String eventName;
        private JoinButtonListener joinButtonListener;

        public Builder eventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder joinButtonListener(JoinButtonListener joinButtonListener) {
            this.joinButtonListener = joinButtonListener;
            return this;
        }

        /**
         * The name and listener are set as fields on the new instance, not passed as arguments,
         * before the fragment is shown.
         */
        public void show(FragmentManager fragmentManager) {
            EventCodeDialogFragment fragment = new EventCodeDialogFragment();
            fragment.eventName = eventName;
            fragment.joinButtonListener = joinButtonListener;
            fragment.show(fragmentManager, "EventCodeDialogFragment");
        }
    }
}
