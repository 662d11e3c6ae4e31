/*
 * Adds and removes the user's connections on the server and mirrors each change in Realm and on
 * the event bus. Both calls wait for the network manager, run the request and switch to the main
 * thread. Only after the server succeeds do they store or delete the Connection and post an
 * UpdateConnectionEvent.
 */
package com.zalviren.carbon.provider.network.interactor.connection;

import com.drarerex.frame.view.base.BasePresenterImpl;
import com.google.gson.JsonObject;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.event.UpdateConnectionEvent;
import com.zalviren.carbon.provider.helper.ConnectionHelper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;

public class ConnectionInteractorImpl implements ConnectionInteractor {

    @Override
    public Single<Connection> addConnection(long userId) {
        JsonObject body = new JsonObject();
        // The request body is {"user_id": userId}.
        body.addProperty("user_id", userId);
        return CarbonApp.getInstance().getNetworkManager()
                .flatMap(networkManager -> networkManager.getApi().addConnection(body))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(connection -> {
                    // The Realm is closed before the event is posted, so the write is already
                    // committed when listeners react.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> r.copyToRealmOrUpdate(connection));
                    }
                    BasePresenterImpl.getEventBusManager().post(new UpdateConnectionEvent(connection));
                });
    }

    @Override
    public Completable removeConnection(long userId) {
        return CarbonApp.getInstance().getNetworkManager()
                .flatMapCompletable(networkManager -> networkManager.getApi().removeConnection(userId))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    Connection removed = null;
                    try (Realm realm = Realm.getDefaultInstance()) {
                        Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
                        if (connection != null) {
                            // A detached copy is taken before deleting, because the managed object
                            // can no longer be read once it is deleted; the event carries that
                            // copy.
                            removed = realm.copyFromRealm(connection);
                            realm.executeTransaction(r -> connection.deleteFromRealm());
                        }
                    }
                    // If no connection was stored for the user, the server call still completes
                    // normally but no event is posted.
                    if (removed != null) {
                        BasePresenterImpl.getEventBusManager().post(new UpdateConnectionEvent(removed, true));
                    }
                });
    }
}
