/*
 * A plain group id and name pair; it is not a RealmObject, so Realm does not store it.
 */
package com.zalviren.carbon.model.entity;

public class Group {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
