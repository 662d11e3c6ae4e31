/*
 * Realm-stored region of a component with coordinates and maps, holding its items and sessions
 * both as id lists and as object lists; it also serves as a global search item. Gson fills the
 * snake_case lists through SerializedName, and each list starts empty on a new instance.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Region extends RealmObject implements GlobalSearchItem {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    private String name;

    private double latitude;

    private double longitude;
    @SerializedName("map_list")
    private RealmList<Map> mapList = new RealmList<>();
    /**
     * No code here keeps itemIds and itemList, or sessionIds and sessionList, in step; each list
     * is filled from its own JSON key.
     */
    @SerializedName("item_ids")
    private RealmList<Long> itemIds = new RealmList<>();
    @SerializedName("session_ids")
    private RealmList<Long> sessionIds = new RealmList<>();
    @SerializedName("item_list")
    private RealmList<Item> itemList = new RealmList<>();
    @SerializedName("session_list")
    private RealmList<Session> sessionList = new RealmList<>();

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public RealmList<Map> getMapList() {
        return mapList;
    }

    public RealmList<Long> getItemIds() {
        return itemIds;
    }

    public RealmList<Long> getSessionIds() {
        return sessionIds;
    }

    public RealmList<Item> getItemList() {
        return itemList;
    }

    public RealmList<Session> getSessionList() {
        return sessionList;
    }

    @Override
    public int getSearchItemType() {
        // Search item type code 6; in this document Session returns 1 and SocialAccount returns 5.
        return 6;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
