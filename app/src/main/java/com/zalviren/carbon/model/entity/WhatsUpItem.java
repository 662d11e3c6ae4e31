/*
 * Plain Gson-mapped feed row that is not stored in Realm. type is matched against the six string
 * constants declared here, and the remaining fields form one flat set shared by every row kind,
 * each filled or left null by the JSON.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One row of an event's "What's Up" feed, as the server builds it for the user.
 */
public class WhatsUpItem {

    /**
     * These are the values of type as they appear in the JSON; compare them with equals, because
     * strings built by Gson are new objects.
     */
    public static final String WELCOME = "welcome";
    public static final String UPCOMING_SESSION = "upcoming_session";
    public static final String RECENT_ANNOUNCEMENT = "recent_announcement";
    public static final String RANDOM_SPONSOR = "random_sponsor";
    public static final String REFER = "refer";
    public static final String FRIEND_SUGGESTION = "friend_suggestion";

    private String type;
    private String header;
    private String message;
    private String title;
    private String info;
    private String name;
    private String company;
    private String url;
    @SerializedName("picture_url")
    private String pictureUrl;
    @SerializedName("start_time")
    private long startTime;
    @SerializedName("component_id")
    private long componentId;
    /**
     * Starts empty, so a row whose JSON has no groups key still returns a list.
     */
    private ArrayList<Group> groups = new ArrayList<>();

    public String getType() {
        return type;
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getUrl() {
        return url;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getComponentId() {
        return componentId;
    }

    public ArrayList<Group> getGroups() {
        return groups;
    }
}
