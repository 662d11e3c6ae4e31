/*
 * Lists each month that appears in calendarItemList with the number of its items whose
 * isSelectionActive is true, and passes a tapped row's YearMonth to onMonthSelected. There is no
 * presenter: Builder copies the list and callback onto the fragment. onViewCreated builds the rows
 * once, then switches the multi-state layout to no data or content.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.year

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.view.base.BasePresenter
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentView
import com.drarerex.frame.view.fragment.binding.BaseViewBindingFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.zalviren.carbon.R
import com.zalviren.carbon.databinding.FragmentAgendaYearBinding
import com.zalviren.carbon.model.entity.CalendarItem
import com.zalviren.carbon.provider.helper.CalendarHelper
import java.time.YearMonth

/**
 * The agenda's months, each with its number of days with sessions; a tap opens the month.
 */
class AgendaYearFragment : BaseViewBindingFragment<FragmentAgendaYearBinding, BaseFragmentView, BasePresenter>(),
    BaseFragmentView {

    private var binding: FragmentAgendaYearBinding? = null
    private var calendarItemList = ArrayList<CalendarItem>()
    private var onMonthSelected: OnAsyncSetter<YearMonth>? = null

    override fun inflateBindingView(inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean): FragmentAgendaYearBinding {
        binding = FragmentAgendaYearBinding.inflate(inflater, container, attachToParent)
        return binding!!
    }

    override fun initLayoutId(): Int = R.layout.fragment_agenda_year

    override fun initPresenter(): BasePresenter? = null

    override fun initBaseView(): BaseFragmentView = this

    override fun initMultiStateLayout(): MultiStateFrameLayout = binding!!.multiStateFrameLayoutAgendaYear

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // distinct keeps first occurrences, so rows follow list order. Example: items in January,
        // March, January give the rows January, March.
        val months = calendarItemList.map { CalendarHelper.getYearMonthFromDay(it.day) }.distinct()
        // Each row pairs a month with its count of active items. Example: two active items and one
        // inactive item in March give (March, 2); a month whose items are all inactive still gets
        // a row showing 0.
        val adapter = MonthAdapter(months.map { month ->
            Pair(month, calendarItemList.count { it.isSelectionActive && CalendarHelper.getYearMonthFromDay(it.day) == month })
        })
        binding!!.recyclerAgendaYear.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerAgendaYear.adapter = adapter
        // Every item yields a month, so the no-data state shows only when calendarItemList is
        // empty.
        if (months.isEmpty()) onNoDataState() else onContentState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed views are not kept; initMultiStateLayout and onViewCreated both
        // need it set.
        binding = null
    }

    /**
     * Inner so the click listener can read the fragment's onMonthSelected; with no callback set,
     * taps do nothing.
     */
    private inner class MonthAdapter(months: List<Pair<YearMonth, Int>>) :
        BaseRecyclerAdapter<Pair<YearMonth, Int>, MonthViewHolder>(ArrayList(months), object : ItemClickListener<Pair<YearMonth, Int>> {
            override fun onItemClicked(item: Pair<YearMonth, Int>) {
                onMonthSelected?.onObjectResult(item.first)
            }
        }) {

        override fun initViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder =
            MonthViewHolder(inflateHolderView(parent, R.layout.item_agenda_year_month))

        override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
            // The pair is split into the month and its active-item count.
            val (month, days) = itemList[position]
            holder.textTitle.text = CalendarHelper.getMonthDatePickerFormatter().format(month)
            // The count is passed as the format argument of agenda_month_days.
            holder.textDays.text = ResourceHelper.getString(R.string.agenda_month_days, days)
        }
    }

    /**
     * Finds both text views once per holder instead of on every bind.
     */
    private class MonthViewHolder(view: android.view.View) : BaseRecyclerViewHolder(view) {
        val textTitle: TextView = view.findViewById(R.id.text_month_title)
        val textDays: TextView = view.findViewById(R.id.text_month_days)
    }

    /**
     * build turns animation off through isAnimationActive(false) before super.build(), then
     * assigns the list and callback to the new fragment.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, AgendaYearFragment>() {
        private var calendarItemList = ArrayList<CalendarItem>()
        private var onMonthSelected: OnAsyncSetter<YearMonth>? = null

        fun calendarItemList(calendarItemList: ArrayList<CalendarItem>) = apply { this.calendarItemList = calendarItemList }

        fun onMonthSelected(onMonthSelected: OnAsyncSetter<YearMonth>) = apply { this.onMonthSelected = onMonthSelected }

        override fun initClass(): Class<AgendaYearFragment> = AgendaYearFragment::class.java

        override fun build(): AgendaYearFragment {
            isAnimationActive(false)
            val fragment = super.build()
            fragment.calendarItemList = calendarItemList
            fragment.onMonthSelected = onMonthSelected
            return fragment
        }
    }
}
