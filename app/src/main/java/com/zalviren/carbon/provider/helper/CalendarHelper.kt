/*
 * Answers calendar questions for agenda screens: whether a day holds sessions or meetings in
 * Realm, which calendar item to focus, and conversions between Day values (backed by Joda
 * DateTime) and java.time dates. Day checks turn the day's start and end into epoch seconds and
 * run a Realm count capped at one row. The overloads without a Realm parameter open the default
 * instance and close it when done. Other helpers map view-state strings to integers, set up arrow
 * and legend views, and install a DayBinder on a CalendarView. The binder takes a set of session
 * dates of the same type that getMapSessionDays returns.
 */
package com.zalviren.carbon.provider.helper

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.model.entity.Meeting
import com.zalviren.carbon.model.entity.Session
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarDay
import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.manager.LocaleManager
import com.drarerex.frame.provider.utils.DateHelper
import com.drarerex.frame.provider.utils.ListUtils
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import io.realm.Realm
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

object CalendarHelper {

    @JvmStatic
    fun hasItemAccordingDay(indexDay: Day, componentId: Long, agendaState: String = "AGENDA"): Boolean {
        // Opens the default Realm just for this check; use closes it even if the query throws.
        Realm.getDefaultInstance().use { realm ->
            return hasItemAccordingDay(realm, indexDay, componentId, agendaState)
        }
    }

    /**
     * Sessions count only when componentId is positive; meetings are checked for any component and
     * any agenda state, so componentId 0 reduces this to the meeting check.
     */
    @JvmStatic
    fun hasItemAccordingDay(realm: Realm, indexDay: Day, componentId: Long, agendaState: String = "AGENDA") =
        (componentId > 0 && hasSessionAccordingDay(realm, indexDay, componentId, agendaState)) || hasMeetingAccordingDay(realm, indexDay)

    @JvmStatic
    fun hasSessionAccordingDay(realm: Realm, indexDay: Day, componentId: Long, agendaState: String): Boolean {
        // startTime is compared in seconds, so the millisecond bounds are divided by 1000; between
        // includes both ends.
        val dayDT = indexDay.getStartOfDay().millis / 1000
        val dayDTEnd = indexDay.getEndOfDay().millis / 1000

        var query = realm.where(Session::class.java)
            .equalTo("componentId", componentId)
            .between("startTime", dayDT, dayDTEnd)

        // In MY_AGENDA only attended sessions count; any other state counts every session of the
        // component that day.
        if ("MY_AGENDA" == agendaState) {
            query = query.equalTo("sessionExchange.isAttending", true)
        }

        // limit(1) is enough because the caller only needs to know whether at least one row
        // exists.
        return query.limit(1).count() > 0
    }

    @JvmStatic
    fun hasMeetingAccordingDay(realm: Realm, inputDay: Day): Boolean {
        val dayDT = inputDay.getStartOfDay().millis / 1000
        val dayDTEnd = inputDay.getEndOfDay().millis / 1000

        // Meetings are not filtered by component or attendance.
        return realm.where(Meeting::class.java).between("startTime", dayDT, dayDTEnd).limit(1)
            .count() > 0
    }

    @JvmStatic
    fun getRelatedCalendarItem(
        calendarItemList: ArrayList<CalendarItem>,
        componentId: Long,
        agendaState: String,
        isFirst: Boolean
    ): CalendarItem {
        // The list must not be empty, or indexing throws; if no item matches, the first or last
        // element is returned unchanged.
        var relatedIndex = if (isFirst) 0 else calendarItemList.size - 1
        var relatedCalendarItem = if (isFirst) calendarItemList[0] else calendarItemList[relatedIndex]
        Realm.getDefaultInstance().use { realm ->
            if (isFirst) {
                for (item in calendarItemList) {
                    // Forward scan: returns the first item that is selection-active or, in
                    // MY_AGENDA only, has sessions or meetings. Short-circuiting skips the Realm
                    // query for active items and for other agenda states.
                    if (item.isSelectionActive ||
                        "MY_AGENDA" == agendaState && hasItemAccordingDay(realm, item.day, componentId, agendaState)) {
                        relatedCalendarItem = item
                        break
                    }
                }
            } else {
                // Backward scan from the last item, using the same two tests as the forward scan,
                // so the result is the latest matching day.
                for (index in relatedIndex downTo 0) {
                    val item = calendarItemList[index]
                    if (item.isSelectionActive) {
                        relatedCalendarItem = item
                        break
                    } else if ("MY_AGENDA" == agendaState && hasItemAccordingDay(realm, item.day, componentId, agendaState)) {
                        relatedCalendarItem = item
                        break
                    }
                }
            }
        }

        return relatedCalendarItem
    }

