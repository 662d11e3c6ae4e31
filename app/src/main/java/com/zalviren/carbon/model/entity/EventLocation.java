/*
 * Holds where and when an event takes place: timezone, start and end, address, place name and
 * coordinates. It is nested in Event and has no primary key of its own.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/**
 * Times are epoch seconds; latitude and longitude come as strings.
 */
public class EventLocation extends RealmObject {

    private String timezone;
    /**
     * startTime and endTime are boxed Long, so a missing JSON value leaves them null; unboxing one
     * without a null check throws NullPointerException.
     */
    @SerializedName("start_time")
    private Long startTime;
    @SerializedName("end_time")
    private Long endTime;
    private String address;
    private String name;
    private String latitude;
    private String longitude;

    public String getTimezone() {
        return timezone;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
