/*
 * Immutable message carrying a query string that came from voice input.
 */
package com.zalviren.carbon.model.event;

public class SearchQueryByVoiceEvent {

    private final String query;

    public SearchQueryByVoiceEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
