package com.drarerex.frame.model;

import org.joda.time.DateTime;

/**
 * One calendar day, kept as a date-time in its zone, with a selection flag. Two days are equal
 * when they fall on the same calendar date.
 */
public class Day {

    private final DateTime dateTime;
    private boolean selected;

    public Day(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * The day's date-time as given.
     */
    public DateTime getDateTime() {
        return dateTime;
    }

    /**
     * Last millisecond of the day (23:59:59.999).
     */
    public DateTime getEndOfDay() {
        return getStartOfDay().plusDays(1).minusMillis(1);
    }

    /**
     * Start of the day.
     */
    public DateTime getStartOfDay() {
        return dateTime.withTimeAtStartOfDay();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Day)) return false;
        return dateTime.toLocalDate().equals(((Day) o).dateTime.toLocalDate());
    }

    @Override
    public int hashCode() {
        return dateTime.toLocalDate().hashCode();
    }
}
