/*
 * Drives the agenda session detail toolbar: it loads a session from local Realm storage and
 * handles joining or leaving, note edits, calendar export, live and replay links and
 * watch-on-desktop requests. Results reach the view through updateSession, which drops null
 * sessions and ones whose content matches what the view already shows. Successful join-status
 * changes and note edits, and failed join-status requests, are also posted as an
 * UpdateSessionEvent. handleUpdateSessionEvent reacts to events about the displayed session: it
 * closes the screen when the session is removed, or otherwise re-prepares and reapplies the
 * session after a 750 ms pause. Rx subscriptions are registered through addDisposable, or through
 * the separate update-item slot for that pause.
 */
package com.zalviren.carbon.view.home.pages.events.agendadetail;

import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class AgendaDetailToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<AgendaDetailToolbarView> implements AgendaDetailToolbarPresenter
{
    private final SessionInteractor sessionInteractor;
    private final OpenUriProvider openUriProvider;


    public AgendaDetailToolbarPresenterImpl(SessionInteractor sessionInteractor, OpenUriProvider openUriProvider)
    {
        this.sessionInteractor = sessionInteractor;
        this.openUriProvider = openUriProvider;
    }

    /**
     * Does nothing for a null session. Otherwise it runs
     * SessionHelper.prepareSessionWithInternalSort on the computation scheduler, then hands the
     * result to updateSession on the main thread. The synchronized lock covers only setting up the
     * subscription, not the later callback.
     */
    private synchronized void executeUpdateSession(Session session, boolean emitEvent)
    {
        if (session != null) {
            addDisposable(Single.just(session)
                    .flatMap(s -> {
                        SessionHelper.prepareSessionWithInternalSort(s);
                        return Single.just(s);
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameSingleObserver<Session>() {
                        @Override
                        public void onSuccess(Session session) {
                            super.onSuccess(session);
                            updateSession(session, emitEvent);
                        }
                    }));
        }
    }

    /**
     * Handles a failed join-status request in three steps: it resyncs the view from the locally
     * stored session, shows a message chosen by the error type, and posts exactly one
     * UpdateSessionEvent.
     */
    private synchronized void onSessionStatusUpdateError(Throwable e, long sessionId, boolean emitEvent) {
        Session session = SessionHelper.getSession(sessionId);

        // Passes the opposite of emitEvent. For example, a failed join request with emitEvent true
        // refreshes the view with false.
        updateSession(session, !emitEvent);

        boolean sessionCalendarUpdated = false;

        if (e instanceof OnPurposeException) {
            OnPurposeException error = (OnPurposeException) e;

            Object data = error.getData();

            // The error carries the server's version of the session. That version is broadcast
            // instead of the local copy, and the flag set below stops the second post at the end
            // of this method.
            if (data instanceof Session) {
                eventBusManager.post(new UpdateSessionEvent((Session) data));

                view.showSessionJoinErrorDialog(error.getMessage());
                sessionCalendarUpdated = true;
            } else if (data instanceof ConflictedSessionHolder) {
                view.showSessionConflictDialog(
                        error.getTitle(),
                        error.getMessage(),
                        ((ConflictedSessionHolder) data).getConflictedSessionList()
                );
            } else {
                view.showSnackbarError(e.getMessage());
            }
        } else if (OfflineErrorManager.isOfflineError(e)) {
            view.showSnackbarError(R.string.error_no_connection);
        }

        // This post happens even when the local lookup returned null; handleUpdateSessionEvent in
        // this class ignores null sessions.
        if (!sessionCalendarUpdated) {
            eventBusManager.post(new UpdateSessionEvent(session));
        }
    }

    /**
     * Updates the view first, then broadcasts the server's session, so other screens showing it
     * can refresh.
     */
    private synchronized void onSessionStatusUpdateSuccess(Session session, boolean emitEvent) {
        updateSession(session, emitEvent);

        eventBusManager.post(new UpdateSessionEvent(session));
    }

    /**
     * Passes true where the reminder-less path passes !isJoined, so a request with a reminder is
     * always a join. emitEvent is fixed to true for both success and error.
     */
    private void updateJoinStatusWithReminder(long eventId, Session session, ReminderOption reminderOption) {
        addDisposable(sessionInteractor.updateJoinStatusJsonApi(eventId, session.getComponentId(), session.getId(),
                true, reminderOption.getValue())
                .subscribeWith(new WorkerDisposableSingleObserver<Session>(view, true, false) {
                    @Override
                    public void onSuccess(Session session) {
                        super.onSuccess(session);

                        onSessionStatusUpdateSuccess(session, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // session here is the method argument; the onSuccess parameter of the same
                        // name shadows it only inside onSuccess.
                        onSessionStatusUpdateError(e, session.getId(), true);
                    }
                }));
    }

    private void updateJoinStatusWithoutReminder(long eventId, Session session) {
        // Toggles the joined state. A joined session sends false and refreshes the view with
        // emitEvent false; an unjoined one sends true and refreshes with true.
        boolean emitEvent = !SessionHelper.isJoined(session);

        addDisposable(sessionInteractor.updateJoinStatusJsonApi(eventId, session.getComponentId(), session.getId(),
                emitEvent, null)
                .subscribeWith(new FrameSingleObserver<Session>() {
                    @Override
                    public void onSuccess(Session session) {
                        super.onSuccess(session);

                        onSessionStatusUpdateSuccess(session, emitEvent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        onSessionStatusUpdateError(e, session.getId(), emitEvent);
                    }
                }));
    }

    /**
     * Skips null sessions and sessions whose content equals the view's current session, so
     * identical updates cause no redraw. Any exception from the comparison or the view is logged
     * and swallowed, so it never reaches the calling observer.
     */
    private synchronized void updateSession(Session session, boolean emitEvent) {
        try {
            if (session != null && !ListUtils.haveSameContent(session, view.getSession())) {
                view.updateSession(session, emitEvent);
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateSession: ", e);
        }
    }

    @Override
    public void exportToCalendar(long eventId, Session session) {
        Logger.log(TAG,"exportToCalendar() called with: eventId = [" + eventId + "], session = [" + session + "]");

        Event event = EventHelper.getEvent(eventId);

        if (event != null) {
            EventLocation eventLocation = event.getEventLocation();
            String timezone = (eventLocation != null ? eventLocation.getTimezone() : null);

            Region region = session.getRegion();
            String location = (region != null ? region.getName() : null);

            // The HTML overview is passed as plain text, and the start and end times are passed as
            // epoch milliseconds.
            ShareHelper.addToCalendar(view.getBaseActivity(),
                    session.getName(),
                    TextUtilsFrame.fromHtml(session.getOverview()).toString(),
                    location,
                    timezone,
                    DateHelper.toDate(session.getStartTime()).getTime(),
                    DateHelper.toDate(session.getEndTime()).getTime(),
                    SessionManager.getCurrentUser().getEmail(),
                    0, false);
        }
    }

    @Override
    public void fetchSession(long sessionId) {
        addDisposable(Single.<Session>create(emitter -> {
            // try-with-resources closes the Realm instance once the emitter has been given a
            // success or an error.
            try (Realm realm = Realm.getDefaultInstance()) {
                Session session = SessionHelper.getSessionFromRealm(realm, sessionId);

                if (session != null) {
                    emitter.onSuccess(session);
                } else {
                    emitter.onError(new NullPointerException("Couldn't fetch session with id: " + sessionId));
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new WorkerDisposableSingleObserver<Session>(view, true) {
            @Override
            public void onSuccess(Session session) {
                super.onSuccess(session);

                view.setupView(session);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A session id with no stored session ends in this error, which leaves the screen.
                view.onBackPressed();
            }
        }));
    }

    @Subscribe
    protected synchronized void handleUpdateSessionEvent(UpdateSessionEvent event)
    {
        Session session = event.getObject();

        if (session != null && session.equals(view.getSession())) {

            // The pending refresh is cancelled before both branches. A removal therefore drops any
            // queued refresh, and each new event restarts the wait. For example, events at 0, 300
            // and 600 ms give a single refresh at 1350 ms.
            clearUpdateItemDisposable();

            if (event.isRemoved()) {
                view.activityBackPress();
            } else {
                // short delay so that bursts of update events collapse into a single refresh
                addUpdateItemDisposable(Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameCompletableObserver() {
                        @Override
                        public void onComplete() {
                            super.onComplete();

                            // emitEvent follows the joined state of the session carried by the
                            // last event.
                            executeUpdateSession(session, SessionHelper.isJoined(session));
                        }
                    }));
            }
        }
    }

    @Override
    public void openLiveData(long eventId, Session session) {
        addDisposable(SessionHelper.openLiveData(openUriProvider, session)
            .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
    }

    @Override
    public void openReplayData(long eventId, Session session) {
        addDisposable(SessionHelper.openReplayData(openUriProvider, session)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
    }

    @Override
    public void sendWatchOnDesktopLink(long eventId, long componentId, long sessionId, String email) {
        addDisposable(sessionInteractor.sendWatchOnDesktopLink(eventId, componentId, sessionId, email)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();

                        view.showSnackbar(ResourceHelper.getString(R.string.watch_on_desktop_success_message, email));
                    }
                }));
    }

    @Override
    public void updateJoinStatus(long eventId, Session session, @Nullable ReminderOption reminderOption) {
        if (reminderOption != null) {
            updateJoinStatusWithReminder(eventId, session, reminderOption);
        } else {
            updateJoinStatusWithoutReminder(eventId, session);
        }
    }

    @Override
    public void updateNote(long eventId, long componentId, long sessionId, String note) {
        addDisposable(sessionInteractor.updateNote(eventId, componentId, sessionId, note)
                .subscribeWith(new WorkerDisposableSingleObserver<Session>(view, true) {
                    @Override
                    public void onSuccess(Session session) {
                        super.onSuccess(session);

                        executeUpdateSession(session, false);

                        eventBusManager.post(new UpdateSessionEvent(session));
                    }
                }));
    }
}
