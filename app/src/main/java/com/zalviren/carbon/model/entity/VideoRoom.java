/*
 * Realm-stored video room of a session, with a picture, an HTML description, a status string, a
 * full flag and participant pictures.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class VideoRoom extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    // HTML
    private String description;
    @SerializedName("picture_url")
    private String pictureUrl;
    // "enabled" when open
    private String status;
    /**
     * full is read separately from status and nothing here derives one from the other, so an
     * enabled room can still be full.
     */
    private boolean full;
    private RealmList<VideoRoomParticipant> participants = new RealmList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getStatus() {
        return status;
    }

    public boolean isFull() {
        return full;
    }

    public RealmList<VideoRoomParticipant> getParticipants() {
        return participants;
    }
}
