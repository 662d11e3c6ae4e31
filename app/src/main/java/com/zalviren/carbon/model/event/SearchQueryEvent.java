/*
 * Immutable message carrying one search query string, set at construction.
 */
package com.zalviren.carbon.model.event;

public class SearchQueryEvent {

    private final String query;

    public SearchQueryEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
