package com.zalviren.carbon.model.entity;

public class Group {

    private long id;

    public long getId() {
        return id;
    }
}
