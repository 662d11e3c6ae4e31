/*
 * Immutable message naming, by parentId, the parent whose item list changed.
 */
package com.zalviren.carbon.model.event;

public class UpdateItemListEvent {

    private final long parentId;

    public UpdateItemListEvent(long parentId) {
        this.parentId = parentId;
    }

    public long getParentId() {
        return parentId;
    }
}
