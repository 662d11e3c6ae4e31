package com.zalviren.carbon.model.entity.jsonapi;

/**
 * The "links" of a JSON:API page; next is the absolute URL of the next page, null on the last.
 */
public class LinkJsonApi {

    private String next;

    public String getNext() {
        return next;
    }
}
