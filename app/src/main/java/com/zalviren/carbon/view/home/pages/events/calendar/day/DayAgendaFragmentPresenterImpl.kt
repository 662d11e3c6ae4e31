package com.zalviren.carbon.view.home.pages.events.calendar.day

import com.drarerex.frame.model.Day
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.view.fragment.BaseFragmentPresenterImpl
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment

/**
 * Tells the agenda which day the date strip chose, so its month view opens on it.
 */
class DayAgendaFragmentPresenterImpl : BaseFragmentPresenterImpl<DayAgendaFragmentView>(), DayAgendaFragmentPresenter {

    override fun changeCurrentDay(day: Day) {
        Logger.log(TAG, "changeCurrentDay() called with: day = [$day]")
        (view?.getSelf()?.parentFragment as? AgendaToolbarFragment)?.onCurrentDayChanged(day)
    }
}
