/*
 * Declares what a calendar day cell exposes: its Day, whether it is today (with or without a given
 * timezone) and its selection state, which can be read and set.
 */
package com.zalviren.carbon.model.entity;

import com.drarerex.frame.model.Day;

public interface CalendarItemCallback {

    Day getDay();

    boolean isSelected();

    void setSelected(boolean isSelected);

    boolean isSelectionActive();

    void setSelectionActive(boolean isActive);

    boolean isToday();

    boolean isToday(String timezone);
}
