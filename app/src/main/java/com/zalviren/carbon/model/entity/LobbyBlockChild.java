package com.zalviren.carbon.model.entity;

/**
 * A child row of a lobby block as the server names it: a session, an item or an attendee.
 */
public class LobbyBlockChild implements LobbyBlockChildItem {

    private long id;
    private String name;
    private String detail;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDetail() {
        return detail;
    }
}
