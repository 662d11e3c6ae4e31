/*
 * Turns the overview screen's actions into EventInteractor calls and routes each result back to
 * EventOverviewView. Each request is kept with addDisposable on the base presenter, and each
 * observer calls super first so the base worker handling runs before the screen-specific steps. A
 * successful join closes the overview and posts an event on the bus so that the event landing
 * opens in the home screen. openMeInEditMode also posts on the bus, after starting the home screen
 * when the current activity is not HomeActivity.
 */
package com.zalviren.carbon.view.home.pages.events.overview

import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.utils.exception.OnPurposeException
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Event
import com.zalviren.carbon.model.event.OpenEventLandingInHomeActivityEvent
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.view.home.HomeActivity

/**
 * The event comes from the server with whether the user attends it; joining enters the event (the landing), a
 * refused join shows the code error or the invite-only choice.
 */
class EventOverviewPresenterImpl(private val eventInteractor: EventInteractor) :
    BaseToolbarFragmentPresenterImpl<EventOverviewView>(), EventOverviewPresenter {

    override fun checkEventIsAttended(event: Event?, eventId: Long) {
        // The observer's flag is true only when the caller has no event yet.
        addDisposable(
            eventInteractor.getEvent(eventId)
                .subscribeWith(object : WorkerDisposableSingleObserver<Event>(view, event == null) {
                    override fun onSuccess(result: Event) {
                        super.onSuccess(result)
                        view.onContentState()
                        view.updateEventDetail(result)
                        // The join button shows only while the server reports that the user is not
                        // attending; for example, isAttending false gives true.
                        view.updateButtonJoinVisibility(!result.isAttending)
                    }
                })
        )
    }

    /**
     * eventId is not used here; this only opens the view's code dialog.
     */
    override fun checkEventCodeDialog(eventId: Long) {
        view.showEventCodeDialog()
    }

    override fun joinEvent(event: Event, eventId: Long) {
        // With no code, the same join request goes out with an empty code string.
        joinEvent(event, eventId, "")
    }

    override fun joinEvent(event: Event, eventId: Long, joinCode: String) {
        Logger.log(TAG, "joinEvent() called with: eventId = [$eventId]")
        // The completable observer takes the view and two flags, and its onError is extended
        // below; only success reaches onComplete.
        addDisposable(
            eventInteractor.joinEvent(eventId, joinCode)
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true, false) {
                    override fun onComplete() {
                        super.onComplete()
                        view.closeEventOverviewScreen()
                        // The overview closes before the landing request is posted, and the
                        // landing is keyed by the eventId argument, not by the event's own id.
                        eventBusManager.post(OpenEventLandingInHomeActivityEvent(eventId))
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Only an OnPurposeException carries a server code and title; any other
                        // error gets the generic try-again snackbar.
                        if (e is OnPurposeException) {
                            // EventHelper decides from the code whether the refusal calls for the
                            // invite-only dialog; any other coded refusal shows its title and
                            // message as a code error.
                            if (EventHelper.isInviteOnlyDialogError(e.getCode())) {
                                // The isCommunity flag is false only for the code saying the
                                // e-mail is not on the event's list, and true for every other
                                // invite-only code.
                                view.showInviteOnlyDialog(e.getTitle(), e.message,
                                    "v1/attendees#create#email_is_not_in_the_list_event" != e.getCode())
                            } else {
                                view.showCodeError(e.getTitle(), e.message)
                            }
                        } else {
                            view.showSnackbarError(R.string.please_try_again)
                        }
                    }
                })
        )
    }

    /**
     * Success shows a confirmation snackbar; failures go only to the base observer, since onError
     * is not overridden.
     */
    override fun requestAccess(eventId: Long, email: String) {
        addDisposable(
            eventInteractor.requestAccess(eventId, email)
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view.showSnackbar(R.string.request_access_sent)
                    }
                })
        )
    }

    /**
     * Inside the home screen the Me page opens in edit mode; elsewhere the home screen opens first.
     */
    override fun openMeInEditMode() {
        if (view.baseActivity !is HomeActivity) {
            HomeActivity.Builder().start(view.baseActivity)
        }
        // Posted in either case, right after the start call when HomeActivity had to be opened.
        eventBusManager.post(OpenMePageWithEditEvent())
    }
}
