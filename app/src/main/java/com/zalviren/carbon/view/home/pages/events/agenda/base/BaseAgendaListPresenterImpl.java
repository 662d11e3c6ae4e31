/*
 * Loads one component's sessions for a chosen day and fills the list from the local Realm store
 * rather than from the response. fetchSessionList saves the component and day and requests that
 * day's range in epoch seconds. On success or failure it calls fillFromStore, whose query applies
 * the myAgenda filter fixed by the subclass constructor. A join or leave posts an
 * UpdateSessionEvent, and handleUpdateSessionEvent refills the list when that event's session
 * belongs to the saved component.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.base;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OfflineErrorManager;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.ConflictedSessionHolder;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.enums.ReminderOption;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListView;

import java.util.ArrayList;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.Sort;

/**
 * The sessions of one day, all of them or (myAgenda) only the joined ones; a join or leave from a row.
 */
public abstract class BaseAgendaListPresenterImpl extends BaseListFragmentPresenterImpl<Session, BaseSessionListView>
        implements BaseAgendaListPresenter {

    private final SessionInteractor sessionInteractor;
    private final boolean myAgenda;
    /**
     * Set only by fetchSessionList and read by refresh, fillFromStore and the update handler;
     * until the first fetch day is null, so those calls do nothing.
     */
    private long componentId;
    private Day day;

    protected BaseAgendaListPresenterImpl(SessionInteractor sessionInteractor, boolean myAgenda) {
        this.sessionInteractor = sessionInteractor;
        this.myAgenda = myAgenda;
    }

    @Override
    public void fetchSessionList(long componentId, Day day) {
        this.componentId = componentId;
        this.day = day;
        view.onLoadState();
        // The earlier list request is cleared before the new one is added, so only the latest
        // day's fetch is held in that group.
        clearListOperationsDisposable();
        // Bounds are milliseconds divided by 1000, the same seconds fillFromStore compares
        // startTime with; for example 1,700,000,000,000 ms becomes 1,700,000,000.
        addListOperationsDisposable(sessionInteractor.getSessionList(componentId, day.getStartOfDay().getMillis() / 1000, day.getEndOfDay().getMillis() / 1000)
                .subscribeWith(new FrameSingleObserver<ArrayList<Session>>() {
                    @Override
                    public void onSuccess(ArrayList<Session> sessions) {
                        super.onSuccess(sessions);
                        // The returned list is not shown as it is; the store is read again, so the
                        // filter and the startTime order are the same as on the error path.
                        fillFromStore();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // the stored sessions still show when the server can't be reached
                        fillFromStore();
                    }
                }));
    }

    private void fillFromStore() {
        // Returns quietly when no view is attached, or when no day has been fetched yet.
        if (view == null || day == null) {
            return;
        }
        ArrayList<Session> sessions;
        // copyFromRealm takes detached copies because the instance closes at the end of this
        // block; between includes both bounds, so a session starting on the end-of-day second is
        // kept.
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmQuery<Session> query = realm.where(Session.class)
                    .equalTo("componentId", componentId)
                    .between("startTime", day.getStartOfDay().getMillis() / 1000, day.getEndOfDay().getMillis() / 1000);
            if (myAgenda) {
                // In joined-only mode, sessions whose exchange record is missing or not attending
                // are left out.
                query = query.equalTo("sessionExchange.isAttending", true);
            }
            sessions = new ArrayList<>(realm.copyFromRealm(query.sort("startTime", Sort.ASCENDING).findAll()));
        }
        Logger.log(TAG, "fillFromStore: " + sessions.size() + " sessions");
        view.fillItemList(sessions, true);
        // The state follows the view's item count after filling, so an empty day shows the no-data
        // state.
        view.setMultiStateFrameLayoutState(view.getItemCount() > 0
                ? MultiStateFrameLayout.STATE_CONTENT : MultiStateFrameLayout.STATE_NO_DATA);
    }

    @Override
    public void refresh() {
        // Does nothing until a first fetch has set the day.
        if (day != null) {
            fetchSessionList(componentId, day);
        }
    }

    @Override
    public void updateJoinStatus(long eventId, Session session, ReminderOption reminderOption) {
        // The request flips the current state; the reminder value is sent only when an option was
        // given, and null otherwise.
        boolean join = !SessionHelper.isJoined(session);
        addDisposable(sessionInteractor.updateJoinStatusJsonApi(eventId, session.getComponentId(), session.getId(), join,
                        reminderOption != null ? reminderOption.getValue() : null)
                .subscribeWith(new FrameSingleObserver<Session>() {
                    @Override
                    public void onSuccess(Session updated) {
                        super.onSuccess(updated);
                        eventBusManager.post(new UpdateSessionEvent(updated));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (view == null) {
                            return;
                        }
                        // A conflict payload opens the conflict dialog. Any other deliberate error
                        // may carry a session, which is posted as an UpdateSessionEvent before the
                        // error dialog opens. Offline errors show the no-connection text, and all
                        // other errors show their raw message.
                        if (e instanceof OnPurposeException) {
                            OnPurposeException error = (OnPurposeException) e;
                            if (error.getData() instanceof ConflictedSessionHolder) {
                                view.showSessionConflictDialog(error.getTitle(), error.getMessage(),
                                        ((ConflictedSessionHolder) error.getData()).getConflictedSessionList());
                            } else {
                                if (error.getData() instanceof Session) {
                                    eventBusManager.post(new UpdateSessionEvent((Session) error.getData()));
                                }
                                view.showSessionJoinErrorDialog(error.getTitle(), error.getMessage());
                            }
                        } else if (OfflineErrorManager.isOfflineError(e)) {
                            view.showSnackbarError(R.string.error_no_connection);
                        } else {
                            view.showSnackbarError(e.getMessage());
                        }
                    }
                }));
    }

    @Subscribe
    protected void handleUpdateSessionEvent(UpdateSessionEvent event) {
        Session session = event.getObject();
        // With componentId 12 saved, an update for a session of component 15 is ignored, as is an
        // event without a session.
        if (session != null && session.getComponentId() == componentId) {
            fillFromStore();
        }
    }
}
