/*
 * Immutable request to open a component's detail, naming the component by an int type code and its
 * id.
 */
package com.zalviren.carbon.model.event;

public class OpenComponentDetailEvent {

    private final int componentType;
    private final long componentId;

    public OpenComponentDetailEvent(int componentType, long componentId) {
        this.componentType = componentType;
        this.componentId = componentId;
    }

    public int getComponentType() {
        return componentType;
    }

    public long getComponentId() {
        return componentId;
    }
}
