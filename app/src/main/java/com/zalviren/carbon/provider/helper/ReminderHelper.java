/*
 * Lists the reminder choices for a session, shows the picker dialog on the current activity, and
 * keeps each session's chosen minutes in private preferences keyed by session id. setReminder is
 * the only method that writes the stored minutes, and it schedules or cancels the wake-up alarm
 * for ReminderReceiver in the same call, so getReminderTime matches the alarm last set.
 */
package com.zalviren.carbon.provider.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.zalviren.carbon.R;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.service.reminder.ReminderReceiver;
import com.zalviren.carbon.view.home.pages.events.reminder.dialog.SessionReminderDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Session reminders: the choices left before a start, the minutes kept per session, and the alarm that
 * has ReminderReceiver post the notification.
 */
public final class ReminderHelper {

    private static final String TAG = "ReminderHelper";
    /**
     * Name of the preferences file; each key is a session id as text, and each value is the
     * minutes before that session's start.
     */
    private static final String PREFERENCES = "carbon_reminders";

    private ReminderHelper() {
    }

    private static SharedPreferences preferences() {
        return CarbonApp.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * No reminder, then each option whose time is still ahead.
     */
    public static List<ReminderOption> getReminderOptions(long startTime) {
        List<ReminderOption> options = new ArrayList<>();
        long now = DateHelper.nowInSeconds();
        for (ReminderOption option : ReminderOption.values()) {
            // Start times are in seconds and option values in minutes. Example: with a start 600 s
            // from now, a 15-minute option gives startTime - 900 = now - 300, which is not after
            // now, so it is left out; NO_REMINDER is always kept.
            if (option == ReminderOption.NO_REMINDER || startTime - option.getValue() * 60L > now) {
                options.add(option);
            }
        }
        return options;
    }

    @Nullable
    public static Integer getReminderTime(long sessionId) {
        String key = String.valueOf(sessionId);
        // contains is checked first so that a session with no reminder yields null rather than the
        // default 0.
        return preferences().contains(key) ? preferences().getInt(key, 0) : null;
    }

    public static void showReminderDialog(List<ReminderOption> options, @Nullable ReminderOption current,
                                          SessionReminderDialogFragment.ReminderSelectionListener listener) {
        FrameApp<?> app = FrameApp.getFrameInstance();
        // The dialog goes on whichever activity is in front; if there is no framework app, no
        // activity manager or no FragmentActivity, the method only logs.
        Activity activity = app != null && app.getActivityManager() != null ? app.getActivityManager().getCurrentActivity() : null;
        if (activity instanceof FragmentActivity) {
            new SessionReminderDialogFragment.Builder()
                    .reminderOptions(new ArrayList<>(options))
                    .selectedOption(current)
                    .reminderSelectionListener(listener)
                    .show(((FragmentActivity) activity).getSupportFragmentManager());
        } else {
            Logger.log(TAG, "showReminderDialog: no activity to show on");
        }
    }

    private static PendingIntent reminderIntent(Context context, Session session) {
        // The message shows the session name and its start time formatted as hour, minutes and
        // AM/PM marker.
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(ReminderReceiver.EXTRA_ID, (int) session.getId())
                .putExtra(ReminderReceiver.EXTRA_TITLE, session.getName())
                .putExtra(ReminderReceiver.EXTRA_MESSAGE, ResourceHelper.getString(R.string.reminder_message, session.getName(),
                        DateHelper.format(session.getStartTime(), "h:mm aaa", null)));
        // The truncated session id is the request code, so building the intent again for the same
        // session matches the pending one. FLAG_UPDATE_CURRENT refreshes its extras, and this
        // match is what lets setReminder cancel it.
        return PendingIntent.getBroadcast(context, (int) session.getId(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Keeps the minutes and sets the alarm that many minutes before the start; none (0 or null) cancels it.
     */
    public static void setReminder(Session session, @Nullable Integer minutes) {
        Context context = CarbonApp.getInstance();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Built before the branch because cancelling needs an intent equal to the one used when
        // the alarm was set.
        PendingIntent intent = reminderIntent(context, session);
        // Zero, negative or null minutes remove both the stored value and the pending alarm.
        if (minutes == null || minutes <= 0) {
            preferences().edit().remove(String.valueOf(session.getId())).apply();
            alarmManager.cancel(intent);
            return;
        }
        preferences().edit().putInt(String.valueOf(session.getId()), minutes).apply();
        // Seconds are converted to milliseconds. Example: start 1,000,000 s with 10 minutes gives
        // (1,000,000 - 600) × 1000 = 999,400,000 ms; RTC_WAKEUP wakes the device at that moment.
        alarmManager.set(AlarmManager.RTC_WAKEUP, (session.getStartTime() - minutes * 60L) * 1000L, intent);
    }
}
