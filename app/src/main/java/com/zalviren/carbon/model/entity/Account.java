/*
 * A Realm-stored account entry, also mapped by Gson, with a long primary key, a numeric type id
 * and a detail string.
 */
package com.zalviren.carbon.model.entity;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Account extends RealmObject {

    @PrimaryKey
    private long id;
    /**
     * Gson reads and writes this field under the JSON key type_id; id and detail use their field
     * names.
     */
    @SerializedName("type_id")
    private int typeId;
    private String detail;

    /**
     * Realm needs a no-argument constructor to create instances.
     */
    public Account() {
    }

    /**
     * Leaves id at its default of 0 until setId is called.
     */
    public Account(int typeId, String detail) {
        this.typeId = typeId;
        this.detail = detail;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
