/*
 * Shows a month calendar running from the month of the first calendar item to the month of the
 * last, marking days that have sessions and highlighting a selected day. There is no presenter:
 * Builder copies its values straight onto the fragment's fields, and onViewCreated reads them once
 * to set up the calendar. A tapped date is converted back into a Day in the given timezone and
 * handed to onDaySelected. The first page shown is taken from month, then selectedDay, then the
 * first month.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.month

import android.view.LayoutInflater
import android.view.ViewGroup
import com.drarerex.frame.model.Day
import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment
import com.drarerex.frame.provider.widget.OnAsyncGetter
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.kizitonwose.calendarview.model.CalendarDay
import com.zalviren.carbon.R
import com.zalviren.carbon.databinding.FragmentAgendaMonthBinding
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.provider.helper.CalendarHelper
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * The agenda's month: the event's days with sessions marked (joined ones only in My agenda); a tap on a
 * day opens it in the day view.
 */
class AgendaMonthFragment : BaseViewBindingFragment<FragmentAgendaMonthBinding, BaseFragmentView, BasePresenter>(),
    BaseFragmentView {

    private var binding: FragmentAgendaMonthBinding? = null
    private var calendarItemList = ArrayList<CalendarItem>()
    /**
     * Used both to convert a tapped date into a Day and to work out today's date for the calendar.
     */
    private var timezone: String = ""
    private var selectedDay: Day? = null
    /**
     * When set, decides the first month shown ahead of selectedDay's month.
     */
    private var month: YearMonth? = null
    private var onDaySelected: OnAsyncSetter<Day>? = null

    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean): FragmentAgendaMonthBinding {
        binding = FragmentAgendaMonthBinding.inflate(inflater, container, attachToParent)
        return binding!!
    }

    override fun initLayoutId(): Int = R.layout.fragment_agenda_month

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val calendarView = binding!!.exOneCalendar
        val daysOfWeek = CalendarHelper.prepareDaysOfWeek()
        CalendarHelper.setupLegendLayout(binding!!.legendLayout.root, daysOfWeek)
        // With no items there is no month range, so only the weekday legend is drawn and the
        // calendar stays unset.
        if (calendarItemList.isEmpty()) {
            return
        }
        // The range comes from the list's first and last items, so it covers every item only when
        // the list is in day order.
        val startMonth = CalendarHelper.getYearMonthFromDay(calendarItemList.first().day)
        val endMonth = CalendarHelper.getYearMonthFromDay(calendarItemList.last().day)
        calendarView.setup(startMonth, endMonth, DayOfWeek.MONDAY)
        // Converted once so the selection getter below returns the same date on each call; null
        // when no day was chosen.
        val selected = selectedDay?.let { CalendarHelper.getLocalDateFromDay(it) }
        CalendarHelper.setupDayBinder(
            calendarView,
            CalendarHelper.getMapSessionDays(calendarItemList),
            endMonth,
            true,
            object : OnAsyncSetter<CalendarDay>() {
                override fun onObjectResult(input: CalendarDay) {
                    // Without an onDaySelected callback a tap does nothing here.
                    onDaySelected?.onObjectResult(CalendarHelper.getDayFromLocalDate(input.date, timezone))
                }
            },
            object : OnAsyncGetter<LocalDate, Void>() {
                // Today is judged in the given timezone.
                override fun onGet(): LocalDate = CalendarHelper.getTodayLocalDate(timezone)
            },
            null,
            object : OnAsyncGetter<LocalDate, Void>() {
                override fun onGet(): LocalDate? = selected
            }
        )
        // Example: month null and selectedDay in March scrolls to March; with both null it falls
        // back to startMonth.
        calendarView.scrollToMonth(month ?: selectedDay?.let { CalendarHelper.getYearMonthFromDay(it) } ?: startMonth)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed views are not kept; binding!! above assumes inflateBindingView
        // ran first.
        binding = null
    }

    /**
     * build turns animation off through isAnimationActive(false) before super.build() creates the
     * fragment, then assigns each collected value.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, AgendaMonthFragment>() {
        private var calendarItemList = ArrayList<CalendarItem>()
        private var timezone: String = ""
        private var selectedDay: Day? = null
        private var month: YearMonth? = null
        private var onDaySelected: OnAsyncSetter<Day>? = null

        fun calendarItemList(calendarItemList: ArrayList<CalendarItem>) = apply { this.calendarItemList = calendarItemList }

        fun timezone(timezone: String) = apply { this.timezone = timezone }

        fun selectedDay(selectedDay: Day?) = apply { this.selectedDay = selectedDay }

        fun month(month: YearMonth?) = apply { this.month = month }

        fun onDaySelected(onDaySelected: OnAsyncSetter<Day>) = apply { this.onDaySelected = onDaySelected }

        override fun initClass(): Class<AgendaMonthFragment> = AgendaMonthFragment::class.java

        override fun build(): AgendaMonthFragment {
            isAnimationActive(false)
            val fragment = super.build()
            fragment.calendarItemList = calendarItemList
            fragment.timezone = timezone
            fragment.selectedDay = selectedDay
            fragment.month = month
            fragment.onDaySelected = onDaySelected
            return fragment
        }
    }
}
