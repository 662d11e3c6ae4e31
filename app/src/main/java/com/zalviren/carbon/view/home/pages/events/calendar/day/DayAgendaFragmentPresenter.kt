/*
 * Presenter contract through which the day view reports its newly chosen day.
 */
package com.zalviren.carbon.view.home.pages.events.calendar.day

import com.drarerex.frame.model.Day
import com.drarerex.frame.view.base.BasePresenter

interface DayAgendaFragmentPresenter : BasePresenter {

    fun changeCurrentDay(day: Day)
}
