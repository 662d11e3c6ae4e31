/*
 * Binds one cell of a calendar month view to a day. Each bind recomputes the cell's whole look
 * from the fixed set of session dates and from the getters. The getters are asked again for today,
 * the selected day and today's sessions every time a cell is bound.
 */
package com.zalviren.carbon.provider.helper

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.ViewContainer
import com.zalviren.carbon.R
import java.time.LocalDate
import java.time.YearMonth

/**
 * Fills the month view's day cells: days with sessions marked, today and the selected day set apart,
 * days of other months hidden when asked; a tap on a day of the month is reported.
 */
class DayBinder(
    private val onAsyncClickListener: OnAsyncSetter<CalendarDay>?,
    private val endMonth: YearMonth?,
    private val onAsyncTodayGetter: OnAsyncGetter<LocalDate, Void>?,
    private val onAsyncTodaySessionExistsGetter: OnAsyncGetter<Boolean, LocalDate>?,
    private val onAsyncSelectedDayGetter: OnAsyncGetter<LocalDate, Void>?,
    private val mapSessions: Set<LocalDate>,
    private val makeOutDateInvisible: Boolean
) : com.kizitonwose.calendarview.ui.DayBinder<DayBinder.DayViewContainer> {

    class DayViewContainer(view: View) : ViewContainer(view) {
        val textDay: TextView = view.findViewById(R.id.text_calendar_day)
        val viewDot: View = view.findViewById(R.id.view_calendar_day_dot)
        lateinit var day: CalendarDay
    }

    override fun create(view: View): DayViewContainer = DayViewContainer(view)

    override fun bind(container: DayViewContainer, day: CalendarDay) {
        container.day = day
        val date = day.date
        val inMonth = day.owner == DayOwner.THIS_MONTH
        // Days in a month after endMonth stay visible, but they are greyed and get no click
        // listener. A null endMonth removes the limit.
        val afterEnd = endMonth != null && YearMonth.from(date).isAfter(endMonth)
        container.textDay.text = date.dayOfMonth.toString()
        // Visibility is set on every bind because the library reuses containers, and a reused cell
        // may still be hidden from the day it showed before.
        container.view.visibility = if (!inMonth && makeOutDateInvisible) View.INVISIBLE else View.VISIBLE
        val today = onAsyncTodayGetter?.onGet()
        val selected = onAsyncSelectedDayGetter?.onGet()
        val hasSession = mapSessions.contains(date) ||
            (date == today && onAsyncTodaySessionExistsGetter?.onGet(date) == true)
        container.viewDot.visibility = if (hasSession && inMonth) View.VISIBLE else View.INVISIBLE
        container.view.isSelected = date == selected
        container.textDay.setTextColor(
            when {
                // Grey for days outside the month or after the end wins over selected, and
                // selected wins over today. Today's text uses the selected day's background
                // colour.
                !inMonth || afterEnd -> Color.LTGRAY
                date == selected -> Color.WHITE
                date == today -> Color.parseColor("#1E3A5F")
                else -> Color.BLACK
            }
        )
        container.view.setBackgroundColor(if (date == selected && inMonth) Color.parseColor("#1E3A5F") else Color.TRANSPARENT)
        // Passing null removes a listener left from an earlier day, so greyed cells stop reacting
        // to taps.
        container.view.setOnClickListener(
            if (inMonth && !afterEnd && onAsyncClickListener != null) View.OnClickListener {
                onAsyncClickListener.onObjectResult(day)
            } else null
        )
    }
}
