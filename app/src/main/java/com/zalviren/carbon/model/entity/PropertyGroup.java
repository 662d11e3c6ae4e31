/*
 * Named Realm group of properties whose list starts empty rather than null, so getProperties can
 * be iterated on a new instance.
 */
package com.zalviren.carbon.model.entity;

import io.realm.RealmList;
import io.realm.RealmObject;

public class PropertyGroup extends RealmObject {

    private String name;
    private RealmList<Property> properties = new RealmList<>();

    public String getName() {
        return name;
    }

    public RealmList<Property> getProperties() {
        return properties;
    }
}
