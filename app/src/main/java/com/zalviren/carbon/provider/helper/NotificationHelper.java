/*
 * Builds a notification channel from the given id, name, importance, description, badge setting
 * and light colour, and registers it with the system NotificationManager.
 */
package com.zalviren.carbon.provider.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationHelper {

    public static void createNotificationChannel(Context context, String channelId, String channelName,
                                                 int importance, String description, boolean showBadge,
                                                 int color) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(description);
        channel.setShowBadge(showBadge);
        channel.setLightColor(color);
        // The setters above only configure the object; the channel takes effect once it is
        // registered here.
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
