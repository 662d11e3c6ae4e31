/*
 * Typed UpdateObjectEvent for an item; the one-argument form marks it changed, and the
 * two-argument form can mark it removed.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Item;

public class UpdateListItemEvent extends UpdateObjectEvent<Item> {

    public UpdateListItemEvent(Item object) {
        super(object);
    }

    public UpdateListItemEvent(Item object, boolean removed) {
        super(object, removed);
    }
}
