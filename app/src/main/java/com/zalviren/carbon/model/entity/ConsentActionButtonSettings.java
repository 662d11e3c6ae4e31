/*
 * Holds, for one event, whether a consent button is enabled and its badge visible, the server's
 * last update time, the time it was last opened and a page URL. lastOpenTimestamp is the only
 * field with a setter, so it is the one value changed on the device.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Timestamps are epoch milliseconds.
 */
public class ConsentActionButtonSettings extends RealmObject {

    /**
     * The event id doubles as the Realm primary key, so there is at most one settings row per
     * event.
     */
    @PrimaryKey
    @SerializedName("event_id")
    private long eventId;
    @SerializedName("button_enabled")
    private boolean buttonEnabled;
    @SerializedName("badge_visible")
    private boolean badgeVisible;
    @SerializedName("last_update_timestamp")
    private long lastUpdateTimestamp;
    // local only
    @SerializedName("last_open_timestamp")
    private long lastOpenTimestamp;
    // the consent page
    private String url;

    public ConsentActionButtonSettings() {
    }

    /**
     * Sets only the event id; both flags start false and both timestamps start at zero.
     */
    public ConsentActionButtonSettings(long eventId) {
        this.eventId = eventId;
    }

    public long getEventId() {
        return eventId;
    }

    public boolean isButtonEnabled() {
        return buttonEnabled;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public long getLastUpdateTimestamp() {
        return lastUpdateTimestamp;
    }

    public long getLastOpenTimestamp() {
        return lastOpenTimestamp;
    }

    /**
     * On a Realm-managed object this call must run inside a write transaction, or Realm throws.
     */
    public void setLastOpenTimestamp(long lastOpenTimestamp) {
        this.lastOpenTimestamp = lastOpenTimestamp;
    }

    public String getUrl() {
        return url;
    }
}
