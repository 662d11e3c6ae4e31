/*
 * Reads a connection by id from the default Realm, keeps a detached copy, and tells the view to
 * show it or to close. removeConnection acts only after a loadConnection that found the
 * connection. A bus event reporting this connection as removed closes the screen.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;

import io.realm.Realm;

/**
 * The stored connection, shown until it is removed.
 */
public class ConnectionDetailToolbarPresenterImpl extends BaseToolbarFragmentPresenterImpl<ConnectionDetailToolbarView>
        implements ConnectionDetailToolbarPresenter {

    private final ConnectionInteractor connectionInteractor;
    private Connection connection;

    public ConnectionDetailToolbarPresenterImpl(ConnectionInteractor connectionInteractor) {
        this.connectionInteractor = connectionInteractor;
    }

    @Override
    public void loadConnection(long connectionId) {
        Logger.log(TAG, "loadConnection() called with: connectionId = [" + connectionId + "]");
        // try-with-resources closes the Realm at the end of the block. copyFromRealm detaches the
        // object so that the kept copy stays usable after the Realm is closed.
        try (Realm realm = Realm.getDefaultInstance()) {
            Connection stored = realm.where(Connection.class).equalTo("id", connectionId).findFirst();
            connection = stored != null ? realm.copyFromRealm(stored) : null;
        }
        if (connection == null) {
            view.showSnackbarError(R.string.please_try_again);
            view.closeDetail();
        } else {
            view.showConnection(connection);
        }
    }

    @Override
    public void removeConnection() {
        if (connection != null) {
            // The removal is keyed by the connection's user id, not the connection id, and its
            // outcome is left to the worker observer built with the view.
            addDisposable(connectionInteractor.removeConnection(connection.getUser().getId())
                    .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
        }
    }

    @Subscribe
    protected void handleUpdateConnectionEvent(UpdateConnectionEvent event) {
        Connection updated = event.getObject();
        // Both the connection id and the removed flag must match. Updates to other connections,
        // and non-removal updates to this one, leave the screen open.
        if (connection != null && updated != null && updated.getId() == connection.getId() && event.isRemoved()) {
            view.closeDetail();
        }
    }
}
