/*
 * Holds one item of a component as Gson reads it and Realm stores it. It keeps a name, info,
 * overview, order value, picture, bookmark state and rating figures. It also keeps several lists:
 * category ids, linked item ids, tracks, regions, property groups and video rooms. Every list
 * field starts as an empty RealmList, so its getter returns an empty list rather than null when
 * the JSON leaves that key out.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Item extends RealmObject implements GlobalSearchItem {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    private String name;
    private String info;
    private String overview;
    @SerializedName("order_value")
    private int orderValue;
    @SerializedName("item_exchange")
    private ItemExchange itemExchange;
    /**
     * categoryIds and linkedItemIds hold bare Long ids rather than objects, so the records they
     * name must be looked up separately.
     */
    @SerializedName("category_ids")
    private RealmList<Long> categoryIds = new RealmList<>();
    @SerializedName("picture_url")
    private String pictureUrl;
    private RealmList<Track> tracks = new RealmList<>();
    // the item's locations, properties, linked items and video rooms
    private RealmList<Region> regions = new RealmList<>();
    @SerializedName("property_groups")
    private RealmList<PropertyGroup> propertyGroups = new RealmList<>();
    @SerializedName("linked_item_ids")
    private RealmList<Long> linkedItemIds = new RealmList<>();
    @SerializedName("video_rooms")
    private RealmList<VideoRoom> videoRooms = new RealmList<>();
    /**
     * averageRating and ratingCount stay 0 when the JSON has no average_rating or rating_count
     * key.
     */
    @SerializedName("average_rating")
    private float averageRating;
    @SerializedName("rating_count")
    private long ratingCount;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getOverview() {
        return overview;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public ItemExchange getItemExchange() {
        return itemExchange;
    }

    public RealmList<Long> getCategoryIds() {
        return categoryIds;
    }

    /**
     * Returns 4, the code that marks an Item among search rows, distinct from Announcement 2,
     * Attendee 3 and Header -1.
     */
    @Override
    public int getSearchItemType() {
        return 4;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public RealmList<Track> getTracks() {
        return tracks;
    }

    public RealmList<Region> getRegions() {
        return regions;
    }

    public RealmList<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public RealmList<Long> getLinkedItemIds() {
        return linkedItemIds;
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
}
