/*
 * Shows a single-choice AlertDialog whose rows are the reminder options handed in by the Builder,
 * with the given option checked. The Builder sets the list, the preselected option and the
 * listener as plain fields of a new fragment before showing it, not as arguments. Tapping a row
 * passes that row's option to the listener, if there is one, and closes the dialog. Cancel closes
 * it with no callback.
 */
package com.zalviren.carbon.view.home.pages.events.reminder.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.enums.ReminderOption;

import java.util.ArrayList;

/**
 * Asks when to be reminded of a session; a choice goes to the listener.
 */
public class SessionReminderDialogFragment extends DialogFragment {

    public interface ReminderSelectionListener {
        void onReminderSelect(ReminderOption reminderOption);
    }

    /**
     * Empty by default, so a dialog shown without options has no rows.
     */
    private ArrayList<ReminderOption> reminderOptions = new ArrayList<>();
    /**
     * May be null; then indexOf gives -1 and no row starts checked.
     */
    private ReminderOption selectedOption;
    private ReminderSelectionListener reminderSelectionListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] labels = new String[reminderOptions.size()];
        for (int i = 0; i < labels.length; i++) {
            ReminderOption option = reminderOptions.get(i);
            // NO_REMINDER gets its own label; every other option has its value formatted into the
            // reminder_option string.
            labels[i] = option == ReminderOption.NO_REMINDER ? ResourceHelper.getString(R.string.no_reminder)
                    : ResourceHelper.getString(R.string.reminder_option, option.getValue());
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.reminder_title)
                .setSingleChoiceItems(labels, reminderOptions.indexOf(selectedOption), (dialog, which) -> {
                    // The listener is optional; without one, a tap only closes the dialog.
                    if (reminderSelectionListener != null) {
                        reminderSelectionListener.onReminderSelect(reminderOptions.get(which));
                    }
                    // Closing on the tap means a choice needs no confirm button.
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /**
     * Collects the values and, in show, assigns them to a new fragment; the list is handed over by
     * reference, not copied.
     */
    public static class Builder {

        private ArrayList<ReminderOption> reminderOptions = new ArrayList<>();
        private ReminderOption selectedOption;
        private ReminderSelectionListener reminderSelectionListener;

        public Builder reminderOptions(ArrayList<ReminderOption> reminderOptions) {
            this.reminderOptions = reminderOptions;
            return this;
        }

        public Builder selectedOption(@Nullable ReminderOption selectedOption) {
            this.selectedOption = selectedOption;
            return this;
        }

        public Builder reminderSelectionListener(ReminderSelectionListener reminderSelectionListener) {
            this.reminderSelectionListener = reminderSelectionListener;
            return this;
        }

        public void show(FragmentManager fragmentManager) {
            SessionReminderDialogFragment fragment = new SessionReminderDialogFragment();
            fragment.reminderOptions = reminderOptions;
            fragment.selectedOption = selectedOption;
            fragment.reminderSelectionListener = reminderSelectionListener;
            // The tag lets the FragmentManager find the shown dialog by name.
            fragment.show(fragmentManager, "SessionReminderDialogFragment");
        }
    }
}
