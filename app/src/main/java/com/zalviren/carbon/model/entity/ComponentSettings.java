/*
 * Holds the is_hidden flag that Gson reads for a component. It has no primary key of its own.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class ComponentSettings extends RealmObject {

    @SerializedName("is_hidden")
    private boolean isHidden;

    public boolean isHidden() {
        return isHidden;
    }
}
