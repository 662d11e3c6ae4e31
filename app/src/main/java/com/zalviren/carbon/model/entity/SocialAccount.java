/*
 * Realm-stored social account of a component, found by global search with type code 5; typeId is
 * the numeric account type that AccountHelper turns into labels, URLs and validation, and detail
 * holds the bare value.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zalviren.carbon.model.base.GlobalSearchItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SocialAccount extends RealmObject implements GlobalSearchItem {

    @PrimaryKey
    private long id;
    @SerializedName("component_id")
    private long componentId;
    @SerializedName("type_id")
    private int typeId;
    private String detail;

    public long getId() {
        return id;
    }

    public long getComponentId() {
        return componentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int getSearchItemType() {
        return 5;
    }
}
