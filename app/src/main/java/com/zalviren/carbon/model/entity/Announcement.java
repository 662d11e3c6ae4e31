/*
 * Holds one announcement as Gson reads it from JSON and Realm stores it. It keeps a title, body
 * and post time, plus a link given as a type string and an id. It also reports a fixed code to the
 * global search, so each search row can be told apart by its kind.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Announcement extends RealmObject implements GlobalSearchItem {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    private String title;
    private String body;
    @SerializedName("post_time")
    private long postTime;
    @SerializedName("link_type")
    private String linkType;
    @SerializedName("link_id")
    private long linkId;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public long getPostTime() {
        return postTime;
    }

    /** "item" or "session": what the announcement links to. */
    public String getLinkType() {
        return linkType;
    }

    public long getLinkId() {
        return linkId;
    }

    /**
     * Returns 2. Attendee returns 3, Item 4 and Header -1, so each kind of row in the search list
     * has its own code.
     */
    @Override
    public int getSearchItemType() {
        return 2;
    }
}
