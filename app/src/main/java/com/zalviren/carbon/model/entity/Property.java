/*
 * Realm-stored, Gson-mapped property read through getters only; the JSON key order_value lands in
 * orderValue, and id is the Realm primary key.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Property extends RealmObject {

    @PrimaryKey
    private long id;
    @SerializedName("order_value")
    private int orderValue;
    private String url;
    private String name;

    public long getId() {
        return id;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only id, so two copies of one property are equal whatever their other fields
        // hold; hashCode below hashes the same id so the two stay consistent.
        return o instanceof Property && ((Property) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
