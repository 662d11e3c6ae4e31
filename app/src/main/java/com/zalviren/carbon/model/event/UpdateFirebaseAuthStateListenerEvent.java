/*
 * Immutable on/off message for an authentication state listener, holding a single enabled flag.
 */
package com.zalviren.carbon.model.event;

public class UpdateFirebaseAuthStateListenerEvent {

    private final boolean enabled;

    public UpdateFirebaseAuthStateListenerEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
