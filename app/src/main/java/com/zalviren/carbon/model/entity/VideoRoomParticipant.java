/*
 * Realm-stored participant picture of a video room; the boolean constructor also builds the marker
 * item that a strip shows for the remaining participants.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;

public class VideoRoomParticipant extends RealmObject {

    @SerializedName("picture_url")
    private String pictureUrl;
    // the "+N" marker of a participant strip
    @Ignore
    private boolean moreHolder;

    public VideoRoomParticipant() {
    }

    public VideoRoomParticipant(boolean isMoreHolder) {
        this.moreHolder = isMoreHolder;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public boolean isMoreHolder() {
        return moreHolder;
    }
}
