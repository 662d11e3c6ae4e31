package com.zalviren.carbon.core;

import io.realm.Realm;

/**
 * The app's Application, named in the manifest.
 */
public class CarbonApplication extends CarbonApp {

    @Override
    public void onCreate() {
        // Realm first: CarbonApp.onCreate opens the app-wide instance.
        Realm.init(this);
        super.onCreate();
    }
}
