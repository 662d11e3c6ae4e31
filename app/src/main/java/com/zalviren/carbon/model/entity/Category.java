/*
 * Holds one named category of a component, filled by Gson from keys such as component_id. Realm
 * stores it with the id as its primary key.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Category extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    private String name;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }
}
