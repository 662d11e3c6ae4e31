/*
 * Builds the framework's shared services once per process and exposes them through a static
 * instance, so code without a Context can reach them. onCreate publishes the instance first, calls
 * the injection hook, then stores each init* hook's result in a field. It also registers the
 * activity manager for activity lifecycle callbacks when that manager is non-null, and onTerminate
 * unregisters it. The getters return whatever the hooks returned, null included, and return null
 * if read before onCreate has reached them. Network access is left to subclasses as Singles over
 * the app-chosen manager type.
 */
package com.drarerex.frame.core;

import android.app.Application;

import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.FrameActivityManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;
import com.google.gson.Gson;

import io.reactivex.rxjava3.core.Single;

/**
 * Application base of the framework. onCreate sets the instance first, then runs initDagger, then
 * the init* hooks, whose results are kept for the getters.
 *
 * @param <N> type of the network manager the app builds
 */
public abstract class FrameApp<N> extends Application {

    /**
     * Static so helpers without a Context can reach the application; it is null until onCreate
     * sets it.
     */
    protected static FrameApp instance;

    protected final String TAG = getClass().getSimpleName();

    private FrameActivityManager activityManager;
    private DialogManager dialogManager;
    private Gson gson;
    private FrameTelemetryListener telemetryListener;
    private OpenUriProvider openUriProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initDagger and the hooks so any code they run can already call
        // getFrameInstance.
        instance = this;

        initDagger();

        activityManager = initActivityManager();
        // A hook that returns null skips activity tracking; getActivityManager then returns null
        // and DialogManager finds no current activity.
        if (activityManager != null) {
            registerActivityLifecycleCallbacks(activityManager);
        }
        dialogManager = initDialogManager();
        gson = initGsonInstance();
        telemetryListener = initTelemetryInstance();
        openUriProvider = initInAppBrowserProvider();
    }

    @Override
    public void onTerminate() {
        // Mirrors the registration in onCreate, with the same guard for a null manager.
        if (activityManager != null) {
            unregisterActivityLifecycleCallbacks(activityManager);
        }
        super.onTerminate();
    }

    /**
     * Runs before every init* hook, so the hooks may return injected fields.
     */
    protected void initDagger() {
    }

    protected abstract FrameActivityManager initActivityManager();

    protected abstract DialogManager initDialogManager();

    protected abstract Gson initGsonInstance();

    protected abstract FrameTelemetryListener initTelemetryInstance();

    protected abstract OpenUriProvider initInAppBrowserProvider();

    public abstract Single<N> getNetworkManager();

    public abstract Single<N> updateNetworkManager(String newEnvUrl);

    public FrameActivityManager getActivityManager() {
        return activityManager;
    }

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    public Gson getGson() {
        return gson;
    }

    public FrameTelemetryListener getTelemetryListener() {
        return telemetryListener;
    }

    public OpenUriProvider getOpenUriProvider() {
        return openUriProvider;
    }

    public static FrameApp getFrameInstance() {
        return instance;
    }
}
