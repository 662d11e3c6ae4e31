/*
 * Holds one named map of a component, with its URL, as Gson reads it and Realm stores it.
 * Elsewhere in this package the simple name Map refers to this class, unless java.util.Map is
 * imported by name.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Map extends RealmObject {

    @PrimaryKey
    private long id;

    @SerializedName("component_id")
    private long componentId;

    private String name;

    private String url;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
