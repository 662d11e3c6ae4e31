// Stand-in for kizitonwose CalendarView 1.x (not served here): one day cell of the calendar.
package com.kizitonwose.calendarview.model;

import java.time.LocalDate;
import java.util.Objects;

public final class CalendarDay {

    private final LocalDate date;
    private final DayOwner owner;

    public CalendarDay(LocalDate date, DayOwner owner) {
        this.date = date;
        this.owner = owner;
    }

    public LocalDate getDate() {
        return date;
    }

    public DayOwner getOwner() {
        return owner;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date) && owner == ((CalendarDay) o).owner;
    }

    @Override
    public int hashCode() {
        return Objects.hash(date, owner);
    }
}
