package com.zalviren.carbon.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A saved search query of an event. The key is eventId|query, so searching the same query again
 * updates its searchDate. Local only.
 */
public class SearchHistory extends RealmObject {

    @PrimaryKey
    private String id;
    private long eventId;
    private String query;
    private long searchDate;

    public long getEventId() {
        return eventId;
    }

    public void setEventId(long eventId) {
        this.eventId = eventId;
        id = eventId + "|" + query;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
        id = eventId + "|" + query;
    }

    public long getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(long searchDate) {
        this.searchDate = searchDate;
    }
}
