/*
 * Immutable message switching the shake status on or off through one enabled flag.
 */
package com.zalviren.carbon.model.event;

public class UpdateShakeStatusEvent {

    private final boolean enabled;

    public UpdateShakeStatusEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
