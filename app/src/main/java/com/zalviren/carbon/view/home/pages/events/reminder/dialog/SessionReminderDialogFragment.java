// Shell: completed by issue 12
package com.zalviren.carbon.view.home.pages.events.reminder.dialog;

import com.zalviren.carbon.provider.enums.ReminderOption;

public class SessionReminderDialogFragment {

    public interface ReminderSelectionListener {
        void onReminderSelect(ReminderOption reminderOption);
    }
}
