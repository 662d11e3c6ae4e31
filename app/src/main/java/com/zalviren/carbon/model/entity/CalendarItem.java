/*
 * Wraps a Day for a calendar. The item keeps its own selection-active flag, while the selected
 * state is read from and written to the wrapped Day. Equality and hash depend only on the Day's
 * DateTime, so two items for the same instant are equal even if their selection differs. isToday
 * compares the day's local date with today's date in a time zone, which defaults to the one
 * DateHelper supplies.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.provider.helper.CalendarHelper;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.utils.DateHelper;

import java.time.LocalDate;

import org.joda.time.DateTime;

public class CalendarItem implements CalendarItemCallback {

    private Day day;
    private boolean isSelectionActive;

    public CalendarItem(Day day) {
        this.day = day;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CalendarItem) {
            CalendarItem item = (CalendarItem) obj;
            return item.getDay().getDateTime().equals(getDay().getDateTime());
        }
        return false;
    }

    @Override
    public Day getDay() {
        return day;
    }

    /**
     * Hashes the same DateTime that equals compares, keeping the two consistent. A null date gives
     * the fixed value -1.
     */
    @Override
    public int hashCode() {
        DateTime date = getDay().getDateTime();
        return date != null ? date.hashCode() : -1;
    }

    @Override
    public boolean isSelected() {
        return day.isSelected();
    }

    @Override
    public boolean isSelectionActive() {
        return isSelectionActive;
    }

    public void setDay(Day day) {
        this.day = day;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.day.setSelected(isSelected);
    }

    @Override
    public void setSelectionActive(boolean isActive) {
        isSelectionActive = isActive;
    }

    @Override
    public boolean isToday() {
        return isToday(DateHelper.getTimeZoneId());
    }

    @Override
    public boolean isToday(String currentTimeZone) {
        // Both dates are LocalDate values, so isEqual compares only the calendar date and ignores
        // the time of day.
        LocalDate today = CalendarHelper.getTodayLocalDate(currentTimeZone);
        LocalDate calendarDate = CalendarHelper.getLocalDateFromDay(getDay());
        return calendarDate.isEqual(today);
    }
}
