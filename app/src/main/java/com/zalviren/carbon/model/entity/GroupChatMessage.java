package com.zalviren.carbon.model.entity;

public class GroupChatMessage {

    private String id;

    public String getId() {
        return id;
    }
}
