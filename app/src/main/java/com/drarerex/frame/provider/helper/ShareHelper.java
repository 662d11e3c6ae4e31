/*
 * Static launchers for share and calendar intents from an activity. Text and image sharing go
 * through the system chooser, and an image is first written to the media store to get a URI.
 * Calendar insertion starts its intent directly. Every launch goes through start, which logs
 * instead of throwing when no app handles the intent.
 */
package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;

public final class ShareHelper {

    private static final String TAG = "ShareHelper";

    private ShareHelper() {
    }

    /**
     * Shares a text through the chooser.
     */
    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A null title gives the chooser its default heading.
        start(activity, Intent.createChooser(intent, null));
    }

    /**
     * Shares an image, with an optional text, through the chooser.
     */
    @SuppressWarnings("deprecation")
    public static void shareImage(Activity activity, String text, Bitmap bitmap) {
        // Writes the bitmap into the shared image collection under the title share, so each share
        // adds a gallery image; a null return means the insert failed.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        if (path == null) {
            Logger.i(TAG, "shareImage: image could not be stored");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Lets the receiving app read the URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(intent, null));
    }

    /**
     * Opens the calendar app with a new event filled in. Times are in milliseconds.
     */
    public static void addToCalendar(Activity activity, String title, String description, String location, String timezone,
                         long beginMillis, long endMillis, String email, int availability, boolean allDay) {
        // Times are epoch milliseconds as the calendar extras expect; the email string goes in as
        // the invitee list.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.EVENT_TIMEZONE, timezone)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)
                .putExtra(CalendarContract.Events.AVAILABILITY, availability)
                .putExtra(Intent.EXTRA_EMAIL, email);
        start(activity, intent);
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "start: ", e);
        }
    }
}