    @JvmStatic
    fun getMapSessionDays(calendarItemList: ArrayList<CalendarItem>): HashSet<LocalDate> {
        val mapSessionDays = hashSetOf<LocalDate>()
        if (ListUtils.isNotEmpty(calendarItemList)) {
            // Only selection-active items are added; items on the same date collapse into one set
            // entry.
            for (calendarItem: CalendarItem in calendarItemList.filter { it.isSelectionActive }) {
                mapSessionDays.add(getLocalDateFromDay(calendarItem.day))
            }
        }

        return mapSessionDays
    }

    @JvmStatic
    fun getCalendarViewState(presetAgendaViewState: String): Int {
        // "month" maps to 1, "year" to 2, anything else to 0. Because getPresetAgendaViewState
        // maps 0 back to "day", an unknown string round-trips as "day".
        return if ("month" == presetAgendaViewState)
            1
        else if ("year" == presetAgendaViewState)
            2
        else
            0
    }

    @JvmStatic
    fun getPresetAgendaViewState(calendarViewState: Int): String {
        return when (calendarViewState) {
            1 -> "month"
            2 -> "year"
            else -> "day"
        }
    }

    @JvmStatic
    fun prepareDaysOfWeek() = arrayOf(
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY,
        DayOfWeek.SATURDAY,
        DayOfWeek.SUNDAY
    )

    // Rotates the week so that it starts with the locale's first day of week
    private fun prepareDaysOfWeekAccordingToLocale(): Array<DayOfWeek> {
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek

        val daysOfWeek = DayOfWeek.values()
        return if (firstDayOfWeek != DayOfWeek.MONDAY) {
            // Example: for a Sunday-first locale the ordinal is 6, giving copyOfRange(6,7) +
            // copyOfRange(0,6) = SUNDAY, MONDAY … SATURDAY.
            daysOfWeek.copyOfRange(firstDayOfWeek.ordinal, daysOfWeek.size) + daysOfWeek.copyOfRange(
                0,
                firstDayOfWeek.ordinal
            )
        } else {
            daysOfWeek
        }
    }

    @JvmStatic
    fun setupCalendarDatePicker(
        leftArrow: View,
        rightArrow: View,
        willShowArrows: Boolean,
        leftClickListener: View.OnClickListener,
        rightClickListener: View.OnClickListener
    ) {
        // Hidden arrows also lose their listeners, so a hidden view keeps no click handler.
        if (willShowArrows) {
            leftArrow.setOnClickListener(leftClickListener)
            rightArrow.setOnClickListener(rightClickListener)

            ViewUtils.setVisible(leftArrow, true)
            ViewUtils.setVisible(rightArrow, true)
        } else {
            ViewUtils.setVisible(leftArrow, false)
            ViewUtils.setVisible(rightArrow, false)

            leftArrow.setOnClickListener(null)
            rightArrow.setOnClickListener(null)
        }
    }

    @JvmStatic
    fun setupLegendLayout(legendLayout: ViewGroup, daysOfWeek: Array<DayOfWeek>)
    {
        val locale = LocaleManager.getLocale(legendLayout.context)
        // Every child must be a TextView, and there must be no more children than daysOfWeek
        // entries, or the cast or index fails. Each child shows the first letter of the uppercased
        // short name, for example "Mon" becomes "M".
        legendLayout.children.forEachIndexed { index, view ->
            (view as TextView).text = daysOfWeek[index].getDisplayName(TextStyle.SHORT, locale).uppercase(locale)[0].toString()
        }
    }

