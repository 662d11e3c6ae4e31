/*
 * Static helper that sends the user to the system's app-details screen for permissions that can no
 * longer be requested in the app.
 */
package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.drarerex.frame.R;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    /**
     * For a permanently denied permission: a dialog whose button opens the app's settings.
     */
    public static void showSettingsDialog(Activity activity) {
        // The package URI selects this app's details page, and cancel only dismisses. The user's
        // choice in Settings is not reported back, so callers re-check the permission later.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.frame_permission_denied_message)
                .setPositiveButton(R.string.frame_settings, (dialog, which) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
