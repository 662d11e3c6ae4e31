/*
 * Opens URIs in the apps that handle ACTION_VIEW for them. Every entry point builds the intent and
 * passes it to start, which adds a new-task flag for contexts that are not activities and logs,
 * instead of throwing, when no app handles the intent.
 */
package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.helper.Logger;

/**
 * Opens links and places in the apps that handle them.
 */
public class OpenUriProvider {

    private static final String TAG = "OpenUriProvider";

    public void openUri(String url) {
        FrameApp app = FrameApp.getFrameInstance();
        // Falls back to the application when there is no activity manager or no current activity.
        Activity activity = app.getActivityManager() != null ? app.getActivityManager().getCurrentActivity() : null;
        start(activity != null ? activity : app, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a map app at the location.
     */
    public static void openMap(Activity activity, String latitude, String longitude, String name) {
        String position = latitude + "," + longitude;
        // Example: 1.5, 2 and Cafe give geo:1.5,2?q=1.5,2(Cafe); a null name gives empty
        // parentheses.
        Uri uri = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(name == null ? "" : name) + ")");
        start(activity, new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens a URL outside the app.
     */
    public static void openUrl(Activity activity, String url) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "start: " + intent.getData(), e);
        }
    }
}
