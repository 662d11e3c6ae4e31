/*
 * Immutable message carrying one post; unlike the UpdateObjectEvent family it has no removed flag.
 */
package com.zalviren.carbon.model.event;

import com.zalviren.carbon.model.entity.Post;

public class UpdatePostItemEvent {

    private final Post object;

    public UpdatePostItemEvent(Post object) {
        this.object = object;
    }

    public Post getObject() {
        return object;
    }
}
