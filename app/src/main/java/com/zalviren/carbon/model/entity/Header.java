/*
 * Serves as a section title row in both the global search list and the shake result list. It holds
 * a name and an optional component id, and reports a fixed code to each list.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.base.ShakerResultItem;

/**
 * A section title, in the search (type -1) and in the shake results (type 1).
 */
public class Header implements GlobalSearchItem, ShakerResultItem {

    private final String name;
    private final long componentId;

    /**
     * A header built without a component id gets 0.
     */
    public Header(String name) {
        this(name, 0);
    }

    public Header(String name, long componentId) {
        this.name = name;
        this.componentId = componentId;
    }

    public String getName() {
        return name;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    @Override
    public int getSearchItemType() {
        return -1;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
