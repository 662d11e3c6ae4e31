package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Follows the activities of the app: which one is in the foreground, and whether its current
 * resume is a return to it rather than its first display.
 */
public class FrameActivityManager implements Application.ActivityLifecycleCallbacks {

    private static volatile boolean resumeOnReturn;

    private final Set<Activity> resumedBefore = Collections.newSetFromMap(new WeakHashMap<>());
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * The activity in the foreground, or null.
     */
    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * True when the last resumed activity had been resumed before (the user came back to it),
     * false on its first display.
     */
    public static boolean isResumeOnReturn() {
        return resumeOnReturn;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = new WeakReference<>(activity);
        resumeOnReturn = !resumedBefore.add(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        resumedBefore.remove(activity);
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
