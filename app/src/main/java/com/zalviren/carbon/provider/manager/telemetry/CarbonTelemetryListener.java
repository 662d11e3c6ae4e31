package com.zalviren.carbon.provider.manager.telemetry;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.telemetry.FrameTelemetryListener;

/**
 * The app's analytics; no vendor is set up, so each event goes to the log.
 */
public class CarbonTelemetryListener implements FrameTelemetryListener {

    private static final String TAG = "CarbonTelemetryListener";

    public void initialize() {
        Logger.log(TAG, "initialize");
    }

    public void trackAppInstall() {
        Logger.log(TAG, "trackAppInstall");
    }

    public void trackSignOut() {
        Logger.log(TAG, "trackSignOut");
    }
}
