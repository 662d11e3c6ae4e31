/*
 * Implements the application's activity lifecycle callbacks, one method per activity transition,
 * and keeps the review manager handed to its constructor.
 */
package com.zalviren.carbon.provider.widget;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;

/**
 * Follows the app's activities for the review manager.
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once in the constructor and never replaced; the handler uses the manager it is given
     * rather than making its own.
     */
    private final CarbonReviewManager carbonReviewManager;

    public AppLifecycleHandler(CarbonReviewManager carbonReviewManager) {
        this.carbonReviewManager = carbonReviewManager;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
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
    }
}
