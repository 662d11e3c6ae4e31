package com.zalviren.carbon.model.entity;

public class PollOption {

    private long id;

    public long getId() {
        return id;
    }
}
