package com.zalviren.carbon.model.event;

/**
 * Bus message that an object changed or, with removed, was deleted.
 */
public class UpdateObjectEvent<T> {

    private final T object;
    private final boolean removed;

    public UpdateObjectEvent(T object) {
        this(object, false);
    }

    public UpdateObjectEvent(T object, boolean removed) {
        this.object = object;
        this.removed = removed;
    }

    public T getObject() {
        return object;
    }

    public boolean isRemoved() {
        return removed;
    }
}
