package com.zalviren.carbon.model.entity;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Map extends RealmObject {

    @PrimaryKey
    private long id;

    public long getId() {
        return id;
    }
}
