/*
 * Gson fills conflictedSessionList from the JSON key conflicted_sessions. The field has no initial
 * value, so the list is null, not empty, when that key is missing.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConflictedSessionHolder {

    @SerializedName("conflicted_sessions")
    private ArrayList<ConflictedSession> conflictedSessionList;

    public ArrayList<ConflictedSession> getConflictedSessionList() {
        return conflictedSessionList;
    }
}
