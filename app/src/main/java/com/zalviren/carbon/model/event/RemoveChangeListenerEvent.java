package com.zalviren.carbon.model.event;

/**
 * Asks every holder of Realm change listeners to remove them (e.g. before the session is cleared).
 */
public class RemoveChangeListenerEvent {
}
