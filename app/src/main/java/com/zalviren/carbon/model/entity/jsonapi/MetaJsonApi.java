package com.zalviren.carbon.model.entity.jsonapi;

/**
 * The "meta" of a JSON:API page.
 */
public class MetaJsonApi {

    private int total;

    public int getTotal() {
        return total;
    }
}
