/*
 * Typed UpdateObjectEvent for a session; the one-argument form marks it changed, and the
 * two-argument form can mark it removed.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Session;

public class UpdateSessionEvent extends UpdateObjectEvent<Session> {

    public UpdateSessionEvent(Session object) {
        super(object);
    }

    public UpdateSessionEvent(Session object, boolean removed) {
        super(object, removed);
    }
}