    fun setupDayBinder(
            calendarView: CalendarView,
            mapSessionDays: Set<LocalDate>,
            endMonth: YearMonth? = null,
            makeOutDateInvisible: Boolean = false,
            onAsyncClickListenerSetter: OnAsyncSetter<CalendarDay>? = null,
            onAsyncTodayGetter: OnAsyncGetter<LocalDate, Void>? = null,
            onAsyncTodaySessionExistsGetter: OnAsyncGetter<Boolean, LocalDate>? = null,
            onAsyncSelectedDayGetter: OnAsyncGetter<LocalDate, Void>? = null
    ) {
        // Replaces any binder already set; every callback may be null.
        calendarView.dayBinder =
                DayBinder(
                        onAsyncClickListener = onAsyncClickListenerSetter,
                        endMonth = endMonth,
                        onAsyncTodayGetter = onAsyncTodayGetter,
                        onAsyncTodaySessionExistsGetter = onAsyncTodaySessionExistsGetter,
                        onAsyncSelectedDayGetter = onAsyncSelectedDayGetter,
                        mapSessions = mapSessionDays,
                        makeOutDateInvisible = makeOutDateInvisible
                )
    }

    @JvmStatic
    fun findSelectedDay(calendarItemList: ArrayList<CalendarItem>, inputSelectedDay: Day): Int {
        // Returns 0 both when the first item matches and when nothing matches; only the calendar
        // date is compared, not the time.
        var selectedDayPosition = 0

        val selectedDay = getLocalDateFromDay(inputSelectedDay)
        for (index in calendarItemList.indices) {
            if (getLocalDateFromDay(calendarItemList[index].day).isEqual(selectedDay)) {
                selectedDayPosition = index
                break
            }
        }

        return selectedDayPosition
    }

    @JvmStatic
    fun getDayFromLocalDate(localDate: LocalDate, timezone: String): Day {
        // Builds midnight of that date in the given zone; DateTimeZone.forID throws
        // IllegalArgumentException for an unknown ID.
        return Day(DateTime(
                localDate.year,
                localDate.monthValue,
                localDate.dayOfMonth,
                0,
                0,
                DateTimeZone.forID(timezone)))
    }

    @JvmStatic
    fun getYearMonthFromDay(inputDay: Day): YearMonth {
        // Reads year and month from the Day's DateTime in its own zone, with no zone conversion.
        val date = inputDay.getDateTime()
        return YearMonth.of(date.year, date.monthOfYear)
    }

    @JvmStatic
    fun getLocalDateFromDay(inputDay: Day): LocalDate {
        // The date fields come from the Day's own zone, so the same instant can give different
        // dates for Days in different zones.
        val date = inputDay.getDateTime()
        return LocalDate.of(date.year, date.monthOfYear, date.dayOfMonth)
    }

    @JvmStatic
    @JvmOverloads
    fun getTodayLocalDate(timezone: String = DateHelper.getTimeZoneId()): LocalDate = getLocalDateFromDay(getToday(timezone))

    /**
     * Takes the current time from ChatHelper.getNowForChat and converts it to the given zone
     * before wrapping it as a Day.
     */
    @JvmStatic
    @JvmOverloads
    fun getToday(timezone: String = DateHelper.getTimeZoneId()): Day = Day(DateHelper.toDateTime(ChatHelper.getNowForChat(), timezone))

    /**
     * A new formatter is built on each call with the app's locale; "MMMM" gives the full month
     * name, such as "March".
     */
    @JvmStatic
    fun getMonthTitleFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM", LocaleManager.getLocale(CarbonApp.getInstance()))

    /**
     * Four-digit year pattern, also built per call with the app locale.
     */
    @JvmStatic
    fun getYearDatePickerFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy", LocaleManager.getLocale(CarbonApp.getInstance()))

    /**
     * Full month name followed by the year, such as "March 2024" in an English locale.
     */
    @JvmStatic
    fun getMonthDatePickerFormatter(): DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy", LocaleManager.getLocale(CarbonApp.getInstance()))
}
