/*
 * Tells whether device location is switched on, as reported by the system LocationManager.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.location.LocationManager;

import com.zalviren.carbon.core.CarbonApp;

public class ShakerHelper {

    /**
     * True when the device's location is switched on.
     */
    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) CarbonApp.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as disabled.
        return locationManager != null && locationManager.isLocationEnabled();
    }
}
