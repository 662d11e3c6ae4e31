/*
 * Realm-stored session of an event, filled by Gson from snake_case JSON and offered to global
 * search. Alongside its schedule and text it links the user's exchange data, tracks, region,
 * property groups, component, video rooms and custom tabs. It also holds rating figures and the
 * flags that turn chat, Q&A, polls and custom tabs on. The joining flag is the one field that is
 * set locally and kept out of Realm.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * startTime and endTime are epoch seconds.
 */
public class Session extends RealmObject implements GlobalSearchItem {

    /**
     * Primary key, so Realm keeps one stored session per id; equals and hashCode below also use
     * only this id.
     */
    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    private String name;
    // HTML
    private String overview;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("stream_enabled")
    private boolean streamEnabled;
    @SerializedName("session_exchange")
    private SessionExchange sessionExchange;
    /**
     * Relation lists start empty, so a session whose JSON omits them still has lists to iterate.
     */
    private RealmList<Track> tracks = new RealmList<>();
    private Region region;
    @SerializedName("property_groups")
    private RealmList<PropertyGroup> propertyGroups = new RealmList<>();
    private Component component;
    @SerializedName("video_rooms")
    private RealmList<VideoRoom> videoRooms = new RealmList<>();
    /**
     * averageRating and ratingCount are kept as the server sends them; nothing here recomputes the
     * average from the count.
     */
    @SerializedName("average_rating")
    private float averageRating;
    @SerializedName("rating_count")
    private long ratingCount;
    @SerializedName("chat_active")
    private boolean chatActive;
    @SerializedName("qanda_active")
    private boolean qandAActive;
    @SerializedName("poll_active")
    private boolean pollActive;
    @SerializedName("custom_tab_active")
    private boolean customTabActive;
    @SerializedName("custom_tabs")
    private RealmList<CustomTab> customTabs = new RealmList<>();
    @SerializedName("live_url")
    private String liveUrl;
    @SerializedName("replay_url")
    private String replayUrl;
    // UI state while a join request runs
    @Ignore
    private boolean joining;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getOverview() {
        return overview;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isStreamEnabled() {
        return streamEnabled;
    }

    public SessionExchange getSessionExchange() {
        return sessionExchange;
    }

    public RealmList<Track> getTracks() {
        return tracks;
    }

    public Region getRegion() {
        return region;
    }

    public RealmList<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public Component getComponent() {
        return component;
    }

    public RealmList<VideoRoom> getVideoRooms() {
        return videoRooms;
    }

    public float getAverageRating() {
        return averageRating;
    }

    public long getRatingCount() {
        return ratingCount;
    }

    public boolean isChatActive() {
        return chatActive;
    }

    public boolean isQandAActive() {
        return qandAActive;
    }

    public boolean isPollActive() {
        return pollActive;
    }

    public boolean isCustomTabActive() {
        return customTabActive;
    }

    public RealmList<CustomTab> getCustomTabs() {
        return customTabs;
    }

    public boolean isJoining() {
        return joining;
    }

    public void setJoining(boolean joining) {
        this.joining = joining;
    }

    @Override
    public int getSearchItemType() {
        // Search item type code 1 for sessions.
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        // Identity is id only, consistent with hashCode, so list diffing or set lookups treat an
        // updated copy as the same session.
        return o instanceof Session && ((Session) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    /**
     * liveUrl and replayUrl are passed through unchanged; no getter here chooses between them by
     * time.
     */
    public String getLiveUrl() {
        return liveUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }
}
