package com.zalviren.carbon.model.base;

/**
 * A row of the in-event search. Types: 1 session, 2 announcement, 3 attendee, 4 item,
 * 5 social account, 6 region, -1 header.
 */
public interface GlobalSearchItem {

    int getSearchItemType();

    long getComponentId();
}
