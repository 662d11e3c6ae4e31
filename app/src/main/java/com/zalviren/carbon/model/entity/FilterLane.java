/*
 * Tracks one component's lane in a search filter popup: its name, a result count and whether the
 * user has deselected it. The count and selection can change, while the component id and name stay
 * fixed once built.
 */
package com.zalviren.carbon.model.entity;

/**
 * The filter lane of one component in the search. Lanes are equal by componentId.
 */
public class FilterLane implements FilterPopupItem {

    private final long componentId;
    private final String name;
    private int count;
    /**
     * Kept inverted, so a new lane starts as selected (false).
     */
    private boolean notSelected;

    public FilterLane(long componentId, String name) {
        this.componentId = componentId;
        this.name = name;
    }

    /**
     * Copies all four fields, so the copy's count and selection can be changed without touching
     * the original.
     */
    public FilterLane(FilterLane filterLane) {
        this(filterLane.componentId, filterLane.name);
        count = filterLane.count;
        notSelected = filterLane.notSelected;
    }

    public long getComponentId() {
        return componentId;
    }

    @Override
    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public boolean isNotSelected() {
        return notSelected;
    }

    @Override
    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterLane && ((FilterLane) o).componentId == componentId;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(componentId);
    }
}
