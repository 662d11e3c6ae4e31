/*
 * Hands the Context given at construction to the graph. Because the constructor takes an argument,
 * the caller must supply this module when building AppComponent.
 */
package com.zalviren.carbon.dagger.core;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ContextModule {

    private final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    @Provides
    Context provideContext() {
        return context;
    }
}
