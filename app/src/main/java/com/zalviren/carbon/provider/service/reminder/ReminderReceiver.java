/*
 * Turns each broadcast into one auto-cancelling notification whose title and text are read from
 * the intent extras.
 */
package com.zalviren.carbon.provider.service.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zalviren.carbon.R;

/**
 * Posts a session's reminder on the default channel.
 */
public class ReminderReceiver extends BroadcastReceiver {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationCompat.Builder notification =
                new NotificationCompat.Builder(context, context.getString(R.string.default_notification_channel_id))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
                        .setContentText(intent.getStringExtra(EXTRA_MESSAGE))
                        .setAutoCancel(true);
        // The id extra becomes the notification id, so a second reminder with the same id replaces
        // the first; reminders sent without it all get id 0 and replace each other.
        NotificationManagerCompat.from(context).notify(intent.getIntExtra(EXTRA_ID, 0), notification.build());
    }
}
