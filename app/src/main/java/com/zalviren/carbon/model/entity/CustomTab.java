/*
 * A name and URL pair that Realm stores without a primary key, so its rows cannot be looked up or
 * replaced by id.
 */
package com.zalviren.carbon.model.entity;

import io.realm.RealmObject;

public class CustomTab extends RealmObject {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
