/*
 * Shows framework dialogs on whatever activity FrameActivityManager reports as current, so callers
 * need no Context. Each show method looks up that activity at call time; when there is none, or it
 * is finishing, the method logs and returns. Fragment dialogs also need a FragmentActivity. The
 * progress dialog falls back to the application context when no activity is current.
 */
package com.drarerex.frame.provider.manager;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.dialog.AlertDialogFragment;
import com.drarerex.frame.provider.widget.dialog.FrameDialog;

/**
 * Shows dialogs on the activity in the foreground.
 */
public class DialogManager {

    protected final String TAG = getClass().getSimpleName();

    /**
     * The foreground activity, or null when none is resumed.
     */
    protected Activity getCurrentActivity() {
        FrameApp app = FrameApp.getFrameInstance();
        // Either link may be null: the app before onCreate, or the manager when the app's hook
        // returned none.
        FrameActivityManager activityManager = app != null ? app.getActivityManager() : null;
        return activityManager != null ? activityManager.getCurrentActivity() : null;
    }

    public void showDialog(AlertDialogBuilder builder) {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            Logger.i(TAG, "showDialog: no activity to show on");
            return;
        }
        builder.create(activity).show();
    }

    public void showDialogFragment(AlertDialogFragment.Builder builder) {
        Activity activity = getCurrentActivity();
        // instanceof is false for null, so one test covers both a missing activity and one without
        // a fragment manager.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Logger.i(TAG, "showDialogFragment: no activity to show on");
            return;
        }
        builder.show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    /**
     * A new progress dialog on the foreground activity; the caller shows and dismisses it.
     */
    public FrameDialog createProgressDialog() {
        Activity activity = getCurrentActivity();
        // Unlike the show methods, this does not check isFinishing, and it uses the application
        // when no activity is current.
        return new FrameDialog(activity != null ? activity : FrameApp.getFrameInstance());
    }
}
