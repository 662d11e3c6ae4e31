/*
 * Holds an item's bookmark flag, nested in Item with no primary key.
 */
package com.zalviren.carbon.model.entity;

import io.realm.RealmObject;

public class ItemExchange extends RealmObject {

    private boolean bookmark;

    public boolean isBookmark() {
        return bookmark;
    }
}
