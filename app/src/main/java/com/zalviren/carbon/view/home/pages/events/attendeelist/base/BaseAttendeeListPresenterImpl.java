/*
 * Presenter for an event's attendee list that opens its own Realm while a view is attached and
 * closes it on detach. It resolves an item to an event-attendee id and hands it to the view,
 * either as a user dialog or as an action check. Connection and contact requests go through the
 * interactors, and results are reported through snackbars. Attendee updates from the event bus
 * reach the view only after a 500 ms completable, and a newer update for the same id replaces a
 * pending one. Connection updates refresh local interaction state through AttendeeHelper.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.AttendeeItem;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.MiniAttendee;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.concurrent.TimeUnit;

public class BaseAttendeeListPresenterImpl<AttendeeType extends AttendeeItem, AttendeeListViewType extends BaseAttendeeListView<AttendeeType>>
        extends BaseCarbonPaginatedListFragmentPresenterImpl<AttendeeType, AttendeeListViewType> implements BaseAttendeeListPresenter<AttendeeType, AttendeeListViewType> {

    protected final EventInteractor eventInteractor;
    protected final AttendeeInteractor attendeeInteractor;
    protected final ConnectionInteractor connectionInteractor;

    /**
     * Stored so that refresh can rerun executeAttendeeList for the same component. It stays 0
     * until the first call.
     */
    protected long componentId;
    protected Component component;
    /**
     * Owned by this presenter: opened in attachView and closed in detachView. executeAttendeeList,
     * handleUpdateConnectionEvent and removeConnection all read it, so they must run while a view
     * is attached.
     */
    protected Realm realm;

    public BaseAttendeeListPresenterImpl(EventInteractor eventInteractor, AttendeeInteractor attendeeInteractor, ConnectionInteractor connectionInteractor) {
        this.eventInteractor = eventInteractor;
        this.attendeeInteractor = attendeeInteractor;
        this.connectionInteractor = connectionInteractor;
    }

    @Override
    public void attachView(AttendeeListViewType view, CompositeDisposable sharedDisposable) {
        // Opened before super.attachView, so anything the base class runs during attach already
        // finds a Realm.
        realm = Realm.getDefaultInstance();
        super.attachView(view, sharedDisposable);
    }

    /**
     * The openDialog flag alone picks the path. The id passed on is an event-attendee id, or -1
     * when no event attendee was matched.
     */
    private synchronized void continueWithAttendeeItem(AttendeeItem item, long eventAttendeeId, boolean openDialog) {
        if (openDialog)
            view.openUserDialog(item, eventAttendeeId);
        else
            view.checkAction(item);
    }

    @Override
    public void addConnection(long userId) {
        Logger.log(TAG, "addConnection() called with: userId = [" + userId + "]");
        addDisposable(connectionInteractor.addConnection(userId)
                .subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
    }

    @Override
    public void contactAttendee(long eventId, long attendeeId, String message) {
        addDisposable(attendeeInteractor.contact(eventId, attendeeId, message)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.showSnackbar(R.string.contact_success_message);
                    }
                }));
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Closed before super.detachView while the reference is still held. A later attachView
        // opens a fresh instance.
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);
    }

    @Override
    public void executeAttendeeList(long componentId) {
        Logger.log(TAG, "executeAttendeeList() called with: componentId = [" + componentId + "]");
        view.onContentState();
        this.componentId = componentId;
        // Looked up from the presenter's Realm, so this needs an attached view.
        component = ComponentHelper.getComponent(realm, componentId);
    }

    @Override
    public void findConnectionForDetail(AttendeeType item) {
        Logger.log(TAG, "findConnectionForDetail() called with: item = [" + item + "]");
        Connection connection = item.getProfile().getConnection();
        // If the profile has no connection, or the connection has no id, an error snackbar is
        // shown instead of the detail page.
        Long connectionId = connection != null ? connection.getId() : null;
        if (connectionId == null) {
            view.showSnackbarError(R.string.please_try_again);
        } else {
            view.openConnectionDetail(connectionId);
        }
    }

    @Override
    public void findItemForAction(AttendeeItem item, long eventId, boolean openDialog) {
        Logger.log(TAG, "findItemForAction() called with: item = [" + item + "], eventId = [" + eventId + "], userDialog = [" + openDialog + "]");
        // Attendee and MiniAttendee already carry event-attendee ids. Any other item is matched to
        // its event attendee by eventId and profile id.
        if (item instanceof Attendee || item instanceof MiniAttendee) {
            continueWithAttendeeItem(item, item.getId(), openDialog);
        } else {
            Attendee attendee = AttendeeHelper.getEventAttendee(eventId, item.getProfile().getId());
            if (attendee != null) {
                continueWithAttendeeItem(attendee, attendee.getId(), openDialog);
            } else {
                // No event attendee found for this profile
                continueWithAttendeeItem(item, -1L, openDialog);
            }
        }
    }

    @Subscribe
    protected synchronized void handleUpdateAttendeeEvent(UpdateAttendeeEvent updateAttendeeEvent) {
        Logger.log(TAG, "handleUpdateAttendeeEvent() called with: updateAttendeeEvent = [" + updateAttendeeEvent + "]");

        final AttendeeItem attendeeItem = updateAttendeeEvent.getObject();

        if (attendeeItem != null) {
            long id = attendeeItem.getId();

            // A different id is recorded and gets a new update slot. A repeat of the same id drops
            // its pending update, so rapid updates for one attendee collapse into the last one.
            if (id != lastUpdatedItemId) {
                //Save id for next checking
                lastUpdatedItemId = id;

                //new AttendeeItem
                createNextUpdateItemDisposable();
            } else {
                //Clear old checking
                clearUpdateItemDisposable();
            }

            //Do next updating & clean old attendee item if has existed
            addUpdateItemDisposable(Completable.timer(500L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameCompletableObserver() {
                        @Override
                        public void onComplete() {
                            super.onComplete();

                            //Update attendee UI
                            updateAttendee(attendeeItem, updateAttendeeEvent.isRemoved());
                        }
                    }));
        }
    }

    @Subscribe
    protected synchronized void handleUpdateConnectionEvent(UpdateConnectionEvent updateConnectionEvent) {
        Logger.log(TAG, "handleUpdateConnectionEvent() called with: updateConnectionEvent = [" + updateConnectionEvent + "]");
        final Connection updatedConnection = updateConnectionEvent.getObject();

        if (updatedConnection != null) {
            long userId = updatedConnection.getUser().getId();
            // The connection's user id is the key that AttendeeHelper uses to update interaction
            // state in the Realm and post through eventBusManager.
            AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
        }
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the edit event is posted directly. Elsewhere the chain calls
        // goToHome, then waits on a 750 ms completable, then posts, so the event follows the
        // navigation.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            Completable.create(emitter -> {
                view.goToHome();
                emitter.onComplete();
            }).andThen(
                    Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            ).andThen(Completable.create(emitter -> {
                eventBusManager.post(new OpenMePageWithEditEvent());
                emitter.onComplete();
            })).subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Reloads with the componentId stored by the last executeAttendeeList call.
        executeAttendeeList(componentId);
    }

    @Override
    public void removeConnection(long userId) {
        Logger.log(TAG, "removeConnection() called with: userId = [" + userId + "]");
        boolean serverSync;
        // A locally stored connection means the server call is made and counted as synced. Without
        // one, the local interaction state is updated instead, and a false result shows an error
        // snackbar.
        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
        if (connection != null) {
            Completable completable = connectionInteractor.removeConnection(userId);

            serverSync = true;

            addDisposable(completable.subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
        } else
            serverSync = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
        if (!serverSync)
            view.showSnackbarError(R.string.please_try_again);
    }

    //Attendee actions
    protected synchronized void updateAttendee(AttendeeItem attendeeItem, boolean removed) {
        if (attendeeItem != null) {
            try {
                // removeThis is true when either the caller's flag or the item's own banned flag
                // is set. Exceptions thrown by the view are logged and swallowed.
                view.updateAttendee(attendeeItem, removed || attendeeItem.isBanned());
            } catch (Exception e) {
                Logger.e(TAG, "updateAttendee: ", e);
            }
        }
    }
}
