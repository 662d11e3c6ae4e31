/*
 * Realm-stored record of the user's own state for a session: attendance, a note and a reminder.
 * reminder is a boxed Integer, so a missing value stays null instead of turning into 0.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class SessionExchange extends RealmObject {

    @SerializedName("is_attending")
    private boolean isAttending;
    private String note;
    // minutes before the start, as the server keeps it
    private Integer reminder;

    public boolean isAttending() {
        return isAttending;
    }

    public String getNote() {
        return note;
    }

    public Integer getReminder() {
        return reminder;
    }
}
