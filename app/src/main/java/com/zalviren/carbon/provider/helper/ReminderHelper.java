// Shell: completed by issue 12
package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment;

import java.util.ArrayList;
import java.util.List;

public final class ReminderHelper {

    private ReminderHelper() {
    }

    public static List<ReminderOption> getReminderOptions(long startTime) {
        return new ArrayList<>();
    }

    public static void showReminderDialog(List<ReminderOption> options, @Nullable ReminderOption selected,
                                          SessionReminderDialogFragment.ReminderSelectionListener listener) {
    }
}
