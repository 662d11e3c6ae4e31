/*
 * Typed UpdateObjectEvent for a connection; the one-argument form marks it changed, and the
 * two-argument form can mark it removed.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Connection;

public class UpdateConnectionEvent extends UpdateObjectEvent<Connection> {

    public UpdateConnectionEvent(Connection object) {
        super(object);
    }

    public UpdateConnectionEvent(Connection object, boolean removed) {
        super(object, removed);
    }
}
