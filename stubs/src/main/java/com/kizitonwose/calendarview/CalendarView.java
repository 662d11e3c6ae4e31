// Stand-in for kizitonwose CalendarView 1.x (not served here): a grid of the weeks of one month (the current one, or
// the one setup or scrollToMonth gives), each day cell inflated from app:cv_dayViewResource and made and filled by the DayBinder.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.WeekFields;
import java.util.Locale;

public class CalendarView extends LinearLayout {

    private final int dayViewResource;
    private DayBinder<?> dayBinder;
    private YearMonth currentMonth = YearMonth.now();
    private DayOfWeek firstDayOfWeek = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int resource = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("cv_dayViewResource".equals(attrs.getAttributeName(i))) {
                resource = attrs.getAttributeResourceValue(i, 0);
            }
        }
        dayViewResource = resource;
    }

    public DayBinder<?> getDayBinder() {
        return dayBinder;
    }

    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = dayBinder;
        drawMonth(currentMonth);
    }

    /** The months it shows (from the first) and the first day of the week. */
    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
        currentMonth = startMonth;
        drawMonth(currentMonth);
    }

    public void scrollToMonth(YearMonth month) {
        currentMonth = month;
        drawMonth(currentMonth);
    }

    // In-dates fill the first week, out-dates the last one, as the library's defaults do.
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void drawMonth(YearMonth month) {
        removeAllViews();
        if (dayBinder == null) {
            return;
        }
        if (dayViewResource == 0) {
            throw new IllegalStateException("No value set for the cv_dayViewResource attribute");
        }
        LocalDate first = month.atDay(1);
        LocalDate date = first.minusDays((first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        while (!date.isAfter(month.atEndOfMonth())) {
            LinearLayout week = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++, date = date.plusDays(1)) {
                YearMonth dayMonth = YearMonth.from(date);
                DayOwner owner = dayMonth.isBefore(month) ? DayOwner.PREVIOUS_MONTH
                        : dayMonth.isAfter(month) ? DayOwner.NEXT_MONTH : DayOwner.THIS_MONTH;
                View cell = inflater.inflate(dayViewResource, week, false);
                week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                ViewContainer container = dayBinder.create(cell);
                ((DayBinder) dayBinder).bind(container, new CalendarDay(date, owner));
            }
            addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
