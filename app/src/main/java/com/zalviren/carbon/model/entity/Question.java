package com.zalviren.carbon.model.entity;

public class Question {

    private long id;

    public long getId() {
        return id;
    }
}
