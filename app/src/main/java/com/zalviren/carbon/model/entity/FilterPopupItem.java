package com.zalviren.carbon.model.entity;

/**
 * A row of a filter popup (a track or a lane) that the user can deselect.
 */
public interface FilterPopupItem {

    String getName();

    boolean isNotSelected();

    void setNotSelected(boolean notSelected);
}
